// Stand-in for CameraX (androidx.camera, not served on Maven Central; there is no camera under the JVM host): a camera
// of the stand-in device, as bindToLifecycle returns it.
package androidx.camera.core

interface Camera {
    val cameraInfo: CameraInfo
}

interface CameraInfo
