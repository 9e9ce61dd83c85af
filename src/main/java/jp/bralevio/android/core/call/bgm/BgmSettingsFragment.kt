/*
 * Shows the background-music settings for an ongoing call: a player row with play/stop and volume,
 * a row for picking an audio file from another app, then the built-in tracks. Built-in tracks are
 * downloaded once into the cache directory and played from there; picked files are resolved to a
 * filesystem path and played directly. The shared `selectedBgm` field decides which row is
 * highlighted and what the play button starts, and every change to it ends with a full list
 * redraw. The screen closes itself as soon as the call state reports that the user is no longer in
 * a call.
 */
package jp.bralevio.android.core.call.bgm

import tracking.AnalyticsEvent
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import interactor.UserInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import jp.bralevio.agora.AgoraCall
import jp.bralevio.agora.AgoraEngine
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseListFragment
import jp.bralevio.android.core.call.MyCall
import jp.bralevio.android.core.databinding.CoreFragmentListBinding
import jp.bralevio.android.core.model.realm.Bgm
import jp.bralevio.common.ActivityRequest
import jp.bralevio.common.view.BindingAdapter
import jp.bralevio.common.view.DividerItemDecoration
import navigation.navigateForResult
import org.koin.android.ext.android.inject
import permission.PermissionType as Permission
import progress.ProgressTransformer
import jp.bralevio.android.core.common.RequestCode
import jp.bralevio.android.core.storage.FileStore

class BgmSettingsFragment : BaseListFragment() {

    private val call by inject<AgoraCall>()
    private val myCall by inject<MyCall>()
    private val engine by inject<AgoraEngine>()
    private val corePreferences by inject<CorePreferences>()
    private val userInteractor by inject<UserInteractor>()
    private val fileStore by inject<FileStore>()

    override val binding: CoreFragmentListBinding by binding { inflater, container ->
        CoreFragmentListBinding.inflate(inflater, container, false)
    }

    /**
     * Never reassigned here, so `isRefreshEnabled()` always reports pull-to-refresh as disabled.
     */
    private var isRefreshEnabled = false

    /**
     * Null means nothing is selected, and in that case `onPlayClick` does nothing.
     */
    private var selectedBgm: Bgm? = null
    private lateinit var bgmList: List<Bgm>

