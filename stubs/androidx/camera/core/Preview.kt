// Stand-in for CameraX (androidx.camera, not served on Maven Central; there is no camera under the JVM host): the
// preview use case. Once it is bound and has a surface provider, it asks the provider for a surface of the frame size.
package androidx.camera.core

import android.util.Size

class Preview private constructor(builder: Builder) : UseCase() {
    internal val targetAspectRatio = builder.targetAspectRatio
    internal val targetRotation = builder.targetRotation
    private var surfaceProvider: SurfaceProvider? = null

    fun interface SurfaceProvider {
        fun onSurfaceRequested(request: SurfaceRequest)
    }

    fun setSurfaceProvider(surfaceProvider: SurfaceProvider?) {
        this.surfaceProvider = surfaceProvider
        requestSurface()
    }

    override fun onCameraChanged() = requestSurface()

    private fun requestSurface() {
        if (camera != null) surfaceProvider?.onSurfaceRequested(SurfaceRequest(Size(FRAME_WIDTH, FRAME_HEIGHT)))
    }

    class Builder {
        internal var targetAspectRatio = 0
        internal var targetRotation = 0

        fun setTargetAspectRatio(aspectRatio: Int) = apply { targetAspectRatio = aspectRatio }

        fun setTargetRotation(rotation: Int) = apply { targetRotation = rotation }

        fun build() = Preview(this)
    }

    internal companion object {
        /** The stand-in camera's frame size. */
        const val FRAME_WIDTH = 640
        const val FRAME_HEIGHT = 480
    }
}

/** A preview's request for a surface of the given size. */
class SurfaceRequest internal constructor(val resolution: Size)
