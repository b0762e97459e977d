/*
 * Shows one drawable resource passed in by the launching intent, under a title the caller
 * supplies, and lets the user save it to the photo album. The resource id comes in as the "pic"
 * extra and is stored in a field during setup. The save button's callback reads that field again
 * later. Saving runs as a chain: a storage permission check, then loadFull, then decoding the
 * bitmap and handing it to AlbumSaver.
 */
package com.exam.ui

import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.common.base.BaseActivity
import com.lxzj.mappilot.sslkld.driver.R
import com.common.utils.AlbumSaver
import com.common.utils.ClickUtils
import com.common.utils.LayoutUtils
import com.common.widget.ClickButton
import com.common.config.PermissionCodes
import com.helper.ext.checkPermisssion
import com.common.ads.loadFull
import com.helper.ext.permissionExternal

class PictureActivity : BaseActivity() {

    /**
     * Resource id of the image that is shown and saved; it stays 0 when the intent carries no
     * "pic" extra.
     */
    var pic = 0

    override fun setLayoutId(): Int {
        return R.layout.activity_common_picture
    }

    override fun initView(savedInstanceState: Bundle?) {
        val layout = findViewById<RelativeLayout>(R.id.driver_rl_top)
        LayoutUtils.setPaddingSmart(this, layout)
        LayoutUtils.darkMode(this, true)
        val title = intent.getStringExtra("title")
        findViewById<TextView>(R.id.driver_tv_title).text = title
        pic = intent.getIntExtra("pic", 0)
        findViewById<ImageView>(R.id.driver_iv_pic).setImageResource(pic)
        findViewById<ImageView>(R.id.driver_iv_back).setOnClickListener { finish() }
        val tvSave = findViewById<ClickButton>(R.id.driver_tv_save)
        ClickUtils.doubleClick(tvSave, object : ClickUtils.OnEvent{
            override fun onEventClick() {
                checkPermisssion(permissionExternal, PermissionCodes.CODE_STORAGE) {
                    loadFull(){
                        // The bitmap is decoded from the stored resource id, not read back from
                        // the ImageView's drawable, so what is saved does not depend on how the
                        // view scales the image.
                        val bitmap = BitmapFactory.decodeResource(resources, pic)
                        AlbumSaver.saveBitmapToAlbum(this@PictureActivity, bitmap)
                    }
                }
            }
        })
    }

    override fun initData() {
    }
}
