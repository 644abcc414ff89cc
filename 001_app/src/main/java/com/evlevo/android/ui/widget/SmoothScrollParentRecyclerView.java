/*
 * A RecyclerView that takes over a touch gesture from its children only after the drag has passed
 * the touch slop along an axis its layout manager can scroll. Taps and cross-axis drags therefore
 * stay with nested views. The down position is recorded on ACTION_DOWN or ACTION_POINTER_DOWN, and
 * ACTION_MOVE measures its distance from there. setScrollingTouchSlop keeps the slop used here in
 * step with RecyclerView's own.
 */
package com.evlevo.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollParentRecyclerView extends RecyclerView {
	private int activePointerId = -1;
	/**
	 * Set only on down events and never updated on move, so drags are measured from where the
	 * gesture began.
	 */
	private int lastTouchX;
	private int lastTouchY;
	private int touchSlop;

	public SmoothScrollParentRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SmoothScrollParentRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	private static String decodeString(String s) {
		StringBuilder sb = new StringBuilder();
		char[] ca = s.toCharArray();
		for (int i = 0; i < ca.length; i++) {
			switch (i % 4) {
			case 0:
				sb.append((char) (ca[i] ^ 0x3b58a));
				break;
			case 1:
				sb.append((char) (ca[i] ^ 0x5846ff59));
				break;
			case 2:
				sb.append((char) (ca[i] ^ 0xe27991f));
				break;
			default:
				sb.append((char) (~ca[i]));
				break;
			}
		}
		return sb.toString();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		final int action = MotionEventCompat.getActionMasked(e);
		int pointerIndex;
		boolean canChildScroll = false;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			activePointerId = MotionEventCompat.getPointerId(e, 0);
			lastTouchX = (int) (e.getX() + 0.5f);
			lastTouchY = (int) (e.getY() + 0.5f);
			return super.onInterceptTouchEvent(e);
		case MotionEvent.ACTION_POINTER_DOWN:
			pointerIndex = MotionEventCompat.getActionIndex(e);
			activePointerId = MotionEventCompat.getPointerId(e, pointerIndex);
			lastTouchX = (int) (MotionEventCompat.getX(e, pointerIndex) + 0.5f);
			lastTouchY = (int) (MotionEventCompat.getY(e, pointerIndex) + 0.5f);
			return super.onInterceptTouchEvent(e);
		case MotionEvent.ACTION_MOVE:
			pointerIndex = MotionEventCompat.findPointerIndex(e, activePointerId);
			if (pointerIndex < 0) {
				// The tracked pointer has gone, so the gesture is not intercepted.
				return false;
			}
			final int x = (int) (MotionEventCompat.getX(e, pointerIndex) + 0.5f);
			final int y = (int) (MotionEventCompat.getY(e, pointerIndex) + 0.5f);

			// While already dragging, RecyclerView's own interception decides.
			if (getScrollState() != SCROLL_STATE_DRAGGING) {
				final int dx = x - lastTouchX;
				final int dy = y - lastTouchY;

				final boolean canScrollHorizontally = this.getLayoutManager().canScrollHorizontally();
				final boolean canScrollVertically = this.getLayoutManager().canScrollVertically();

				// A horizontal drag counts if it passes the slop and either dominates the vertical
				// movement or the list can also scroll vertically. For example, in a
				// horizontal-only list with slop 8, dx 5 and dy 20 does not count.
				if (canScrollHorizontally && Math.abs(dx) > touchSlop && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
					canChildScroll = true;
				}
				if (canScrollVertically && Math.abs(dy) > touchSlop && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
					canChildScroll = true;
				}
				// Even a qualifying drag is intercepted only if RecyclerView agrees.
				if (canChildScroll && super.onInterceptTouchEvent(e)) {
					return true;
				}
			} else {
				return super.onInterceptTouchEvent(e);
			}

			return false;
		default:
			return super.onInterceptTouchEvent(e);
		}
	}

	@Override
	public void setScrollingTouchSlop(int slopConstant) {
		super.setScrollingTouchSlop(slopConstant);
		final ViewConfiguration vc = ViewConfiguration.get(getContext());
		// Slop constants other than these two leave touchSlop unchanged.
		switch (slopConstant) {
		case TOUCH_SLOP_DEFAULT:
			touchSlop = vc.getScaledTouchSlop();
			break;

		case TOUCH_SLOP_PAGING:
			touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
			break;
		}
	}
}
