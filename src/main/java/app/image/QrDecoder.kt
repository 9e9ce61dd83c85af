/*
 * Reads the text of a QR code from a Bitmap or from an image behind a Uri, returning RxJava
 * Singles. A Uri image is first decoded at a reduced, power-of-two sample size. Its ARGB pixels
 * then feed ZXing's luminance source and hybrid binarizer. Any decoding failure, including finding
 * no QR code, reaches the subscriber as an error.
 */
package app.image

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import io.reactivex.Single

object QrDecoder {
    private fun getQrText(binaryBitmap: BinaryBitmap): Single<String> {
        return Single.fromCallable {
            val result = QRCodeReader().decode(binaryBitmap)
            result.text
        }
    }

    /**
     * Copies all pixels into an IntArray with a row stride of the bitmap width. The copy happens
     * on subscription, not on call.
     */
    fun getQrTextFromBitmap(bmp: Bitmap): Single<String> {
        return Single.fromCallable {
            val pixels = IntArray(bmp.width * bmp.height)
            bmp.getPixels(pixels, 0, bmp.width, 0, 0, bmp.width, bmp.height)
            val source: RGBLuminanceSource = RGBLuminanceSource(bmp.width, bmp.height, pixels)
            BinaryBitmap(HybridBinarizer(source))
        }.flatMap {
            getQrText(it)
        }
    }

    fun decodeUriText(contentResolver: ContentResolver, uri: Uri): Single<String> {
        return Single.fromCallable {
            // 500 is the minimum width and height the sampled image is kept at.
            decodeSampledBitmap(contentResolver, uri, 500)
        }.flatMap {
            getQrTextFromBitmap(it)
        }
    }

    /**
     * Halves both dimensions while both halves stay at or above reqWidth. Example: 4000x3000 goes
     * to 2000x1500 and then 1000x750, where 750/2 < 500 stops it, so inSampleSize is 4. The Uri is
     * opened twice because the bounds pass consumes the first stream.
     */
    private fun decodeSampledBitmap(contentResolver: ContentResolver, uri: Uri, reqWidth: Int): Bitmap {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }

        contentResolver.openInputStream(uri).use {
            BitmapFactory.decodeStream(it, null, options)
        }

        var size = 1
        var selectedWidth = options.outWidth
        var selectedHeight = options.outHeight
        while (selectedWidth / 2 >= reqWidth && selectedHeight / 2 >= reqWidth) {
            size *= 2
            selectedWidth /= 2
            selectedHeight /= 2
        }

        val o2 = BitmapFactory.Options().apply {
            inSampleSize = size
        }

        return contentResolver.openInputStream(uri).use {
            // If the stream cannot be decoded, the non-null assertion throws, which the calling
            // Single turns into an error.
            BitmapFactory.decodeStream(it, null, o2)!!
        }
    }
}
