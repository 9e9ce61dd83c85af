package resource

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

/**
 * The app's texts for view models, which hold no Context: each call reads the resource from the
 * application's resources in the current locale.
 */
class StringSource(context: Context) {

    private val resources = context.applicationContext.resources

    fun getString(@StringRes id: Int): String = resources.getString(id)

    fun getString(@StringRes id: Int, vararg args: Any?): String = resources.getString(id, *args)

    fun get(@StringRes id: Int): String = getString(id)

    /** A plural text chosen by [quantity]; [args] fill its placeholders. */
    fun get(@PluralsRes id: Int, quantity: Int, vararg args: Any?): String =
        resources.getQuantityString(id, quantity, *args)

    fun getQuantityString(@PluralsRes id: Int, quantity: Int): String =
        resources.getQuantityString(id, quantity, quantity)

    fun format(@StringRes id: Int, vararg args: Any?): String = getString(id, *args)
}
