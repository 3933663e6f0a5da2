// Stand-in for EasyImage (pl.aprilapps.easyphotopicker, not served by Maven Central): picks one photo from the gallery or the camera.
package pl.aprilapps.easyphotopicker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import java.io.File

enum class MediaSource { GALLERY, CAMERA_IMAGE }

/** A picked photo: where it came from and its copy in the app's cache. */
class MediaFile(val uri: Uri, val file: File)

abstract class DefaultCallback {
    abstract fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource)
}

class EasyImage {
    /** Offers the gallery and the camera in one chooser; the answer comes to the activity's onActivityResult. */
    fun openChooser(activity: Activity) {
        val gallery = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        val chooser = Intent.createChooser(gallery, null)
            .putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(Intent(MediaStore.ACTION_IMAGE_CAPTURE)))
        activity.startActivityForResult(chooser, REQUEST_CODE)
    }

    /**
     * Copies the chosen photo (a gallery uri, or the camera's picture in the "data" extra) to a file
     * in the cache and hands it to the callback. Other results, and a cancelled choice, are ignored.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity, callbacks: DefaultCallback) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) return
        val file = File.createTempFile("picked", ".jpg", activity.cacheDir)
        val uri = data.data
        if (uri != null) {
            val input = activity.contentResolver.openInputStream(uri) ?: return
            input.use { file.outputStream().use { output -> it.copyTo(output) } }
            callbacks.onMediaFilesPicked(arrayOf(MediaFile(uri, file)), MediaSource.GALLERY)
        } else {
            @Suppress("DEPRECATION")
            val bitmap = data.extras?.get("data") as? Bitmap ?: return
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            callbacks.onMediaFilesPicked(arrayOf(MediaFile(Uri.fromFile(file), file)), MediaSource.CAMERA_IMAGE)
        }
    }

    private companion object {
        const val REQUEST_CODE = 7459
    }
}
