/*
 * Prepares images for capture, upload and display. It creates temporary JPEG files in the cache
 * directory and exposes them as content URIs through a FileProvider. It reads a URI's bytes into a
 * Base64 JPEG data URI string. It also rewrites image URLs with query parameters for output
 * format, quality and maximum width.
 */
package com.ixroro.ui.widget

import android.content.Context
import android.net.Uri
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.ixroro.models.ImageFormat
import io.reactivex.Single
import java.io.File
import javax.inject.Inject

class ImageHelper @Inject constructor(private val context: Context) {

    /**
     * The file is created only when the Single is subscribed to, so the caller's scheduler decides
     * the thread; the current millis form the name prefix, and createTempFile adds a unique
     * suffix.
     */
    fun createTempImageFile(): Single<File> = Single.fromCallable {
        File.createTempFile(
            System.currentTimeMillis().toString(),
            ".jpg",
            context.cacheDir
        )
    }

    fun getUriForFile(file: File): Uri =
        FileProvider.getUriForFile(
            context,
            "org.hightechhigh.deeperlearning2018",
            file
        )

    /**
     * Reads the whole stream into memory; the data URI header always names image/jpeg.
     */
    fun convertToBase64Bytes(uri: Uri): String =
        context.contentResolver.openInputStream(uri)?.buffered()?.use { it.readBytes() }.let { bytes ->
            "data:image/jpeg;base64,${Base64.encodeToString(bytes, Base64.DEFAULT)}"
        }

    /**
     * @param horizontalMargin 0 if the image is taking up full screen width
     */
    fun adjustImageUrlToScreenWidth(
        activity: AppCompatActivity,
        url: String,
        horizontalMargin: Int = 0
    ): String {
        val screenWidth = ScreenDimensions(activity).screenWidth
        // Example: a 1080 px screen with a 40 px margin gives (1080 - 40) / 2 = 520.
        val adjustedWidth = (screenWidth - horizontalMargin) / 2
        return url
            .convertToWebpIfNeeded()
            .addQualityQuery(70)
            .addMaxWidthQuery(adjustedWidth)
    }

    /**
     * Only URLs ending in the JPG, JPEG or PNG suffix get the output parameter. Every parameter
     * here is joined with &, so the incoming URL must already carry a query string.
     */
    private fun String.convertToWebpIfNeeded(): String =
        when {
            this.endsWith(ImageFormat.JPG.format) || this.endsWith(ImageFormat.JPEG.format) || this.endsWith(
                ImageFormat.PNG.format
            ) -> "${this}&output=${ImageFormat.WEBP.format}"
            else -> this
        }

    private fun String.addQualityQuery(quality: Int) = "${this}&q=$quality"

    private fun String.addMaxWidthQuery(maxWidth: Int) = "${this}&w=$maxWidth&we"
}
