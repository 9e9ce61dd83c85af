/*
 * Watches MediaStore images and calls onScreenshot with the file path when a newer image whose
 * display name starts with Screenshot appears. A background HandlerThread runs the queries and a
 * main-thread Handler delivers the callback. Both share one Handler.Callback, so handleMessage
 * dispatches by message code. Construction queues a baseline query. Resume registers a content
 * observer whose changes trigger a new query, and pause unregisters it.
 */
package jp.bralevio.common.content

import android.content.ContentResolver
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.Process
import android.provider.MediaStore

import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ScreenshotObserver(
    private val contentResolver: ContentResolver,
    private val onScreenshot: (String) -> Unit
) : LifecycleEventObserver {

    companion object {
        private const val WHAT_INIT = 0
        private const val WHAT_CHANGED = 1
        private const val WHAT_NOTIFY = 2
    }

    private val mainHandler: Handler
    private val queryHandler: Handler

    /**
     * Variables for processing should be accessed from queryHandler
     */
    @Volatile
    private var latestScreenshotId = 0L
    private var contentObserver: ContentObserver? = null

    init {
        val handlerCallback = Handler.Callback { handleMessage(it) }
        val threadForQuery = HandlerThread(
            ScreenshotObserver::class.java.simpleName,
            Process.THREAD_PRIORITY_BACKGROUND
        )
        threadForQuery.start()

        mainHandler = Handler(Looper.getMainLooper(), handlerCallback)
        queryHandler = Handler(threadForQuery.looper, handlerCallback)
        // The baseline is taken at construction, so a screenshot that already exists when watching
        // starts is not reported.
        queryHandler.sendEmptyMessage(WHAT_INIT)
    }

    private fun handleMessage(msg: Message): Boolean {
        val what: Int = msg.what
        when (what) {
            WHAT_INIT -> {
                val info: Pair<Long, String>? = queryLatestScreenshotIdAndPath()
                if (info != null) {
                    latestScreenshotId = info.first
                }
                return true
            }
            WHAT_CHANGED -> {
                val info: Pair<Long, String>? = queryLatestScreenshotIdAndPath()
                if (info != null) {
                    val (screenshotId, path) = info
                    // IDs are compared, not dates. With a baseline of 40, a new screenshot with ID
                    // 41 is reported and the baseline becomes 41. A later change that still leaves
                    // 41 as the newest, such as a deletion, is ignored.
                    if (screenshotId > latestScreenshotId) {
                        latestScreenshotId = screenshotId
                        // Posting to mainHandler makes onScreenshot run on the main thread,
                        // through this same callback under WHAT_NOTIFY.
                        mainHandler.obtainMessage(WHAT_NOTIFY, path).sendToTarget()
                    }
                }
                return true
            }
            WHAT_NOTIFY -> {
                val screenshotPath = msg.obj as String
                onScreenshot(screenshotPath)
                return true
            }
        }
        return false
    }

    private fun queryLatestScreenshotIdAndPath(): Pair<Long, String>? {
        // Depends on the projection order below: column 0 is _ID and column 1 is DATA.
        fun Cursor.toIdAndPath(): Pair<Long, String> {
            val id = getLong(0)

            @Suppress("DEPRECATION") val path = getString(1)

            return Pair(id, path)
        }

        var cursor: Cursor? = null

        return try {
            val uri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val sortColumn: String = MediaStore.Images.Media.DATE_ADDED
            val nameColumn: String = MediaStore.Images.Media.DISPLAY_NAME
            val columns = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA)
            val selection = "$nameColumn like 'Screenshot%'"

            // Android Q and later take the selection, sort order and a limit of one as query
            // arguments. Older releases put the limit inside the sort-order string.
            cursor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val queryArgs = Bundle().apply {
                    putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
                    putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, "$sortColumn desc")
                    putInt(ContentResolver.QUERY_ARG_LIMIT, 1)
                }
                contentResolver.query(uri, columns, queryArgs, null)
            } else {
                contentResolver.query(uri, columns, selection, null, "$sortColumn desc limit 1")
            }

            cursor?.takeIf { it.moveToFirst() }?.toIdAndPath()
        } catch (ex: Exception) {
            null
        } finally {
            cursor?.close()
        }
    }

    private fun startWatching() {
        val observer = object : ContentObserver(mainHandler) {
            // This runs on the main thread because the observer was built with mainHandler. It
            // only passes the query to the background thread.
            override fun onChange(selfChange: Boolean) {
                queryHandler.sendEmptyMessage(WHAT_CHANGED)
            }
        }
        contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer
        )

        contentObserver = observer
    }

    private fun stopWatching() {
        contentObserver?.also { contentResolver.unregisterContentObserver(it) }
    }

    /**
     * Changes are observed only between resume and pause.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Event) {
        when (event) {
            Event.ON_RESUME -> startWatching()
            Event.ON_PAUSE -> stopWatching()
            Event.ON_DESTROY -> queryHandler.looper.quitSafely()
            else -> Unit
        }
    }
}
