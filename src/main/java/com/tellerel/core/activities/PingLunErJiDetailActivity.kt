/*
 * Shows a post comment and its replies in a scrolling column above a reply button. The comment
 * passed in is drawn at once; then getCommentDetail fetches it again and redraws it from the
 * server's copy. The same load runs after each reply that is sent, so the new reply appears.
 */
package com.tellerel.core.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.gushenge.core.beans.DynamicBean
import com.gushenge.core.requests.CommentRepository
import com.tellerel.core.dialog.KeyboardUtils

/** A post comment with all its replies; a reply sets RESULT_OK so the post reloads. */
class PingLunErJiDetailActivity : BaseActivity() {
    /**
     * A field, so show can rebuild its rows both from onCreate and from the load callback.
     */
    private lateinit var column: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Precondition: the data extra must be a DynamicBean, as start supplies it, or this cast
        // throws.
        val comment = intent.getSerializableExtra("data") as DynamicBean
        // The post id, needed to send a reply; empty when the extra is missing.
        val postId = intent.getStringExtra("id") ?: ""
        column = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // A failed load (null) leaves the rows that are already shown.
        val load = { CommentRepository.getCommentDetail(comment.id) { it?.let(::show) } }
        val reply = Button(this).apply { text = "回复" }
        reply.setOnClickListener {
            // The reply goes to post postId with this comment's id as its parent.
            KeyboardUtils.showReplyDialog(this, "回复@" + comment.pet_name) { text ->
                CommentRepository.sendComment(postId, comment.id, null, text) { sent ->
                    if (sent) {
                        // Set before the reload, so the caller learns of the reply even if the
                        // reload fails.
                        setResult(Activity.RESULT_OK)
                        load()
                    }
                }
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(ScrollView(context).apply { addView(column) }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(reply)
        })
        show(comment)
        load()
    }

    private fun show(comment: DynamicBean) {
        // Clears first because show runs again after every load; without this the rows would
        // repeat.
        column.removeAllViews()
        column.addView(TextView(this).apply {
            text = "${comment.pet_name}：${comment.content}"
            textSize = 16f
        })
        // Replies come from data; when it is null only the comment is shown.
        comment.data?.forEach { reply -> column.addView(TextView(this).apply { text = "${reply.pet_name}：${reply.content}" }) }
    }

    companion object {
        fun start(activity: Activity, comment: DynamicBean, postId: String) {
            val intent = Intent(activity, PingLunErJiDetailActivity::class.java).putExtra("data", comment).putExtra("id", postId)
            // Started for a result with request code 10000, so the caller can reload on RESULT_OK.
            activity.startActivityForResult(intent, 10000)
        }
    }
}
