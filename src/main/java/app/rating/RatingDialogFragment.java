/*
 * Lets a student rate a lecture from half a star to five stars, starting from the rating the
 * student gave before; the listener receives the rating chosen.
 */
package app.rating;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import app.resources.R;

/**
 * Both fields are set only through the setters before the dialog is shown. Neither is kept in
 * savedInstanceState, so a recreated dialog starts at zero stars and has no listener.
 */
public class RatingDialogFragment extends DialogFragment {

    public interface RatingDialogListener {
        void submitRating(double rating);
    }

    private float userRating;
    private RatingDialogListener listener;

    public void setUserRating(float userRating) {
        this.userRating = userRating;
    }

    public void setListener(RatingDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RatingBar bar = new RatingBar(getActivity());
        bar.setNumStars(5);
        // Five stars with steps of 0.5 allow ratings from 0.5 to 5.0, for example 3.5; a previous
        // rating that falls between steps is rounded to a step by the bar.
        bar.setStepSize(0.5f);
        bar.setRating(userRating);
        FrameLayout frame = new FrameLayout(getActivity());
        frame.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.rate_title)
                .setView(frame)
                .setNegativeButton(R.string.video_cancel, null)
                .setPositiveButton(R.string.video_save, (dialog, which) -> {
                    // A rating of 0 means no star was chosen, so Save on an empty bar sends
                    // nothing, and Cancel never sends. The float rating is widened to double for
                    // the listener.
                    if (listener != null && bar.getRating() > 0) {
                        listener.submitRating(bar.getRating());
                    }
                })
                .create();
    }
}
