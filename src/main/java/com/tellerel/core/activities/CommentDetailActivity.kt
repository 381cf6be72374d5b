/*
 * Builds a scrolling column in code: the comment's author and text first, then one indented line
 * for each reply. start and open are the same entry point.
 */
package com.tellerel.core.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.gushenge.core.beans.Pinglun

/** One game comment with its replies. */
class CommentDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to an empty Pinglun, so the page shows only "：" instead of
        // failing.
        val comment = intent.getSerializableExtra("comment") as Pinglun? ?: Pinglun()
        val column = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        column.addView(TextView(this).apply {
            text = "${comment.user_name}：${comment.content}"
            textSize = 16f
            setPadding(24, 24, 24, 24)
        })
        // Only the direct replies in son_list are drawn; a reply's own son_list is not walked.
        comment.son_list.forEach { reply ->
            column.addView(TextView(this).apply {
                text = "${reply.user_name} 回复：${reply.content}"
                // A left padding of 48, against 24 for the comment, indents the replies under it.
                setPadding(48, 8, 24, 8)
            })
        }
        setContentView(ScrollView(this).apply { addView(column) })
    }

    companion object launcher {
        /**
         * A null context makes this do nothing. A null comment still opens the page, which then
         * shows an empty comment.
         */
        fun start(context: Context?, comment: Pinglun?) {
            context?.startActivity(Intent(context, CommentDetailActivity::class.java).putExtra("comment", comment))
        }

        fun open(context: Context?, comment: Pinglun?) = start(context, comment)
    }
}
