/*
 * Writes bitmaps either as a JPEG file in the app cache or into the system gallery through
 * MediaStore. Failure shows up as a null return or a toast.
 */
package com.jalvinor.utils.image

import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore
import android.widget.Toast
import com.jalvinor.utils.log.LogUtlis
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ImageUtils {

    /** 保存为应用缓存目录下的 jpg（供 FileProvider 分享），失败返回 null */
    fun saveImageToFile(context: Context, bitmap: Bitmap, fileName: String): File? {
        // Uses the internal cache when the external cache directory is null; an existing file of
        // that name is overwritten.
        val file = File(context.externalCacheDir ?: context.cacheDir, fileName)
        return try {
            // Quality 100; use closes the stream even when compress throws.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            file
        } catch (e: IOException) {
            LogUtlis.e(e)
            null
        }
    }

    /** 保存到系统相册 */
    fun saveImageToGallery(context: Context, bitmap: Bitmap) {
        val uri = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap,
                "IMG_" + System.currentTimeMillis(), null)
        Toast.makeText(context, if (uri != null) "已保存到相册" else "保存失败", Toast.LENGTH_SHORT).show()
    }
}
