/*
 * Animates a view along a Path by measuring the path once when built and, on each frame, looking
 * up the point that lies interpolatedTime of the way along its length. The linear interpolator
 * keeps the speed even, and fill-after holds the final frame. Path coordinates are offsets from
 * the view's laid-out position, because an Animation's matrix moves the view relative to that
 * position.
 */
package motion;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import app.weather.FloatingItem;

/**
 * Moves its view along a path at constant speed, keeping the view centred on the current point
 * of the path, and leaves it at the path's end.
 */
public class MovePath extends Animation {
    private final Path path;
    private final FloatingItem.Size size;
    private final PathMeasure measure;
    private final float length;
    private final float[] position = new float[2];

    public MovePath(Path path, FloatingItem.Size size) {
        this.path = path;
        this.size = size;
        // forceClosed false measures the path as drawn; PathMeasure starts on the first contour,
        // so only that contour's length and points are used.
        this.measure = new PathMeasure(path, false);
        this.length = measure.getLength();
        setInterpolator(new LinearInterpolator());
        setFillAfter(true);
    }

    public Path getPath() {
        return path;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // With a length of 900 px at interpolatedTime 0.5, the point 450 px along is asked for.
        if (!measure.getPosTan(length * interpolatedTime, position, null)) {
            return; // empty path: nothing to follow
        }
        // The matrix is set, not combined, so each frame replaces the last offset: a 60 by 40 item
        // at point (200, 300) is translated to (170, 280).
        t.getMatrix().setTranslate(position[0] - size.width / 2F, position[1] - size.height / 2F);
    }
}
