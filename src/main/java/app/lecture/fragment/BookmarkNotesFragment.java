/*
 * The Notes tab: the user's bookmarks and notes on the lecture, each with the time of the video it
 * marks; a tap seeks the player there. The host hands in the lists and sets them afresh after the
 * user adds one; refreshList shows what was set.
 */
package app.lecture.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.privitia.lecturecapturelib.models.Notepad;

import java.util.ArrayList;

import adapter.SeekBarListeners;
import app.resources.R;
import app.utils.DateFormatter;

/**
 * Merges the host's bookmarks and notes into one list. Each row's time comes from getStarttime; a
 * tap seeks the player to that time.
 */
public class BookmarkNotesFragment extends Fragment {

    /**
     * Never null, because the setters replace null with an empty list. The setters do not redraw;
     * the host calls refreshList after setting new lists.
     */
    private ArrayList<Notepad> bookmarks = new ArrayList<>();
    private ArrayList<Notepad> notes = new ArrayList<>();
    /**
     * The merged list in the order shown, so a tapped position finds its Notepad here; it must be
     * rebuilt with the adapter, or taps would seek to the wrong entry.
     */
    private final ArrayList<Notepad> rows = new ArrayList<>();
    private SeekBarListeners.OnSeekListener seekListener;
    private ListView list;
    private TextView message;

    /**
     * The lists and listener go into fields, not into the argument Bundle; the lists show once
     * onCreateView calls refreshList.
     */
    public static BookmarkNotesFragment newInstance(ArrayList<Notepad> bookmarks, ArrayList<Notepad> notes,
                                                    SeekBarListeners.OnSeekListener seekListener, long videoId) {
        BookmarkNotesFragment fragment = new BookmarkNotesFragment();
        fragment.setBookmarks(bookmarks);
        fragment.setNotes(notes);
        fragment.seekListener = seekListener;
        return fragment;
    }

    public void setBookmarks(ArrayList<Notepad> bookmarks) {
        this.bookmarks = bookmarks != null ? bookmarks : new ArrayList<>();
    }

    public void setNotes(ArrayList<Notepad> notes) {
        this.notes = notes != null ? notes : new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_rows, container, false);
        list = view.findViewById(R.id.tab_rows);
        message = view.findViewById(R.id.tab_message);
        // getStarttime holds milliseconds, so dividing by 1000f gives fractional seconds, for
        // example 90500 becomes 90.5.
        list.setOnItemClickListener((parent, row, position, id) -> {
            if (seekListener != null) {
                seekListener.onSeek(rows.get(position).getStarttime() / 1000f);
            }
        });
        refreshList();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Clearing list makes refreshList do nothing while no view exists.
        list = null;
        super.onDestroyView();
    }

    /** Bookmarks first, then notes, each as "kind time text". */
    public void refreshList() {
        // Calls made before the view exists, or after it is gone, are skipped, and the lists show
        // on the next onCreateView.
        if (list == null) {
            return;
        }
        rows.clear();
        rows.addAll(bookmarks);
        rows.addAll(notes);
        ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            // Bookmarks come first, so the index alone gives the kind. With 2 bookmarks and 3
            // notes, rows 0 and 1 are bookmarks and rows 2 to 4 are notes.
            texts.add(getString(i < bookmarks.size() ? R.string.kind_bookmark : R.string.kind_note) + "  "
                    + DateFormatter.formatDuration(rows.get(i).getStarttime()) + "  " + rows.get(i).getText());
        }
        list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_1, texts));
        message.setText(R.string.video_no_items);
        // The text is always set, and visibility alone decides whether it shows. This also hides
        // it again when a refresh brings rows.
        message.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
