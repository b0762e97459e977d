// Stand-in for the TagTextView library's TextView.addTag (not served anywhere reachable): puts
// the tag's image in front of the text.
package com.view.text

import android.graphics.drawable.InsetDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.view.text.config.TagConfig

/**
 * Prefixes the text with the tag's image, marginRight pixels of space after it, scaled to the
 * text's height.
 */
fun TextView.addTag(config: TagConfig) {
    val image = ContextCompat.getDrawable(context, config.imageResource) ?: return
    val height = textSize.toInt().coerceAtLeast(1)
    val width = if (image.intrinsicHeight > 0) image.intrinsicWidth * height / image.intrinsicHeight else height
    val tag = InsetDrawable(image, 0, 0, config.marginRight, 0)
    tag.setBounds(0, 0, width + config.marginRight, height)
    val text = SpannableStringBuilder(" ").append(text)
    text.setSpan(ImageSpan(tag, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    setText(text)
}
