/*
 * Parses three fixed media types once, so callers share the MediaType instances.
 */
package app.media.image

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

object ContentTypes {
    val jpegType: MediaType = "image/jpeg".toMediaType()
    val textType = "text/plain".toMediaType()
    val videoType = "video/mp4".toMediaType()
}
