// Stand-in for CameraX (androidx.camera, not served on Maven Central; there is no camera under the JVM host): binds use
// cases to a camera of the stand-in device for the life of a lifecycle owner; they are unbound when it is destroyed.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

class ProcessCameraProvider private constructor() {
    private val cameras = mapOf(
        CameraSelector.LENS_FACING_BACK to DeviceCamera(),
        CameraSelector.LENS_FACING_FRONT to DeviceCamera(),
    )
    private val owners = mutableMapOf<UseCase, LifecycleOwner>()

    private class DeviceCamera : Camera, CameraInfo {
        override val cameraInfo: CameraInfo get() = this
    }

    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase): Camera {
        require(lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
            "Trying to create use case mediator with destroyed lifecycle."
        }
        val camera = cameras.getValue(cameraSelector.lensFacing)
        for (useCase in useCases) {
            val owner = owners[useCase]
            check(owner == null || owner === lifecycleOwner) { "Use case $useCase already bound to a different lifecycle." }
        }
        for (useCase in useCases) {
            owners[useCase] = lifecycleOwner
            // Use cases get the camera at once in any state but destroyed; CameraX opens the
            // camera only while the owner is at least started.
            useCase.camera = camera
        }
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                owners.entries.filter { it.value === owner }.forEach { (useCase, _) ->
                    owners.remove(useCase)
                    useCase.camera = null
                }
            }
        })
        return camera
    }

    /** A future that is already done. */
    private class Done<V>(private val value: V) : ListenableFuture<V> {
        override fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)
        override fun cancel(mayInterruptIfRunning: Boolean) = false
        override fun isCancelled() = false
        override fun isDone() = true
        override fun get() = value
        override fun get(timeout: Long, unit: TimeUnit) = value
    }

    companion object {
        private val instance by lazy { ProcessCameraProvider() }

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = Done(instance)
    }
}
