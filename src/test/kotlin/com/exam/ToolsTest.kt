/*
 * Covers the tool screens reached from DefaultBase and two shared helpers. The picture, emergency
 * call and exam result tests work through taps and read what each screen starts or saves through
 * Robolectric shadows. The last two tests call AppPrefs and OnLazyClickListener directly, with no
 * screen.
 */
package com.exam

import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.app.main.DefaultBase
import com.app.start.ScreenDriver
import com.common.config.AppPrefs
import com.common.config.OnLazyClickListener
import com.exam.ui.EmergencyCallActivity
import com.exam.ui.ExamResultActivity
import com.exam.ui.PictureActivity
import com.lxzj.mappilot.sslkld.driver.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ToolsTest : AppTest() {

    @Test
    fun picturesShowAndSaveOnceStorageIsGranted() {
        val main = launch(DefaultBase::class.java)
        tap(main, R.id.driver_tv_tab_tools)
        // Each tools-tab entry opens a picture screen with its own title.
        val entries = mapOf(R.id.driver_v_fun1 to "交通信号灯", R.id.driver_v_fun2 to "交警手势", R.id.driver_v_fun3 to "交通标志")
        for ((entry, title) in entries) {
            tap(main, entry)
            val picture = follow(main)
            assertEquals(title, text(picture, R.id.driver_tv_title))
            val pic = picture.intent.getIntExtra("pic", 0)
            // The image shown must be the resource passed in the "pic" extra.
            assertEquals(pic, shadowOf(picture.findViewById<ImageView>(R.id.driver_iv_pic).drawable).createdFromResId)
        }
        tap(main, R.id.driver_tv_tab_home)
        // The home tab's text entry opens the same picture screen.
        tap(main, "车辆图解")
        val picture = follow(main) as PictureActivity
        assertEquals("车辆图解", text(picture, R.id.driver_tv_title))

        val resolver = shadowOf(picture.contentResolver)
        tap(picture, R.id.driver_tv_save)
        // Saving asks for no runtime permission here. It inserts exactly one PNG row into
        // MediaStore's external images.
        assertNull(shadowOf(picture).lastRequestedPermission)
        val saved = resolver.insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.uri)
        assertEquals("image/png", saved.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emergencyCallsListSwitchAndDial() {
        val main = launch(DefaultBase::class.java)
        tap(main, R.id.driver_tv_yjdh)
        val calls = follow(main) as EmergencyCallActivity
        assertEquals(6, calls.findViewById<RecyclerView>(R.id.driver_rv_road_rescue).adapter!!.itemCount)
        tap(calls, "平安车险免费救援")
        var dial = started(calls)
        // Entries dial with ACTION_DIAL and a tel: URI, so the user places the call.
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:9511", dial.dataString)
        // The insurance tab hides the rescue list and makes its indicator INVISIBLE, so the
        // indicator keeps its space.
        tap(calls, R.id.driver_ll_insurance_company)
        assertFalse(shown(calls, R.id.driver_rv_road_rescue))
        assertEquals(View.INVISIBLE, calls.findViewById<View>(R.id.driver_iv_indicator_road_rescue).visibility)
        tap(calls, "人寿保险")
        dial = started(calls)
        assertEquals("tel:95519", dial.dataString)
        tap(calls, R.id.driver_ll_road_rescue)
        assertTrue(shown(calls, R.id.driver_rv_road_rescue))
        assertFalse(shown(calls, R.id.driver_rv_insurance_company))
    }

    @Test
    fun examResultShowsTimeScoreAndVerdict() {
        val pass = launch(ExamResultActivity::class.java, "remainingTime" to 600L, "score" to 92)
        // remainingTime is in seconds of a 45-minute exam: 2700 − 600 = 2100 s used, shown as
        // 35分00秒.
        assertEquals("35分00秒", text(pass, R.id.driver_tv_use_time))
        assertEquals("92", text(pass, R.id.driver_tv_score))
        // 92 passes, while 89 in the second case fails.
        assertEquals("及格", text(pass, R.id.driver_tv_result))
        tap(pass, R.id.driver_tv_cxk)
        val retake = started(pass)
        // The retake starts a new timed exam with the same extras as the mock exam start.
        assertEquals(2, retake.getIntExtra("exam_type", 0))
        assertEquals("rand", retake.getStringExtra("sort_type"))
        assertTrue(pass.isFinishing)

        val fail = launch(ExamResultActivity::class.java, "remainingTime" to 2695L, "score" to 89)
        // 2700 − 2695 = 5 s used, shown with zero-padded seconds.
        assertEquals("0分05秒", text(fail, R.id.driver_tv_use_time))
        assertEquals("不及格", text(fail, R.id.driver_tv_result))
        tap(fail, R.id.driver_tv_qtslx)
        // The other button leads to practice, without exam_type.
        assertFalse(started(fail).hasExtra("exam_type"))
    }

    @Test
    fun agreementPersistsAndTokenLivesInMemory() {
        val store = RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE)
        // A new app starts without agreement.
        assertFalse(AppPrefs.isAgree())
        AppPrefs.saveAgreement(true)
        assertTrue(AppPrefs.isAgree())
        assertTrue(store.getBoolean("agreement_status", false))
        AppPrefs.setGotToken(true)
        assertTrue(AppPrefs.hasGotToken())
        // Only the agreement reaches the app_config file, so the token flag lives in memory.
        assertEquals(setOf("agreement_status"), store.all.keys)
        // Clears the flag so later tests start without it.
        AppPrefs.setGotToken(false)
    }

    @Test
    fun lazyClickDropsRepeatWithinInterval() {
        var clicks = 0
        val view = View(RuntimeEnvironment.getApplication())
        view.setOnClickListener(object : OnLazyClickListener {
            override fun onLazyClick(v: View) {
                clicks++
            }
        })
        view.performClick()
        view.performClick()
        // The second, immediate click is dropped.
        assertEquals(1, clicks)
        ScreenDriver.waitFor(400)
        view.performClick()
        // A click 400 ms after the first one is still dropped.
        assertEquals(1, clicks)
        ScreenDriver.waitFor(200)
        view.performClick()
        // At 600 ms the click goes through, although the dropped click came only 200 ms before it.
        // So the wait counts from the last accepted click and lies above 400 ms and at most 600
        // ms.
        assertEquals(2, clicks)
    }
}
