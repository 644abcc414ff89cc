/*
 * Holds the result code and the optional data Intent returned by an activity.
 */
package app.account

import android.content.Intent

class ActivityResult(
    private val resultCode: Int,
    private val data: Intent?
)
