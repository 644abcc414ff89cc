package shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/** Stand-in for a Spotlight-style tour's shape: what the overlay lights up around a target's point. */
public abstract class Shape {

    /** Draws the lit area centred on the point. */
    public abstract void draw(Canvas canvas, PointF point, Paint paint);
}
