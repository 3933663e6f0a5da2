package com.alverex.wemalibrary

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream

object FileHelper {
    /** The image at path as JPEG bytes, ready to upload. */
    fun getByteArrayFromBitmap(path: String): ByteArray {
        val out = ByteArrayOutputStream()
        BitmapFactory.decodeFile(path)?.compress(Bitmap.CompressFormat.JPEG, 90, out)
        return out.toByteArray()
    }
}
