package jp.bralevio.android.core.call.match

import com.google.gson.reflect.TypeToken
import jp.bralevio.android.core.model.realm.User

/**
 * Gson type of the opponent user stored as JSON for the thank-you dialog.
 */
class UserTypeToken : TypeToken<User>()
