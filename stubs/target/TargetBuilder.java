package target;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import shape.Shape;
import tour.shape.Circle;

/** Stand-in for a Spotlight-style tour's target builder; subclasses build their target from these fields. */
public abstract class TargetBuilder<T extends TargetBuilder<T, S>, S extends Target> {

    private final Activity activity;
    protected PointF point = new PointF();
    protected Shape shape = new Circle(100f);
    protected long duration = 1000L;
    protected TimeInterpolator interpolator = new DecelerateInterpolator(2f);

    protected TargetBuilder(Activity activity) {
        this.activity = activity;
    }

    protected Activity getActivity() {
        return activity;
    }

    protected abstract T self();

    public abstract S build();

    public T setPoint(int x, int y) {
        point = new PointF(x, y);
        return self();
    }

    /** Points at the centre of a laid-out view (window coordinates). */
    public T anchorTo(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return setPoint(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2);
    }

    public T setShape(Shape shape) {
        this.shape = shape;
        return self();
    }

    public T setDuration(long duration) {
        this.duration = duration;
        return self();
    }
}
