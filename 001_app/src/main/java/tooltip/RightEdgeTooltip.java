/*
 * Builds a target whose text box hangs 20 pixels below a view, right-aligned to the view's right
 * edge. anchorTo stores the view's centre as the inherited point and the view's bottom-right
 * corner plus 20 pixels down as the anchor. In a one-shot global layout listener, the measured box
 * is shifted left by its width, held at least 5 pixels from the left, and kept so its right edge
 * is not past the display width minus 50 pixels. The top edge is put at anchor.y with no vertical
 * clamp.
 */
package tooltip;

import com.evlevo.android.R;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import listener.TargetListener;
import shape.Shape;
import target.Target;
import target.TargetBuilder;

public class RightEdgeTooltip extends Target
{
    private RightEdgeTooltip(Shape builder, PointF anchor, View customView, long duration, TimeInterpolator interpolator,
                             TargetListener callback)
    {
        super(builder, anchor, customView, duration, interpolator, callback);
    }

    public static class Builder extends TargetBuilder<Builder, RightEdgeTooltip>
    {
        private PointF anchor;
        private CharSequence text;

        public Builder(Activity activity)
        {
            super(activity);
        }

        public RightEdgeTooltip build()
        {
            final FrameLayout rootView = new FrameLayout(getActivity());
            final View view = getActivity().getLayoutInflater()
                                               .inflate(R.layout.proj_tooltip_text, rootView);
            final TextView textView = (TextView) view.findViewById(R.id.tv_text);
            LinearLayout parentView = (LinearLayout) view.findViewById(R.id.lay_tooltip_parent);
            if(text != null)
            {
                textView.setText(text);
            }
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if(anchor != null)
                    {
                        // Width is read from the display metrics at layout time, so a later
                        // rotation is not reflected once the listener has run.
                        float widthPixels = getActivity().getResources().getDisplayMetrics().widthPixels;
                        // The left clamp is checked first; the right-margin rule applies only when
                        // the box fits on the left. Anchor.x 200 with width 300 gives -100, so x
                        // is 5.
                        if(anchor.x - textView.getWidth() < 5)
                        {
                            parentView.setX(5);
                        }
                        else
                        {
                            // With widthPixels 1080 and width 300, anchor.x 1060 exceeds 1030, so
                            // x is 730 and the right edge lands at 1030; anchor.x 600 gives x 300.
                            if(anchor.x > (widthPixels - 50))
                            {
                                parentView.setX((widthPixels - 50) - textView.getWidth());
                            }
                            else
                            {
                                parentView.setX(anchor.x - textView.getWidth());
                            }
                        }
                        // Placed below the anchor rather than above it, as anchor.y already lies
                        // 20 pixels under the view.
                        parentView.setY(anchor.y);
                        parentView.invalidate();
                    }
                }

            });
            return new RightEdgeTooltip(shape, point, view, duration, interpolator, null);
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
            v.getLocationInWindow(location);
            setPoint(location[0] + v.getWidth() / 2, location[1] + v.getHeight() / 2);
            // Example: a 200x80 view at (700, 300) gives point (800, 340) and anchor (900, 400).
            anchor = new PointF(location[0] + v.getWidth(), location[1] + v.getHeight() + 20);
            return this;
        }
    }
}
