/*
 * Builds a target whose text box hangs 20 pixels below a view, left-aligned to the view's left
 * edge. anchorTo stores the view's centre as the inherited point and the view's bottom-left corner
 * plus 20 pixels down as the anchor. A one-shot global layout listener then places the measured
 * box: at least 5 pixels from the left, and shifted left when its right edge would pass the
 * display width minus 50 pixels. The top edge is put at anchor.y with no vertical clamp.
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

public class ScreenEdgeTooltip extends Target
{
    private ScreenEdgeTooltip(Shape builder, PointF anchor, View customView, long duration, TimeInterpolator interpolator,
                              TargetListener callback)
    {
        super(builder, anchor, customView, duration, interpolator, callback);
    }

    public static class Builder extends TargetBuilder<Builder, ScreenEdgeTooltip>
    {
        private PointF anchor;
        private CharSequence text;

        public Builder(Activity activity)
        {
            super(activity);
        }

        public ScreenEdgeTooltip build()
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
                    // Removed on first call so later layouts keep the computed position.
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if(anchor != null)
                    {
                        float widthPixels = getActivity().getResources().getDisplayMetrics().widthPixels;
                        // The box extends rightward from the anchor, so only anchor.x itself is
                        // compared with the 5-pixel left margin.
                        if(anchor.x < 5)
                        {
                            parentView.setX(5);
                        }
                        else
                        {
                            // With widthPixels 1080 and text width 400, anchor.x 800 gives 1200 >
                            // 1030, so x becomes 630; anchor.x 300 gives 700, so x stays 300.
                            if(anchor.x + textView.getWidth() > (widthPixels - 50))
                            {
                                parentView.setX((widthPixels - 50) - textView.getWidth());
                            }
                            else
                            {
                                parentView.setX(anchor.x);
                            }
                        }
                        parentView.setY(anchor.y);
                        parentView.invalidate();
                    }
                }

            });
            return new ScreenEdgeTooltip(shape, point, view, duration, interpolator, null);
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
            // Example: a 120x60 view at (50, 400) gives point (110, 430) and anchor (50, 480).
            anchor = new PointF(location[0], location[1] + v.getHeight() + 20);
            return this;
        }
    }
}
