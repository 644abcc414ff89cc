package target;

import android.animation.TimeInterpolator;
import android.graphics.PointF;
import android.view.View;

import listener.TargetListener;
import shape.Shape;

/** Stand-in for a Spotlight-style tour's target: a shape lit at a point, with a view laid over the dimmed screen. */
public class Target {

    private final Shape shape;
    private final PointF point;
    private final View overlay;
    private final long duration;
    private final TimeInterpolator interpolator;
    private final TargetListener listener;

    public Target(Shape shape, PointF point, View overlay, long duration, TimeInterpolator interpolator,
                  TargetListener listener) {
        this.shape = shape;
        this.point = point;
        this.overlay = overlay;
        this.duration = duration;
        this.interpolator = interpolator;
        this.listener = listener;
    }

    public Shape getShape() {
        return shape;
    }

    public PointF getPoint() {
        return point;
    }

    public View getOverlay() {
        return overlay;
    }

    public long getDuration() {
        return duration;
    }

    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    public TargetListener getListener() {
        return listener;
    }
}
