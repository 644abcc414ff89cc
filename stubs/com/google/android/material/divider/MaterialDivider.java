/*
 * Stand-in for material's MaterialDivider (added in material 1.5.0; the build uses 1.4.0, the
 * newest that Debian's aapt can link): a one-pixel grey line.
 */
package com.google.android.material.divider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MaterialDivider extends View {
    public MaterialDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFBDBDBD);
        setMinimumHeight(1);
    }
}
