package jp.bralevio.android.core.report

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

internal class SquareImageView(
    context: Context, attrs: AttributeSet? = null
): AppCompatImageView(context, attrs) {
    // Measures with the height spec on both axes so the view stays square.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is discarded, so a 96px height spec gives a 96x96 view.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec)
    }
}
