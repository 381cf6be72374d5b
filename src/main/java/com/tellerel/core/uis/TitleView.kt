/*
 * A TextView whose setBg sets its background from a drawable resource id, replacing any background
 * set before.
 */
package com.tellerel.core.uis

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView

/** A screen's title bar. */
class TitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    fun setBg(@DrawableRes resource: Int) = setBackgroundResource(resource)
}
