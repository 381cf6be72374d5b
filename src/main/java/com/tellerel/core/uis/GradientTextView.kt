/*
 * Paints the text through a horizontal LinearGradient that spans the view's width and is rebuilt
 * whenever the colours or the size change; without colours the shader is removed and the plain
 * text colour shows.
 */
package com.tellerel.core.uis

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A name that is drawn across a gradient of colours when it has two or more. */
class GradientTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    var gradientColors: IntArray? = null
        private set

    fun setGradient(enabled: Boolean, colors: IntArray?) {
        // Disabled, null or single-colour input stores null, because LinearGradient needs at least
        // two colours.
        gradientColors = if (enabled && colors != null && colors.size > 1) colors else null
        applyGradient()
    }

    fun setLinearGradientColors(enabled: Boolean, colors: IntArray?) = setGradient(enabled, colors)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyGradient()
    }

    private fun applyGradient() {
        val colors = gradientColors
        // Before layout the width is 0, so at least 1 is used until onSizeChanged rebuilds it;
        // colours are evenly spaced and CLAMP extends the end colours.
        paint.shader = if (colors == null) null
        else LinearGradient(0f, 0f, width.coerceAtLeast(1).toFloat(), 0f, colors, null, Shader.TileMode.CLAMP)
        invalidate()
    }
}
