/*
 * Three list rows for the background-music settings, built in code rather than inflated: one per
 * built-in track, one that picks an audio file from another app, and the player with its volume
 * slider. Each row makes its views in createBinding, sets its listeners in init and reads its
 * marks in bind. Selection and playing state come from lambdas that are read only during bind, so
 * a row shows a changed state only after the list binds it again.
 */
package jp.bralevio.android.core.call.bgm

import android.widget.Button
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import jp.bralevio.android.core.R
import jp.bralevio.android.core.model.realm.Bgm
import jp.bralevio.common.view.BindingItem

/** A built-in track: its title, marked when [isSelected]; a tap hands it to [onClick]. */
class BgmItem(private val onClick: (Bgm) -> Unit, private val isSelected: (Bgm) -> Boolean) : BindingItem<Bgm>() {

    /**
     * The TextView is itself the binding's root; bind casts root back to TextView, so the root
     * must stay a TextView.
     */
    override fun createBinding(): ViewBinding = TextView(context()).let { ViewBinding { it } }

    override fun matches(item: Any) = item is Bgm

    override fun init() = root.setOnClick(onClick)

    override fun bind(item: Bgm) {
        (root as TextView).apply {
            text = item.title
            // Asked again on every bind; a track picked elsewhere shows as marked only once this
            // row is rebound.
            isActivated = isSelected(item)
        }
    }
}

/** The row that picks an audio file from another app, marked while such a file is chosen. */
class ExternalAudioItem(private val onClick: () -> Unit, private val isSelected: () -> Boolean) :
    BindingItem<ExternalAudioItem.Model>() {

    class Model

    override fun createBinding(): ViewBinding =
        TextView(context()).apply { setText(R.string.core_bgm_external_audio) }.let { ViewBinding { it } }

    override fun matches(item: Any) = item is Model

    override fun init() = root.setOnClick { onClick() }

    override fun bind(item: Model) {
        // Same rule as the track rows: the mark reflects isSelected only as of the last bind.
        root.isActivated = isSelected()
    }
}

/** The player: play or stop (shown by [isPlaying]) and the music's volume, 0..100, which a move by the user hands to [onVolumeChanged]. */
class BgmPlayerItem(
    private val isPlaying: () -> Boolean,
    private val onPlayClick: () -> Unit,
    private val volume: Int,
    private val onVolumeChanged: (Int) -> Unit,
) : BindingItem<BgmPlayerItem.Model>() {

    class Model

    private lateinit var play: Button
    private lateinit var slider: SeekBar

    override fun createBinding(): ViewBinding {
        play = Button(context())
        // A max of 100 matches the 0..100 volume range, so progress is the volume itself with no
        // scaling.
        slider = SeekBar(context()).apply { max = 100 }
        val row = LinearLayout(context()).apply {
            orientation = LinearLayout.VERTICAL
            addView(play)
            addView(slider)
        }
        return ViewBinding { row }
    }

    override fun matches(item: Any) = item is Model

    /**
     * Uses play and slider, which are lateinit and assigned in createBinding; calling this before
     * createBinding throws.
     */
    override fun init() {
        play.setOnClickListener { onPlayClick() }
        // The starting position comes from the constructor's volume and is set only here, not in
        // bind, so a volume changed elsewhere does not move the slider.
        slider.progress = volume
        slider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only drags by the user are reported; a progress set from code calls back with
                // fromUser false and is ignored.
                if (fromUser) onVolumeChanged(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    override fun bind(item: Model) {
        // The label is read at bind, so after a tap on play the row must be rebound to switch
        // between play and stop.
        play.setText(if (isPlaying()) R.string.core_bgm_stop else R.string.core_bgm_play)
    }
}
