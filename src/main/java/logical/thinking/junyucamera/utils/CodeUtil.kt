/*
 * Encodes text as UTF-8 with ZXing's QRCodeWriter and a one-module margin, then copies the bit
 * matrix into an ARGB bitmap pixel by pixel.
 */
package logical.thinking.junyucamera.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

object CodeUtil {

    /** 把 content 编成 width×height 的黑白二维码图 */
    fun createQRCode(content: String, width: Int, height: Int): Bitmap {
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height,
            mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1))
        // Pixels are row-major: index it is column it % width, row it / width, so width 200 and
        // index 401 give (1, 2).
        val pixels = IntArray(width * height) { if (matrix[it % width, it / width]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
