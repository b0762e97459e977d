package com.helper.ext

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

// 存储权限：Android 10 起存入相册（MediaStore）无需权限
val permissionExternal =
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE) else emptyArray()

/**
 * One pending block per request code. A second request with the same code replaces the first.
 */
private val pendingBlocks = HashMap<Int, () -> Unit>()

/**
 * Runs block when every permission is held; otherwise asks for them, and block runs once they
 * are granted (BaseActivity hands the answer to onPermissionsResult).
 */
fun Activity.checkPermisssion(permissions: Array<String>, code: Int, block: () -> Unit) {
    // With an empty array, as permissionExternal is from Android 10 on, the block runs at once.
    if (permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
        block()
    } else {
        pendingBlocks[code] = block
        ActivityCompat.requestPermissions(this, permissions, code)
    }
}

fun onPermissionsResult(code: Int, grantResults: IntArray) {
    // remove leaves nothing behind, so a later answer with the same code does nothing.
    val block = pendingBlocks.remove(code) ?: return
    // An empty result means the request was interrupted, so the block does not run.
    if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) block()
}