    override fun getAdapter() = adapter
    private var adapter: BindingAdapter = BindingAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The subscription is registered through `addDisposable`, and `closeScreen` runs on the
        // main thread whenever a state arrives with `isInCall` false.
        call
            .states
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (!it.isInCall) {
                    closeScreen()
                }
            }
            .let { addDisposable(it) }

        // When the call already has a bgm id, the matching repository track is restored as the
        // selection. If no track matches, a placeholder with id -1 is used instead, the same id
        // given to picked files. A null id leaves nothing selected.
        selectedBgm = myCall.state.current().bgmId
            ?.let { selectedId ->
                myCall
                    .bgmRepository
                    .findAll()
                    .firstOrNull { it.id == selectedId }
                    ?: Bgm(-1, "", "", 0)
            }
        bgmList = myCall.bgmRepository.findAll()

        // The selection checks are lambdas, so they read `selectedBgm` again on each bind, which
        // is what lets `updateUi` move the highlight.
        adapter = BindingAdapter(
            { BgmItem(::onBgmClick, { it == selectedBgm }) },
            { ExternalAudioItem(::onExternalAudioBgmClick, { selectedBgm?.fromExternalApp == true }) },
            {
                BgmPlayerItem(
                    myCall::isBgmPlaying,
                    ::onPlayClick,
                    corePreferences.bgmVolume,
                    { volume ->
                        corePreferences.bgmVolume = volume
                        // The new volume is persisted first and then applied to the running
                        // engine, so playback started later by `playBgm` uses the same value.
                        engine.setBgmVolume(volume)
                    },
                )
            },
        ).apply {
            // The two fixed rows always come first, so three tracks give five rows.
            val items = listOf(BgmPlayerItem.Model(), ExternalAudioItem.Model()) + bgmList
            submitList(items)
        }
    }

    override fun isRefreshEnabled(): Boolean = isRefreshEnabled

    override fun createItemDecorations(): List<RecyclerView.ItemDecoration> {
        return listOf(
            object : DividerItemDecoration(R.drawable.core_list_divider, 1F) {
                override fun canDraw(position: Int): Boolean {
                    // No divider is drawn under the player row.
                    return super.canDraw(position) && adapter.currentList.getOrNull(position) !is BgmPlayerItem.Model
                }
            },
        )
    }

    override fun onRefresh() { /* nop */ }

    override fun onLoadNextPage(page: Int) { /* nop */ }

    private fun onBgmClick(bgm: Bgm) {
        // The cache path is `cacheDir/bgms/<id>.mp3`, so a track with id 7 maps to `bgms/7.mp3`.
        // If that file already exists, the download is skipped.
        val musicFile = File(fileStore.context.cacheDir, "bgms")
            .also { FileStore.ensureDirectory(it) }
            .let { File(it, "${bgm.id}.mp3") }
        val musicDownloadable = if (musicFile.exists()) {
            Completable.complete()
        } else {
            // Downloads into a temporary file first and moves it into the cache once complete
            fileStore
                .newTempFile()
                .let { file ->
                    val musicUrl = bgm.musicUrl
                    // `ProgressTransformer` reports progress through `updateProgressDialog` while
                    // the copy runs.
                    ProgressTransformer<Any>(::updateProgressDialog).apply(
                        Completable
                            .fromAction {
                                URL(musicUrl).openStream().use { input ->
                                    FileOutputStream(file).use { input.copyTo(it) }
                                }
                            }
                            .subscribeOn(Schedulers.io())
                            .doOnComplete { check(file.renameTo(musicFile)) }
                            .observeOn(AndroidSchedulers.mainThread()),
                    )
                }
        }

        musicDownloadable
            .subscribe(
                {
                    // The track's `musicUrl` is replaced with the cached file's path, so `playBgm`
                    // plays from the local file.
                    bgm.musicUrl = musicFile.absolutePath
                    selectBgm(bgm)
                },
                { showError(it) },
            )
            .let { addDisposable(it) }
    }

    /**
     * Looks up the `DATA` column for the content Uri and reads it from the first row. Returns null
     * when the query returns no cursor.
     */
    private fun getFilePathFromAudioUri(uri: Uri): String? {
        val projection = arrayOf(MediaStore.Audio.Media.DATA)

        return requireContext()
            .contentResolver
            .query(uri, projection, null, null, null)
            ?.use { cursor ->
                val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
                cursor.moveToFirst()
                cursor.getString(columnIndex)
            }
    }

    private fun onExternalAudioBgmClick() {
        val userInfo = userInteractor.me
        // Users who are not VIP get an analytics event and the VIP dialog, and the picker is not
        // opened.
        if (!userInfo.vip) {
            analytics.track(AnalyticsEvent.EXTERNAL_BGM_VIP_REQUIRED)
            dialog.showVipDialog(analytics, AnalyticsEvent.EXTERNAL_BGM)
        } else {
            // Android 13 and later request the audio permission; older versions request storage.
            val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Permission.Audio
            } else {
                Permission.Storage
            }
            checkPermissions(permission) { isGranted ->

                if (isGranted) {
                    val intent = Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    )
                    // The result comes back through `onActivityResult` under the `AUDIO_PICK`
                    // request code.
                    navigator.navigateForResult(
                        intent,
                        ActivityRequest(
                            RequestCode.AUDIO_PICK.code,
                            0,
                        ),
                    )
                }
            }
        }
    }

    private fun onPlayClick() {
        selectedBgm?.let {
            // Stops the music when it is playing and otherwise starts the selection. In both cases
            // the list is then redrawn so the player row shows the new state.
            if (myCall.isBgmPlaying) {
                engine.stopBgm(true)
            } else {
                playBgm(it)
            }

            updateUi()
        }
    }

    private fun playBgm(bgm: Bgm) {
        // The stored volume is applied before starting, so a new track does not start at an older
        // engine volume.
        engine.setBgmVolume(corePreferences.bgmVolume)
        engine.startBgm(bgm.id, bgm.musicUrl, true)
    }

    private fun selectBgm(bgm: Bgm) {
        // The selection is stored before `updateUi`, so the redraw highlights the new row.
        selectedBgm = bgm

        playBgm(bgm)

        updateUi()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateUi() {
        // A full notify is used because a change in selection affects the binding of several rows
        // at once.
        adapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(R.string.core_bgm_toolbar_title)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes are ignored. A resolved path is wrapped in a
        // `Bgm` with id -1 and then selected and played.
        if (requestCode == RequestCode.AUDIO_PICK.code && resultCode == Activity.RESULT_OK) {
            data?.data
                ?.let { uri ->
                    getFilePathFromAudioUri(uri)
                }?.also { path ->
                    selectBgm(Bgm(-1, "", path, 0))
                }
        }
    }
}
