package navigation

import android.content.Intent
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.common.ActivityRequest

/** Starts [intent] from the activity in front for a result under [request]. */
fun Navigator.navigateForResult(intent: Intent, request: ActivityRequest) = startActivity(intent, request, true)
