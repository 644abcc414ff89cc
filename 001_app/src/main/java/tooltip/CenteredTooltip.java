/*
 * Builds a target whose text box hangs below a view. anchorTo records the view's centre as the
 * inherited point and stores a separate anchor 20 pixels under the view's bottom edge, at its
 * horizontal centre. build() inflates the shared tooltip layout, sets the text, and positions the
 * box in a one-shot global layout listener once the text view's width is known. The box's top edge
 * is put at anchor.y, and it is shifted left by half its width unless that would bring it within 5
 * pixels of the left edge.
 */
package tooltip;

import com.evlevo.android.R;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import listener.TargetListener;
import shape.Shape;
import target.Target;
import target.TargetBuilder;

/**
 * Tooltip centered horizontally on its anchor, kept clear of the left screen edge.
 */

public class CenteredTooltip extends Target
{
    private CenteredTooltip(Shape builder, PointF anchor, View customView, long duration, TimeInterpolator interpolator,
                            TargetListener callback)
    {
        super(builder, anchor, customView, duration, interpolator, callback);
    }

    public static class Builder extends TargetBuilder<Builder, CenteredTooltip>
    {
        private PointF anchor;
        private CharSequence text;

        public Builder(Activity activity)
        {
            super(activity);
        }

        public CenteredTooltip build()
        {
            final FrameLayout rootView = new FrameLayout(getActivity());
            final View view = getActivity().getLayoutInflater()
                                               .inflate(R.layout.proj_tooltip_text, rootView);
            final TextView textView = (TextView) view.findViewById(R.id.tv_text);
            LinearLayout parentView = (LinearLayout) view.findViewById(R.id.lay_tooltip_parent);
            if(text != null)
            {
                textView.setText(text);
                // Centre gravity is applied only when text was given.
                textView.setGravity(Gravity.CENTER);
            }
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    // One-shot: without removal, every later layout pass would recompute and reset
                    // the position.
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if(anchor != null)
                    {
                        // With anchor.x 120 and width 300, 120 - 150 = -30 is below 5, so x is 5;
                        // with anchor.x 500 x becomes 350.
                        if(anchor.x - (textView.getWidth() / 2.0f) < 5)
                        {
                            parentView.setX(5);
                        }
                        else
                        {
                             parentView.setX(anchor.x - (textView.getWidth() / 2.0f));
                        }
                        // No vertical clamp: the top edge sits exactly at anchor.y.
                        parentView.setY(anchor.y);
                        parentView.invalidate();
                    }
                }

            });
            return new CenteredTooltip(shape, point, view, duration, interpolator, null);
        }

        @Override
        protected Builder self()
        {
            return this;
        }

        public Builder setText(CharSequence text)
        {
            this.text = text;
            return this;
        }

        public Builder anchorTo(View v)
        {
            int[] location = new int[2];
            // getLocationInWindow fills location[0] and location[1] with the view's
            // window-relative left and top.
            v.getLocationInWindow(location);
            // Integer division here versus float division for anchor means that for an odd width
            // such as 101 the point's x is offset 50 and the anchor's 50.5.
            setPoint(location[0] + v.getWidth() / 2, location[1] + v.getHeight() / 2);
            // Example: a 100x60 view at (40, 200) gives point (90, 230) and anchor (90, 280).
            anchor = new PointF(location[0] + v.getWidth() / 2.0f, location[1] + v.getHeight() + 20);
            return this;
        }
    }
}
