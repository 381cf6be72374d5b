/*
 * Shows a titled message dialog built on the fragment's context; requireContext throws if the
 * fragment is not attached, and the single button has no listener, so tapping it only closes the
 * dialog.
 */
package com.tellerel.core.extensions

import android.app.AlertDialog
import androidx.fragment.app.Fragment

object DialogUtils {
    fun showTipDialog(fragment: Fragment, title: String, message: String, button: String) {
        AlertDialog.Builder(fragment.requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(button, null)
            .show()
    }
}
