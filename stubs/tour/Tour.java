package tour;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import target.Target;

/**
 * Stand-in for a Spotlight-style coach-mark tour (the library is not served here). start() lays a dimmed overlay
 * over the activity and shows each target in turn: its shape lit at its point and its view on top. When the tour
 * is cancelable a tap moves on to the next target; after the last one, or on close(), the overlay goes and the
 * listeners hear the end.
 */
public class Tour {

    private final Activity activity;
    private int overlayColor = Color.argb(0xCC, 0, 0, 0);
    private long duration = 1000L;
    private TimeInterpolator animation;
    private final List<Target> targets = new ArrayList<>();
    private boolean cancelable;
    private TourListener listener;
    private Overlay overlay;
    private int current = -1;

    private Tour(Activity activity) {
        this.activity = activity;
    }

    public static Tour with(Activity activity) {
        return new Tour(activity);
    }

    public Tour setOverlayColor(int colorRes) {
        overlayColor = activity.getResources().getColor(colorRes, activity.getTheme());
        return this;
    }

    public Tour setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Tour setAnimation(TimeInterpolator animation) {
        this.animation = animation;
        return this;
    }

    public Tour setTargets(Target... targets) {
        this.targets.addAll(Arrays.asList(targets));
        return this;
    }

    public Tour setTargetList(ArrayList<? extends Target> targets) {
        this.targets.addAll(targets);
        return this;
    }

    public Tour setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public Tour setListener(TourListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        if (overlay != null || targets.isEmpty()) {
            return;
        }
        overlay = new Overlay(activity);
        overlay.setOnClickListener(v -> {
            if (cancelable) {
                next();
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setAlpha(0f);
        overlay.animate().alpha(1f).setDuration(duration).setInterpolator(animation).start();
        if (listener != null) {
            listener.onStarted();
        }
        next();
    }

    public void close() {
        if (overlay == null) {
            return;
        }
        endCurrent();
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
        current = -1;
        if (listener != null) {
            listener.onEnded();
        }
    }

    private void next() {
        endCurrent();
        current++;
        if (current >= targets.size()) {
            close();
            return;
        }
        Target target = targets.get(current);
        View view = target.getOverlay();
        if (view != null) {
            overlay.addView(view);
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(target.getDuration()).setInterpolator(target.getInterpolator()).start();
        }
        overlay.invalidate();
        if (target.getListener() != null) {
            target.getListener().onStarted(target);
        }
    }

    private void endCurrent() {
        if (current < 0 || current >= targets.size()) {
            return;
        }
        Target target = targets.get(current);
        if (target.getOverlay() != null) {
            overlay.removeView(target.getOverlay());
        }
        if (target.getListener() != null) {
            target.getListener().onEnded(target);
        }
    }

    /** The dimmed layer with the current target's shape lit. */
    private final class Overlay extends FrameLayout {
        private final Paint lit = new Paint(Paint.ANTI_ALIAS_FLAG);

        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            lit.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(overlayColor);
            if (current >= 0 && current < targets.size()) {
                Target target = targets.get(current);
                if (target.getShape() != null && target.getPoint() != null) {
                    target.getShape().draw(canvas, target.getPoint(), lit);
                }
            }
        }
    }
}
