// Stand-in for CameraX (androidx.camera, not served on Maven Central; there is no camera under the JVM host): a failed
// capture, with one of the ImageCapture.ERROR_ codes.
package androidx.camera.core

class ImageCaptureException(
    val imageCaptureError: Int,
    message: String,
    cause: Throwable?,
) : Exception(message, cause)
