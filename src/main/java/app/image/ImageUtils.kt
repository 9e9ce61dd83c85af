/*
 * Decodes an image from a file or content Uri, downsamples it to roughly a target size, corrects
 * its EXIF rotation and writes it out compressed. saveCompressedImage is the entry point. It first
 * resolves the Uri to a readable local path, copying content Uris into a temporary cache file,
 * then decodes and saves inside the callback. The temporary file exists only while that callback
 * runs.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileOutputStream
import kotlin.math.min
import kotlin.math.roundToInt

object ImageUtils {
    /**
     * The callback must finish using the path before returning. For content Uris, the temp file is
     * deleted in the finally block, even if the copy or the callback throws. Schemes other than
     * null, "file" and "content" throw.
     */
    private fun resolveLocalPath(context: Context, uri: Uri, callback: (String) -> Unit) {
        when (uri.scheme) {
            null, "file" -> {
                callback(uri.path!!)
            }
            "content" -> {
                val tempFile = File.createTempFile("image_", "", context.cacheDir)
                try {
                    context.contentResolver.openInputStream(uri)!!.use { inputStream ->
                        FileOutputStream(tempFile).use { outputStream -> inputStream.copyTo(outputStream) }
                    }
                    callback(tempFile.path)
                } finally {
                    tempFile.delete()
                }
            }
            else -> {
                throw IllegalArgumentException("Unknown uri $uri")
            }
        }
    }

    /**
     * Returns a new, filtered bitmap rotated by angle, and leaves the source bitmap untouched.
     */
    private fun rotateBitmap(bitmap: Bitmap, angle: Float): Bitmap {
        val nativeWidth = bitmap.width
        val nativeHeight = bitmap.height
        val matrix = Matrix()
        matrix.postRotate(angle)
        return Bitmap.createBitmap(bitmap, 0, 0, nativeWidth, nativeHeight, matrix, true)
    }

    /**
     * Starts from the smaller rounded axis ratio, then raises the factor until the decoded pixel
     * count is at most twice the target area. Example: 4000x3000 to 1000x1000 gives ratios 3 and
     * 4, so it starts at 3. Then 12,000,000 / 9 ≈ 1,333,333, which is not above 2,000,000, so the
     * result is 3. If the source already fits in both dimensions, the result is 1.
     */
    fun calculateInSampleSize(srcWidth: Int, srcHeight: Int, targetWidth: Int, targetHeight: Int): Int {
        if (srcHeight > targetHeight || srcWidth > targetWidth) {
            val heightRatio = (srcHeight.toFloat() / targetHeight).roundToInt()
            val widthRatio = (srcWidth.toFloat() / targetWidth).roundToInt()
            val bitmapSize = (srcWidth * srcHeight).toFloat()
            val targetSize = (2 * targetWidth * targetHeight).toFloat()
            var inSampleSize = min(heightRatio, widthRatio)
            while (bitmapSize / (inSampleSize * inSampleSize) > targetSize) {
                inSampleSize += 1
            }
            return inSampleSize
        }
        return 1
    }

    /**
     * Bounds are read first without allocating pixels. A zero target in either dimension decodes
     * at full size, which also keeps calculateInSampleSize from dividing by zero.
     */
    fun decodeBitmap(path: String, targetWidth: Int, targetHeight: Int): Bitmap {
        //Decode image size only
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(path, options)

        // BitmapFactory reports -1 dimensions when the file cannot be decoded as an image.
        if (options.outWidth == -1 || options.outHeight == -1) {
            throw IllegalArgumentException("Decoding image $path fails")
        }

        var bitmap = if (targetWidth == 0 || targetHeight == 0) {
            //No resize at all
            BitmapFactory.decodeFile(path)
        } else {
            //Scale down
            val sampleSize = calculateInSampleSize(options.outWidth, options.outHeight, targetWidth, targetHeight)
            options.apply {
                inSampleSize = sampleSize
                inJustDecodeBounds = false
            }
            BitmapFactory.decodeFile(path, options)
        }

        //Fix rotate problem
        val orientation = ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> bitmap = rotateBitmap(bitmap, 90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> bitmap = rotateBitmap(bitmap, 180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> bitmap = rotateBitmap(bitmap, 270f)
        }
        return bitmap
    }

    fun saveCompressedImage(
        context: Context,
        sourceImageUri: Uri,
        destinationFile: File,
        targetWidth: Int,
        targetHeight: Int,
        compressionFormat: Bitmap.CompressFormat,
        quality: Int
    ) {
        // Decoding and writing happen inside the callback because a temporary path is deleted once
        // the callback returns. The destination file is overwritten.
        resolveLocalPath(context, sourceImageUri) { localPath ->
            val bitmap = decodeBitmap(localPath, targetWidth, targetHeight)
            FileOutputStream(destinationFile).use { outputStream -> bitmap.compress(compressionFormat, quality, outputStream) }
        }
    }
}
