/*
 * Activity result contract that launches the supplied Intent unchanged and wraps the returned code
 * and data in an ActivityResult.
 */
package app.account

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class ShotIntentContract : ActivityResultContract<Intent, ActivityResult>() {
    override fun createIntent(context: Context, input: Intent): Intent = input

    override fun parseResult(resultCode: Int, intent: Intent?) =
        ActivityResult(resultCode, intent)
}
