/*
 * Shows audio settings for the call: playback and recording volume sliders that go to the engine
 * and are saved in preferences, the name of the selected live-audio route, and a sound slider that
 * sets the call's media player volume. Each rebuild reads the slider values back from preferences.
 * A MediaRouter callback is registered in onResume and removed in onPause, so a route change
 * rebuilds the list only while the fragment is resumed.
 */
package jp.bralevio.android.core.call

import android.media.MediaRouter
import android.os.Bundle
import android.view.View
import androidx.core.content.getSystemService
import androidx.recyclerview.widget.RecyclerView
import jp.bralevio.agora.AgoraEngine
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.base.BaseListFragment
import jp.bralevio.android.core.databinding.CoreFragmentListBinding
import jp.bralevio.common.view.BindingAdapter
import jp.bralevio.common.view.DividerItemDecoration
import jp.bralevio.common.view.IdentifiableItemHolder
import listitem.IdentifiableItem
import org.koin.android.ext.android.inject
import settingitem.SettingItemBindingHolder
import settingitem.SliderItem
import settingitem.TextItem

class AudioSettingsFragment : BaseListFragment() {

    private val myCall: MyCall by inject()
    private val engine: AgoraEngine by inject()
    private val corePreferences: CorePreferences by inject()

    /**
     * getSystemService may return null, so every use is null-safe. With no router, no callback is
     * registered and the route row shows an empty name.
     */
    private val mediaRouter by lazy(mode = LazyThreadSafetyMode.NONE) {
        requireContext().getSystemService<MediaRouter>()
    }
    /**
     * Fires when the selected route changes while registered, and rebuilds the list so the text
     * row shows the new route name.
     */
    private val mediaRouterCallback: MediaRouter.Callback = object : MediaRouter.SimpleCallback() {
        override fun onRouteSelected(router: MediaRouter, type: Int, info: MediaRouter.RouteInfo) {
            updateItems()
        }
    }

    override val binding: CoreFragmentListBinding by binding { inflater, parent ->
        CoreFragmentListBinding.inflate(inflater, parent, false)
    }
    /**
     * One holder factory for each kind of item: the header items, AudioSettingsBindingHolder, and
     * the slider and text setting items.
     */
    override fun getAdapter() = adapter
    private val adapter = BindingAdapter(
        ::IdentifiableItemHolder,
        ::AudioSettingsBindingHolder,
        ::SettingItemBindingHolder,
    )
    override fun createItemDecorations(): List<RecyclerView.ItemDecoration> =
        listOf(DividerItemDecoration(2131099871, 1f))
    override fun isRefreshEnabled() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().setTitle(2131886315)
    }

    override fun onRefresh() {
    }

    override fun onLoadNextPage(page: Int) {
    }

    override fun onResume() {
        super.onResume()

        mediaRouter?.addCallback(MediaRouter.ROUTE_TYPE_LIVE_AUDIO, mediaRouterCallback)
        // Rebuilding here picks up any route change made while the callback was removed during the
        // pause.
        updateItems()
    }

    override fun onPause() {
        super.onPause()

        mediaRouter?.removeCallback(mediaRouterCallback)
    }

    private fun updateItems() {
        // When the router is null this is null, and the text row falls back to an empty string.
        val mediaRouteInfo = mediaRouter?.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_AUDIO)

        adapter.submitList(
            listOf(
                IdentifiableItem(2131886310),
                SliderItem(2131886312, corePreferences.playbackVolume) { volume ->
                    engine.setPlaybackVolume(volume)
                    // The engine is set first and the value is then stored, so the next rebuild
                    // starts the slider at the last chosen volume.
                    corePreferences.playbackVolume = volume
                },
                TextItem(mediaRouteInfo?.name?.toString() ?: "") {},
                IdentifiableItem(2131886308),
                SliderItem(2131886309, corePreferences.recordingVolume) { volume ->
                    engine.setRecordingVolume(volume)
                    // Follows the same order as playback: apply to the engine, then persist for
                    // the next rebuild.
                    corePreferences.recordingVolume = volume
                },
                IdentifiableItem(2131886313),
                SliderItem(2131886314, corePreferences.soundVolume) { volume ->
                    corePreferences.soundVolume = volume
                    // The slider works in percent, the player takes 0..1
                    val level = volume / 100f
                    // For example, a volume of 40 gives 0.4f on both channels. If the call has no
                    // media player, only the saved value changes.
                    myCall.mediaPlayer?.setVolume(level, level)
                },
            ),
        )
    }
}
