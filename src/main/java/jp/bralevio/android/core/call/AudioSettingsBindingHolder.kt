/*
 * Builds its row in code rather than from a layout: createBinding keeps the TextView and SeekBar
 * in lateinit fields that init and bind then use.
 */
package jp.bralevio.android.core.call

import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import jp.bralevio.common.view.BindingItem
import settingitem.SliderItem

/** A volume of the call's audio settings: its title over a slider from 0 to 100; a move by the user sets the item's value. */
class AudioSettingsBindingHolder : BindingItem<SliderItem>() {

    private lateinit var title: TextView
    private lateinit var slider: SeekBar

    override fun createBinding(): ViewBinding {
        title = TextView(context())
        slider = SeekBar(context()).apply { max = 100 }
        val row = LinearLayout(context()).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(slider)
        }
        return ViewBinding { row }
    }

    override fun matches(item: Any) = item is SliderItem

    /**
     * The listener is set once in init and reads slider, so createBinding must run first or the
     * lateinit field throws.
     */
    override fun init() = slider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // The fromUser check keeps bind's own progress assignment from calling onValueChanged
            // back; before any item is bound, currentItem is null and a move does nothing.
            if (fromUser) currentItem?.onValueChanged?.invoke(progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    })

    override fun bind(item: SliderItem) {
        title.setText(item.titleRes)
        slider.progress = item.value
    }
}
