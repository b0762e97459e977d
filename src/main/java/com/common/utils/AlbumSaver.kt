package com.common.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

object AlbumSaver {
    /**
     * Saves the bitmap as a PNG in the album (MediaStore images, under Pictures); returns its
     * uri, or null when the album refused it.
     */
    fun saveBitmapToAlbum(context: Context, bitmap: Bitmap): Uri? {
        val values = ContentValues()
        // The millisecond time keeps the file names of separate saves apart.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "driver_${System.currentTimeMillis()}.png")
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        if (Build.VERSION.SDK_INT >= 29) {
            // RELATIVE_PATH is only known to MediaStore from API 29 (Android 10) on.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        if (uri == null) {
            ToastUtils.showShort("保存失败")
            return null
        }
        // PNG is lossless, so the quality value 100 has no effect.
        context.contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        ToastUtils.showShort("已保存到相册")
        return uri
    }
}
