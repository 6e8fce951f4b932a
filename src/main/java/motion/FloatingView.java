/*
 * Holds a view together with the MovePath that animates it, and starts the trip. start flips the
 * view when its item is mirrored, makes it visible, sets the animation length from the stored
 * delay and runs the animation on the view. The path itself already carries the item size used for
 * centring.
 */
package motion;

import android.graphics.PointF;
import android.view.View;

import app.weather.FloatingItem;

/**
 * One floating image together with the path animation that carries it across the screen.
 */
public class FloatingView {
    private final View view;
    private final int delay;
    private final MovePath pathAnimation;
    private final FloatingItem item;

    public FloatingView(View view, int delay, MovePath path, PointF startPoint, FloatingItem.Size size, FloatingItem item) {
        this.view = view;
        this.delay = delay;
        this.pathAnimation = path;
        this.item = item;
    }

    public View getView() {
        return view;
    }

    public MovePath getPathAnimation() {
        return pathAnimation;
    }

    /**
     * Shows the view and runs the path animation; the item's delay is the time the whole trip
     * takes.
     */
    public void start() {
        if (item.isMirrored()) {
            // A negative x scale flips the image about its pivot.
            view.setScaleX(-1F);
        }
        view.setVisibility(View.VISIBLE);
        // A negative delay is clamped to 0, so the animation ends at once and fill-after leaves
        // the view at the path's end.
        pathAnimation.setDuration(Math.max(delay, 0));
        view.startAnimation(pathAnimation);
    }
}
