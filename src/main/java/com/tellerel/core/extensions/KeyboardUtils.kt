/*
 * Hides the soft keyboard through editText's window token, which exists only while the field is
 * attached to a window; no flags are passed.
 */
package com.tellerel.core.extensions

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeyboardUtils {
    fun hideKeyboard(activity: Activity, editText: EditText) {
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(editText.windowToken, 0)
    }
}
