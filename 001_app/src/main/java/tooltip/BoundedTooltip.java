/*
 * Builds a tooltip target whose text box is placed up and to the left of an anchor point, offset
 * by the text view's measured width and height. build() inflates the shared tooltip layout into a
 * new FrameLayout, sets the text, and defers placement to a global layout listener, because the
 * text view has no size until it has been measured. The listener reads the builder's anchor field
 * when layout happens, not when build() runs. Shape, point, duration and interpolator come from
 * the inherited builder state and go to Target unchanged, with no listener.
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

public class BoundedTooltip extends Target
{
    private BoundedTooltip(Shape builder, PointF anchor, View customView, long duration, TimeInterpolator interpolator,
                           TargetListener callback)
    {
        super(builder, anchor, customView, duration, interpolator, callback);
    }

    public static class Builder extends TargetBuilder<Builder, BoundedTooltip>
    {
        /**
         * Point the tooltip is positioned against; while null, the layout listener leaves the
         * inflated view at its default position.
         */
        private PointF anchor;
        private CharSequence text;

        public Builder(Activity activity)
        {
            super(activity);
        }

        public BoundedTooltip build()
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
                    // Removing the listener first makes placement run once, so the invalidate
                    // below or later layout passes do not reposition the box.
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if(anchor != null)
                    {
                        // Each axis is clamped to 5 pixels: anchor.x 100 with width 300 gives
                        // -200, so x becomes 5; anchor.x 400 gives x 100.
                        if(anchor.x - textView.getWidth() < 5)
                        {
                            parentView.setX(5);
                        }
                        else
                        {
                            parentView.setX(anchor.x - textView.getWidth());
                        }
                        if(anchor.y - textView.getHeight() < 5)
                        {
                            parentView.setY(5);
                        }
                        else
                        {
                            parentView.setY(anchor.y - textView.getHeight());
                        }
                        parentView.invalidate();
                    }
                }

            });
            // The inherited point, not anchor, is what Target receives; anchor only drives the
            // listener's placement.
            return new BoundedTooltip(shape, point, view, duration, interpolator, null);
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
