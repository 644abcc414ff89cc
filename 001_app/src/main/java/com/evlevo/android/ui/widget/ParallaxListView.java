/*
 * A ListView whose header ImageView stretches when the user pulls down past the top of the list,
 * and settles back to its resting height when the finger lifts. The image is supplied with
 * setParallaxImageView and the stretch factor with setZoomRatio. The first layout after the image
 * has a drawable fixes headerHeight (the resting height) and maxHeight (the stretch limit) in
 * updateHeights. Overscroll from touch goes through overScrollBy into overScrollListener, which
 * grows or shrinks the image between those two heights. On ACTION_UP, touchListener runs
 * HeaderCollapseAnimation back to headerHeight, and onScrollChanged reports how much of the header
 * is hidden to the HeaderVisibilityListener.
 */
package com.evlevo.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.view.MotionEventCompat;

import com.evlevo.android.R;

public class ParallaxListView extends ListView implements AbsListView.OnScrollListener {
	public interface HeaderVisibilityListener {
		private static String decodeHeaderListenerString(String s) {
			StringBuilder sb = new StringBuilder();
			char[] ca = s.toCharArray();
			for (int i = 0; i < ca.length; i++) {
				switch (i % 4) {
				case 0:
					sb.append((char) (ca[i] ^ 0x33c27));
					break;
				case 1:
					sb.append((char) (ca[i] ^ 0x581c4384));
					break;
				case 2:
					sb.append((char) (ca[i] ^ 0x1bfba862));
					break;
				default:
					sb.append((char) (~ca[i]));
					break;
				}
			}
			return sb.toString();
		}

		/**
		 * visibleHeight is headerHeight minus the bottom of the image's parent, so it grows as the
		 * header scrolls away and goes negative while the image is stretched below its resting
		 * height.
		 */
		void onHeaderVisibilityChanged(int visibleHeight);
	}

	private static interface OverScrollListener {
		private static String decodeOverScrollListenerString(String s) {
			StringBuilder sb = new StringBuilder();
			char[] ca = s.toCharArray();
			for (int i = 0; i < ca.length; i++) {
				switch (i % 4) {
				case 0:
					sb.append((char) (ca[i] ^ 0x4253f));
					break;
				case 1:
					sb.append((char) (ca[i] ^ 0x5870738c));
					break;
				case 2:
					sb.append((char) (ca[i] ^ 0x8400c57d));
					break;
				default:
					sb.append((char) (~ca[i]));
					break;
				}
			}
			return sb.toString();
		}

