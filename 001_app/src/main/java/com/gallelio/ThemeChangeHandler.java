/*
 * Single-method callback receiving a Context and the selected theme as an int.
 */
package com.gallelio;

import android.content.Context;

public interface ThemeChangeHandler {
  void changeTo(Context context, int selectedTheme);
}
