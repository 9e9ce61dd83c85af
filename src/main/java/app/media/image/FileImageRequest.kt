/*
 * Wraps a file, given directly or as a path string, in an OkHttp request body typed as JPEG.
 */
package app.media.image

import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

fun String.pathToImageRequestBody(): RequestBody {
    val file = File(this)
    return file.toImageRequestBody()
}

fun File.toImageRequestBody(): RequestBody {
    return this.asRequestBody(ContentTypes.jpegType)
}
