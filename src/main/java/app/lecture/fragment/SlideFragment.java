/*
 * Shows the slide of a lecture that goes with the playback time: the host selects it as the time
 * passes. In the Slides tab it shows "Slide n of m" under it, and a tap replays the slide from its
 * start; as the picture-in-picture over the video (pip mode) it shows the slide alone, and a tap
 * swaps it with the video. The images come from the lecture server's slide path (the slides carry
 * their file ids, so the video id the hosts also hand in is not needed).
 */
package app.lecture.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.privitia.lecturecapturelib.models.Slides;

import java.util.ArrayList;

import app.resources.R;
import app.util.Prefs;

public class SlideFragment extends Fragment {

    /** The host of the slides: the player screen, which seeks and swaps the views. */
    public interface SlideFragmentListener {
        /** Jumps to seconds into the current tap-and-toggle view. */
        void onClick(int seconds);

        void swapPipLayout();
    }

    private ArrayList<Slides> slides = new ArrayList<>();
    private int selected;
    private boolean pipMode;
    private int pipHeight;
    private ImageView image;
    private TextView caption;

    public static SlideFragment newInstance(ArrayList<Slides> slides, long videoId) {
        SlideFragment fragment = new SlideFragment();
        fragment.slides = slides != null ? slides : new ArrayList<>();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slides, container, false);
        image = view.findViewById(R.id.slide_image);
        caption = view.findViewById(R.id.slide_caption);
        image.setOnClickListener(v -> {
            if (!(getActivity() instanceof SlideFragmentListener) || slides.isEmpty()) {
                return;
            }
            SlideFragmentListener listener = (SlideFragmentListener) getActivity();
            if (pipMode) {
                listener.swapPipLayout();
            } else {
                listener.onClick(slides.get(selected).getTimepoint());
            }
        });
        refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        image = null;
        caption = null;
        super.onDestroyView();
    }

    public void selectSlide(int index) {
        if (index != selected) {
            selected = index;
            refresh();
        }
    }

    public void setSlides(ArrayList<Slides> slides) {
        this.slides = slides;
        selected = Math.min(selected, Math.max(0, slides.size() - 1));
        refresh();
    }

    public void setPipMode(boolean pipMode) {
        this.pipMode = pipMode;
        refresh();
    }

    public void setPipHeight(int pipHeight) {
        this.pipHeight = pipHeight;
        refresh();
    }

    /** Shows the selected slide as the mode asks. */
    public void refresh() {
        if (image == null) {
            return;
        }
        caption.setVisibility(pipMode || slides.isEmpty() ? View.GONE : View.VISIBLE);
        if (pipMode && pipHeight > 0 && getView().getLayoutParams() != null) {
            getView().getLayoutParams().height = pipHeight;
            getView().requestLayout();
        }
        if (slides.isEmpty()) {
            return;
        }
        Slides slide = slides.get(selected);
        caption.setText(getString(R.string.slide_caption, selected + 1, slides.size()));
        Glide.with(this).load(Prefs.getBaseUrl(requireContext()) + getString(R.string.url_slide_path)
                + slide.getFileid() + "/img_" + slide.getEmbed_id() + ".png").into(image);
    }
}
