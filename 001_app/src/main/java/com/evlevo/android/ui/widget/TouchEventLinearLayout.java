/*
 * A LinearLayout whose touch interception gives the same result LinearLayout's default would.
 */
package com.evlevo.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class TouchEventLinearLayout extends LinearLayout {
	public interface TapListener {
		private static String decodeTapListenerString(String s) {
			StringBuilder sb = new StringBuilder();
			char[] ca = s.toCharArray();
			for (int i = 0; i < ca.length; i++) {
				switch (i % 4) {
				case 0:
					sb.append((char) (ca[i] ^ 0x3cf98));
					break;
				case 1:
					sb.append((char) (ca[i] ^ 0x5849d37d));
					break;
				case 2:
					sb.append((char) (ca[i] ^ 0x11814a9c));
					break;
				default:
					sb.append((char) (~ca[i]));
					break;
				}
			}
			return sb.toString();
		}
	}

	public TouchEventLinearLayout(Context context, AttributeSet attrs) {
		// Passes 0 as the default style attribute, so only the XML attributes and the theme style
		// the layout.
		super(context, attrs, 0);
	}

	private static String decodeLayoutString(String s) {
		StringBuilder sb = new StringBuilder();
		char[] ca = s.toCharArray();
		for (int i = 0; i < ca.length; i++) {
			switch (i % 4) {
			case 0:
				sb.append((char) (ca[i] ^ 0x3c6bd));
				break;
			case 1:
				sb.append((char) (ca[i] ^ 0x5848dfdc));
				break;
			case 2:
				sb.append((char) (ca[i] ^ 0x10038c53));
				break;
			default:
				sb.append((char) (~ca[i]));
				break;
			}
		}
		return sb.toString();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		ev.getAction();
		// The result is returned unchanged, so children get touches exactly as in a plain
		// LinearLayout.
		return super.onInterceptTouchEvent(ev);

	}

	public void setOnTapListener(TapListener listener) {
	}
}
