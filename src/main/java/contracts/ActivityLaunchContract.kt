package contracts

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract

/**
 * Starts the activity its input names and hands back the whole [ActivityResult]: the input is an
 * [Intent], or a class of activity to start with no extras.
 */
class ActivityLaunchContract : ActivityResultContract<Any, ActivityResult>() {

    override fun createIntent(context: Context, input: Any): Intent =
        when (input) {
            is Intent -> input
            is Class<*> -> Intent(context, input)
            else -> throw IllegalArgumentException("Cannot start an activity for $input")
        }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult =
        ActivityResult(resultCode, intent)
}
