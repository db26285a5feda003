/*
 * Plain data holder for one chat row. type picks the row layout in ChatAdapter, while userId,
 * userType, caption, text, time, image and showStatus fill in the row and decide its menu rules.
 * The static comparator orders messages by their time text.
 */
package app.lecture;

import android.graphics.Bitmap;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class ChatMessage {

    public String messageId;
    public int userId;
    public String sender;
    /**
     * ChatAdapter cuts this text at its last colon and looks for lowercase am or pm in it, as in
     * "10:45:30 pm".
     */
    public String time;
    public String text;
    public int type;
    public Bitmap image = null;
    public String caption;
    /**
     * Controls the progress bar on image rows of types 1 and 9.
     */
    public boolean showStatus;
    public int userType;

    public ChatMessage() {}
    public ChatMessage(int userId, String message, int type, Bitmap image, String caption,
                       String time, String sender, boolean showStatus, String msgId, int userType) {
        Log.d("ChatDataModel","object created");
        this.userId = userId;
        this.sender = sender;
        this.time = time;
        this.text =  message;
        this.type = type;
        this.image = image;
        this.caption = caption;
        this.showStatus = showStatus;
        this.messageId = msgId;
        this.userType = userType;
    }

    /**
     * Gives 12-hour text in 24-hour form, "01:05:09 pm" as "13:05:09"; other text, such as
     * "14:05:09" or the unreadable "14:05:09 pm", is returned in lower case.
     */
    public String getNormalizedTime() {
        String normalized = time.toLowerCase();
        if (normalized.endsWith("am") || normalized.endsWith("pm")) {
            try {
                SimpleDateFormat twelveHour = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                twelveHour.setLenient(false);
                normalized = new SimpleDateFormat("HH:mm:ss", Locale.US).format(twelveHour.parse(normalized.toUpperCase(Locale.US)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return normalized;
    }

    /**
     * Parses both normalized times with HH:mm:ss; DateFormat.parse reads from the start and
     * ignores what follows the seconds, so "14:05:09 pm" compares as 14:05:09. If either time
     * fails to parse, the pair counts as equal and 0 is returned.
     */
    public static Comparator<ChatMessage> comp = new Comparator<ChatMessage>() {
        @Override
        public int compare(ChatMessage o1, ChatMessage o2) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");

            Date a = new Date(), b = new Date();

            try {
                a = simpleDateFormat.parse(o1.getNormalizedTime());
                b = simpleDateFormat.parse(o2.getNormalizedTime());
                return a.compareTo(b);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return 0;

        }
    };

    public void setShowStatus(Boolean showStatus) {
        this.showStatus = showStatus;
    }
}
