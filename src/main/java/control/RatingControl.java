/*
 * A rating control that VideoPlaybackView.setRatingControl takes; the view doesn't use it.
 */
package control;

public interface RatingControl {
}
