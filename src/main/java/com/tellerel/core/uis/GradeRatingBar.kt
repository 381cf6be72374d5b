/*
 * Turns grade text into the rating and uses the small system rating bar style: "4.5" gives 4.5,
 * while null or "abc" give 0.
 */
package com.tellerel.core.uis

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRatingBar

/** Stars for a grade such as "4.5". */
class GradeRatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatRatingBar(context, attrs, android.R.attr.ratingBarStyleSmall) {
    fun setGrade(grade: String?) {
        rating = grade?.toFloatOrNull() ?: 0f
    }
}
