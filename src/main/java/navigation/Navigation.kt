package navigation

import android.content.Intent
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.common.ActivityRequest
import jp.bralevio.android.core.utils.gsonForRealm

/** Starts [intent] from the activity in front for a result under [request]. */
fun Navigator.navigateForResult(intent: Intent, request: ActivityRequest) = startActivity(intent, request, true)

/** The list as the JSON array that a screen's arguments carry (UserWrappersDialogFragment.Args.wrappersJson). */
fun List<*>.toArrayList(): String = gsonForRealm(false).toJson(this)