		public boolean onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
				int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);
	}

	/**
	 * Animates a view's layout height from the height it has at construction to toHeight, asking
	 * for a layout on each frame.
	 */
	public class HeaderCollapseAnimation extends Animation {
		View v;
		int fromHeight;
		int toHeight;
		int heightDelta;

		protected HeaderCollapseAnimation(View view, int toHeight) {
			v = view;
			this.toHeight = toHeight;
			// fromHeight is read once here, so the animation starts from the height the view had
			// when the animation was built, not when it starts.
			fromHeight = v.getHeight();
			heightDelta = this.toHeight - fromHeight;
		}

		private static String decodeAnimationString(String s) {
			StringBuilder sb = new StringBuilder();
			char[] ca = s.toCharArray();
			for (int i = 0; i < ca.length; i++) {
				switch (i % 4) {
				case 0:
					sb.append((char) (ca[i] ^ 0x23e29));
					break;
				case 1:
					sb.append((char) (ca[i] ^ 0x5693a5a3));
					break;
				case 2:
					sb.append((char) (ca[i] ^ 0x13c7c9f7));
					break;
				default:
					sb.append((char) (~ca[i]));
					break;
				}
			}
			return sb.toString();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// interpolatedTime 0 gives toHeight - heightDelta, which is fromHeight, and 1 gives
			// toHeight; for 500 to 300, heightDelta is -200 and time 0.5 gives 400.
			int height = (int) (toHeight - heightDelta * (1 - interpolatedTime));
			v.getLayoutParams().height = height;
			v.requestLayout();

		}
	}

	private HeaderVisibilityListener headerVisibilityListener;
	private ImageView parallaxImage;
	private double zoomRatio;
	/**
	 * -1 until updateHeights runs; while it is -1 the height check in onOverScroll fails, so no
	 * stretching happens before the first qualifying layout.
	 */
	private int maxHeight = -1;
	/**
	 * -1 marks "not yet measured"; updateHeights computes it only while it is still -1, so later
	 * layouts keep the first value.
	 */
	private int headerHeight = -1;
	private int minHeaderHeight = 0;
	private int touchSlop;
	private int activePointerId = -1;
	private int touchDownX;
	private int touchDownY;
	/**
	 * Holds the last value passed to onScrollStateChanged; onInterceptTouchEvent reads it to tell
	 * whether a touch scroll is already under way.
	 */
	private int scrollState;
	private OverScrollListener overScrollListener = new OverScrollListener() {
		private static String decodeOverScrollString(String s) {
			StringBuilder sb = new StringBuilder();
			char[] ca = s.toCharArray();
			for (int i = 0; i < ca.length; i++) {
				switch (i % 4) {
				case 0:
					sb.append((char) (ca[i] ^ 0x54b83));
					break;
				case 1:
					sb.append((char) (ca[i] ^ 0x59fda89a));
					break;
				case 2:
					sb.append((char) (ca[i] ^ 0x16cbf80e));
					break;
				default:
					sb.append((char) (~ca[i]));
					break;
				}
			}
			return sb.toString();
		}

		@Override
		public boolean onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
				int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			// Acts only on touch-driven overscroll and only while the image is no taller than
			// maxHeight.
			if (parallaxImage != null && parallaxImage.getHeight() <= maxHeight && isTouchEvent) {
				// A negative deltaY is a pull down past the top; the image grows by half the drag,
				// so a 20 px pull adds 10 px. Integer division means a 1 px pull adds nothing.
				if (deltaY < 0) {
					if (parallaxImage.getHeight() - deltaY / 2 >= headerHeight) {
						// The new height is capped at maxHeight, e.g. height 490, deltaY -40 and
						// maxHeight 500 gives 500 rather than 510.
						parallaxImage.getLayoutParams().height = parallaxImage.getHeight() - deltaY
								/ 2 < maxHeight ? parallaxImage.getHeight() - deltaY / 2 : maxHeight;
						parallaxImage.requestLayout();
					}
				} else if (parallaxImage.getHeight() > headerHeight) {
					parallaxImage.getLayoutParams().height = parallaxImage.getHeight() - deltaY > headerHeight
							? parallaxImage.getHeight() - deltaY : headerHeight;
					parallaxImage.requestLayout();
					return true;
				}
			}
			return false;
		}
	};
	private TouchListener touchListener = new TouchListener() {
		private static String decodeTouchString(String s) {
			StringBuilder sb = new StringBuilder();
			char[] ca = s.toCharArray();
			for (int i = 0; i < ca.length; i++) {
				switch (i % 4) {
				case 0:
					sb.append((char) (ca[i] ^ 0x37586));
					break;
				case 1:
					sb.append((char) (ca[i] ^ 0x582c441b));
					break;
				case 2:
					sb.append((char) (ca[i] ^ 0x5127d9cb));
					break;
				default:
					sb.append((char) (~ca[i]));
					break;
				}
			}
			return sb.toString();
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			// Only a finger lift with the image still taller than its resting height starts the
			// 300 ms collapse.
			if (event.getAction() == MotionEvent.ACTION_UP && parallaxImage != null
					&& headerHeight < parallaxImage.getHeight()) {
				HeaderCollapseAnimation anim = new HeaderCollapseAnimation(parallaxImage, headerHeight);
				anim.setDuration(300);
				parallaxImage.startAnimation(anim);
			}
		}
	};

	public ParallaxListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	private static String decodeListViewString(String s) {
		StringBuilder sb = new StringBuilder();
		char[] ca = s.toCharArray();
		for (int i = 0; i < ca.length; i++) {
			switch (i % 4) {
			case 0:
				sb.append((char) (ca[i] ^ 0x3f318));
				break;
			case 1:
				sb.append((char) (ca[i] ^ 0x58577a3f));
				break;
			case 2:
				sb.append((char) (ca[i] ^ 0x44a68102));
				break;
			default:
				sb.append((char) (~ca[i]));
				break;
			}
		}
		return sb.toString();
	}

	public void initialize(Context context) {
		// Fallback resting height, used by updateHeights when the image has not been given a
		// positive height by the time of layout.
		minHeaderHeight = context.getResources().getDimensionPixelSize(R.dimen.parallax_image_min_height);

		final ViewConfiguration vc = ViewConfiguration.get(getContext());
		touchSlop = vc.getScaledTouchSlop();
	}

	/**
	 * Returns -1 until a layout has happened with an image that has a drawable.
	 */
	public int getHeaderHeight() {
		return headerHeight;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		final int action = MotionEventCompat.getActionMasked(event);
		int pointerIndex;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Records where the gesture started; later ACTION_MOVE events measure their drag from
			// this point.
			activePointerId = MotionEventCompat.getPointerId(event, 0);
			touchDownX = (int) (event.getX() + 0.5f);
			touchDownY = (int) (event.getY() + 0.5f);
			return super.onInterceptTouchEvent(event);
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger becomes the tracked pointer, and its position becomes the new start
			// point.
			pointerIndex = MotionEventCompat.getActionIndex(event);
			activePointerId = MotionEventCompat.getPointerId(event, pointerIndex);
			touchDownX = (int) (MotionEventCompat.getX(event, pointerIndex) + 0.5f);
			touchDownY = (int) (MotionEventCompat.getY(event, pointerIndex) + 0.5f);
			return super.onInterceptTouchEvent(event);
		case MotionEvent.ACTION_MOVE: {
			pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
			// The tracked pointer is no longer in the event, so the move is left to the children.
			if (pointerIndex < 0) {
				return false;
			}
			final int x = (int) (MotionEventCompat.getX(event, pointerIndex) + 0.5f);
			final int y = (int) (MotionEventCompat.getY(event, pointerIndex) + 0.5f);
			// Once the list is already touch-scrolling, interception is left to ListView's own
			// logic.
			if (scrollState != OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				final int dx = x - touchDownX;
				final int dy = y - touchDownY;

				// Only intercept mainly vertical drags beyond the touch slop
				if (Math.abs(dy) > touchSlop && Math.abs(dy) >= Math.abs(dx) && super.onInterceptTouchEvent(event)) {
					return true;
				}
			} else {
				return super.onInterceptTouchEvent(event);
			}

			return false;
		}
		default:
			return super.onInterceptTouchEvent(event);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs after every layout so the header heights can be fixed once the image has a size and
		// a drawable.
		updateHeights(zoomRatio);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (parallaxImage != null) {
			View parent = (View) parallaxImage.getParent();
			if (headerVisibilityListener != null && headerHeight != -1) {
				headerVisibilityListener.onHeaderVisibilityChanged(headerHeight - parent.getBottom());
			}
			// If the header's container has scrolled above the top padding while the image is
			// stretched, the overshoot is taken out of the image instead. For example, with
			// padding 0, a top of -40, height 400 and headerHeight 300, the image becomes 360 and
			// the container is laid out again at top 0.
			if (parent.getTop() < getPaddingTop()
					&& parallaxImage.getHeight() > headerHeight) {
				parallaxImage.getLayoutParams().height = Math.max(parallaxImage.getHeight() - (getPaddingTop() - parent.getTop()), headerHeight);
				parent.layout(parent.getLeft(), 0, parent.getRight(), parent.getHeight());
				parallaxImage.requestLayout();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Forwarded before the list handles the event, so a lift that ends a stretch starts the
		// collapse animation.
		touchListener.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Short-circuit: when the listener consumes the delta by shrinking the header, the default
		// overscroll is not run.
		return overScrollListener.onOverScroll(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, maxOverScrollY, isTouchEvent)
				|| super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
						maxOverScrollY, isTouchEvent);
	}

	public void setOnHeaderVisibilityChangedListener(HeaderVisibilityListener listener) {
		headerVisibilityListener = listener;
	}

	public void setParallaxImageView(ImageView parallaxImage) {
		this.parallaxImage = parallaxImage;
		// CENTER_CROP keeps the image filling the view as its height changes.
		parallaxImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	/**
	 * Set the factor by which the image will stretch. Values not greater than 1 are treated as 1.
	 */
	public void setZoomRatio(double zoomRatio) {
		this.zoomRatio = zoomRatio;
	}

	private interface TouchListener {
		private static String decodeTouchListenerString(String s) {
			StringBuilder sb = new StringBuilder();
			char[] ca = s.toCharArray();
			for (int i = 0; i < ca.length; i++) {
				switch (i % 4) {
				case 0:
					sb.append((char) (ca[i] ^ 0x5bb49));
					break;
				case 1:
					sb.append((char) (ca[i] ^ 0x5a271d08));
					break;
				case 2:
					sb.append((char) (ca[i] ^ 0x885b405));
					break;
				default:
					sb.append((char) (~ca[i]));
					break;
				}
			}
			return sb.toString();
		}

		public void onTouchEvent(MotionEvent motionEvent);
	}

	private void updateHeights(double ratio) {
		// maxHeight is the drawable's height scaled to the view's width, times the zoom ratio. For
		// a 1000x500 drawable in a 500 px wide view, imageRatio is 2, giving 250, then 500 for
		// ratio 2. The ratio is read only on this first pass, so setZoomRatio must come before it.
		if (headerHeight == -1 && parallaxImage != null && parallaxImage.getDrawable() != null) {
			headerHeight = parallaxImage.getHeight();
			if (headerHeight <= 0) {
				headerHeight = minHeaderHeight;
			}
			final double imageRatio = (double) parallaxImage.getDrawable().getIntrinsicWidth()
					/ (double) parallaxImage.getWidth();
			maxHeight = (int) ((parallaxImage.getDrawable().getIntrinsicHeight() / imageRatio) * (ratio > 1 ? ratio
					: 1));
		}
	}
}
