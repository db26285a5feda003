/*
 * Asks for the text of a bookmark, note or question the user adds at a moment of a lecture and
 * sends it to the lecture API with its kind and its stretch of the video (start and end, ms). The
 * listener hears the outcome: the fields sent on success, the server's message on failure, or
 * that the user cancelled.
 */
package app.lecture.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.HashMap;

import api.ApiError;
import app.callback.StringCallback;
import app.model.ActionType;
import app.resources.R;
import app.util.ApiClient;
import app.util.ErrorParser;

public class LectureActionDialog extends DialogFragment {

    public interface LectureActionListener {
        void onCancelled();

        void onFailure(String error);

        void onSuccess(HashMap<String, String> body);
    }

    private String actionType;
    private long videoId;
    private int startMs;
    private int endMs;
    private LectureActionListener listener;

    public static LectureActionDialog newInstance(String actionType, long videoId, int startMs, int endMs,
                                                  LectureActionListener listener) {
        LectureActionDialog dialog = new LectureActionDialog();
        dialog.actionType = actionType;
        dialog.videoId = videoId;
        dialog.startMs = startMs;
        dialog.endMs = endMs;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText input = new EditText(requireContext());
        boolean bookmark = ActionType.BOOKMARKS.toString().equals(actionType);
        boolean question = ActionType.QUESTIONS.toString().equals(actionType);
        input.setHint(bookmark ? R.string.bookmark_hint : question ? R.string.question_hint : R.string.note_hint);
        return new AlertDialog.Builder(requireContext())
                .setTitle(bookmark ? R.string.kind_bookmark : question ? R.string.tab_questions : R.string.kind_note)
                .setView(input)
                .setNegativeButton(R.string.video_cancel, (d, which) -> listener.onCancelled())
                .setPositiveButton(R.string.video_save, (d, which) -> send(input.getText().toString().trim()))
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        listener.onCancelled();
    }

    private void send(String text) {
        HashMap<String, String> body = new HashMap<>();
        body.put("type", actionType);
        body.put("text", text);
        body.put("starttime", Integer.toString(startMs));
        body.put("endtime", Integer.toString(endMs));
        ApiClient.getInstance().addNotepad(videoId, body, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                listener.onSuccess(body);
            }

            @Override
            public void onError(ApiError error) {
                listener.onFailure(ErrorParser.getMessage(error));
            }
        });
    }
}
