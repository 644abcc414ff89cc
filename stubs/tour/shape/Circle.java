package tour.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import shape.Shape;

/** Stand-in for a Spotlight-style tour's circle of the given radius. */
public class Circle extends Shape {

    private final float radius;

    public Circle(float radius) {
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas, PointF point, Paint paint) {
        canvas.drawCircle(point.x, point.y, radius, paint);
    }
}
