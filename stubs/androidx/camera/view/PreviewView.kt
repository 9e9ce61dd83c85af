// Stand-in for CameraX (androidx.camera, not served on Maven Central; there is no camera under the JVM host): the
// preview view. Its surface provider keeps the size the preview asked for; the stand-in renders no frames.
package androidx.camera.view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.widget.FrameLayout
import androidx.camera.core.CameraInfo
import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The size of the surface the bound preview asked for, null before that. */
    internal var surfaceSize: Size? = null

    fun createSurfaceProvider(cameraInfo: CameraInfo?): Preview.SurfaceProvider =
        Preview.SurfaceProvider { request -> surfaceSize = request.resolution }
}
