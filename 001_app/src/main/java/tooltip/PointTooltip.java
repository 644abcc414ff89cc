/*
 * Builds a tooltip target whose text box sits with its left edge at the anchor's x and its bottom
 * at the anchor's y, i.e. its top is anchor.y minus the measured text height. build() inflates the
 * shared tooltip layout, sets the text, and registers a one-shot global layout listener that
 * places the box after measurement, reading the anchor field at that moment. No clamping is done,
 * so an anchor near the left or top edge leaves the box partly off screen. setAnchor changes only
 * this placement; the point handed to Target comes from the inherited builder state.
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

public class PointTooltip extends Target
{
    private PointTooltip(Shape builder, PointF anchor, View customView, long duration, TimeInterpolator interpolator,
                         TargetListener callback)
    {
        super(builder, anchor, customView, duration, interpolator, callback);
    }

    public static class Builder extends TargetBuilder<Builder, PointTooltip>
    {
        private PointF anchor;
        private CharSequence text;

        public Builder(Activity activity)
        {
            super(activity);
        }

        public PointTooltip build()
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
                    // Placement happens on the first layout only; the listener removes itself
                    // before moving the box.
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if(anchor != null)
                    {
                        // Example: anchor (30, 400) with text height 80 puts the box at (30, 320).
                        parentView.setX(anchor.x);
                        parentView.setY(anchor.y - textView.getHeight());
                        parentView.invalidate();
                    }
                }

            });
            // The tooltip's own anchor is not passed on; Target receives the inherited point and a
            // null listener.
            return new PointTooltip(shape, point, view, duration, interpolator, null);
        }

        @Override
        protected Builder self()
        {
            return this;
        }

        public Builder setAnchor(float x, float y)
        {
            anchor = new PointF(x, y);
            return this;
        }

        public Builder setText(CharSequence text)
        {
            this.text = text;
            return this;
        }
    }
}
