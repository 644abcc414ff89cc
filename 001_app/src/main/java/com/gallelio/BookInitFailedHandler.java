/*
 * Single-method callback that receives a Context on book initialisation failure.
 */
package com.gallelio;

import android.content.Context;

public interface BookInitFailedHandler {
  void onBookInitFailure(Context context);
}
