package com.common.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

object ImageLoader {
    // 加载网络图片，radius 为圆角（dp）
    fun loadImage(context: Context, url: String?, radius: Float, imageView: ImageView) {
        // Converts dp to px by density, e.g. 4 dp at 2.75 gives 11 px; the minimum is 1 because
        // RoundedCorners rejects a radius of 0.
        val px = (radius * context.resources.displayMetrics.density).toInt().coerceAtLeast(1)
        Glide.with(context).load(url).transform(RoundedCorners(px)).into(imageView)
    }
}
