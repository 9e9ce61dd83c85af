/*
 * Builds an oval GradientDrawable filled with a colour resource. It adds an outline only when the
 * stroke colour resource is non-zero and strokeWidth is positive; the width in dp goes through
 * resourcesDpToPx.
 */
package app.ui.drawable

import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.GradientDrawable.OVAL
import jp.bralevio.android.utils.view.getResourceColor
import jp.bralevio.android.utils.view.resourcesDpToPx

class OvalDrawable(resources: Resources, colorRes: Int, strokeColorRes: Int = 0, strokeWidth: Float = 1.0f):
    GradientDrawable() {
    init {
        this.shape = OVAL
        this.setColor(resources.getResourceColor(colorRes))

        if (strokeColorRes != 0 && strokeWidth > 0) {
            this.setStroke(
                resources.resourcesDpToPx(strokeWidth),
                resources.getResourceColor(strokeColorRes)
            )
        }
    }
}
