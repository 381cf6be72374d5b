/*
 * Opens an AlertDialog holding a single EditText that shows the given hint, and one send button
 * that hands the typed text to send. showCommentDialog is showReplyDialog with a fixed hint.
 */
package com.tellerel.core.dialog

import android.app.Activity
import android.app.AlertDialog
import android.widget.EditText

/** Dialogs that take a comment or a reply; empty text is not sent. */
object KeyboardUtils {
    fun showCommentDialog(activity: Activity, send: (String) -> Unit) = showReplyDialog(activity, "说点什么吧", send)

    fun showReplyDialog(activity: Activity, hint: String, send: (String) -> Unit) {
        val input = EditText(activity).apply { this.hint = hint }
        AlertDialog.Builder(activity)
            .setView(input)
            .setPositiveButton("发送") { _, _ ->
                val text = input.text.toString().trim()
                // Trimming first means "  hi " sends "hi" and blank input sends nothing; the
                // dialog closes after the tap either way.
                if (text.isNotEmpty()) send(text)
            }
            .show()
    }
}
