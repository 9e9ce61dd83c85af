package jp.bralevio.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The round progress mark of a cooldown action row.
 */
class ProgressCircle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs)
