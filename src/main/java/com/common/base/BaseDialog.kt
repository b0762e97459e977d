/*
 * The dialog window is built in onCreate, which the platform runs on the first show, so init and
 * any view lookups happen then, not in the constructor. The width is the screen width times
 * setWidthScale, e.g. 1080 px × 0.8 = 864 px, and the height wraps the content. When an exit
 * animation is given, the real dismiss waits until that animation ends.
 */
package com.common.base

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils

/**
 * Dialog whose content comes from getContentViewId; init runs once the content is set, on the
 * first show. The width is setWidthScale of the screen's; the optional animations play on show
 * and before dismiss.
 */
abstract class BaseDialog(activity: Activity) : Dialog(activity) {

    abstract fun getContentViewId(): Int

    abstract fun init()

    open fun setWidthScale(): Float = 0.8f

    open fun setEnterAnim(): Int? = null

    open fun setExitAnim(): Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, since requesting a window feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getContentViewId())
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // toInt truncates: 1080 × 0.9 gives 972 px.
        window?.setLayout((context.resources.displayMetrics.widthPixels * setWidthScale()).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        init()
    }

    override fun onStart() {
        super.onStart()
        setEnterAnim()?.let { window?.decorView?.startAnimation(AnimationUtils.loadAnimation(context, it)) }
    }

    override fun dismiss() {
        val anim = setExitAnim()?.let { AnimationUtils.loadAnimation(context, it) }
        // With no exit animation, or when the dialog is not showing, it closes at once without
        // animating.
        if (anim == null || !isShowing) {
            super.dismiss()
            return
        }
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // This calls Dialog.dismiss directly; calling this class's dismiss would start the
                // exit animation again.
                super@BaseDialog.dismiss()
            }
        })
        window?.decorView?.startAnimation(anim)
    }
}
