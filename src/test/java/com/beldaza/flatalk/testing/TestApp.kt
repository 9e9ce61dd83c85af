package com.beldaza.flatalk.testing

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.beldaza.flatalk.FlatalkApp
import com.beldaza.flatalk.stubs.backend.StubBackend
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.time.Duration

/**
 * What the job tests share: one stub backend for the whole test run (the app reads its URLs from the system
 * properties each time FlatalkApp starts Koin, so a backend stopped between classes would leave a dead port
 * behind), and a wait for the app's calls that hand their result to the main thread.
 */
object TestApp {
    private var started = false

    /** Call from @BeforeClass: starts the backend on the first call only. Its data outlives a test class. */
    @JvmStatic
    @Synchronized
    fun startBackend() {
        if (!started) {
            StubBackend.startAndConfigure()
            started = true
        }
    }

    /** Waits for [single] while running the main looper, where the app's repositories deliver (blockingGet would hang). */
    fun <T : Any> await(single: Single<T>): T {
        val observer = single.test()
        idleUntil { observer.valueCount() > 0 || observer.errorCount() > 0 }
        observer.assertNoErrors()
        return observer.values()[0]
    }

    /** Runs the main looper until [condition] holds or thirty seconds pass (a loaded machine is slow). */
    fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Every text that [view] and the views under it show, in layout order. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** POSTs [json] to the stub backend as the account of [token]: what another user does from their own device. */
    fun postAs(token: String, path: String, json: String = "") = OkHttpClient().newCall(
        Request.Builder().url(StubBackend.baseUrl() + path).header("Authorization", "Bearer $token")
            .post(json.toRequestBody("application/json".toMediaType())).build()
    ).execute().use { check(it.isSuccessful) { it.toString() } }

    /**
     * Like idleUntil, but the main looper's clock moves on in 20 ms steps: with ShadowChoreographer paused, for
     * screens whose endless animations (spinners) and looping sounds keep a plain idle() from returning.
     */
    fun <T : Any> stepAwait(single: Single<T>): T = single.test().also { o -> stepUntil { o.valueCount() > 0 || o.errorCount() > 0 } }
        .assertNoErrors().values()[0]

    fun stepUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        var steps = 0 // at least 15 s of the clock and 15 s of real time, however loaded the machine is
        while (!condition() && (steps++ < 750 || System.currentTimeMillis() < end)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /**
     * The next start of the app: Koin stopped and a new FlatalkApp started on the same files (its preferences and
     * the Realm stand-in's store), as a second launch of the process would find them.
     */
    fun restart() {
        stopKoin()
        FlatalkApp().apply {
            ReflectionHelpers.callInstanceMethod<Unit>(this, "attachBaseContext", ClassParameter.from(Context::class.java, RuntimeEnvironment.getApplication().baseContext))
        }.onCreate()
    }
}
