/*
 * Single-method callback that receives a Context and the text to share.
 */
package com.gallelio;

import android.content.Context;

public interface ShareHandler {
  void share(Context context, String text);
}
