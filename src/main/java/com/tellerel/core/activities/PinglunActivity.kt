/*
 * A text field and a publish button built in code; the page closes only when the server answers
 * true.
 */
package com.tellerel.core.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.gushenge.core.requests.DynamicRequest

/** Writes a post and publishes it. */
class PinglunActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input = EditText(this).apply { hint = "分享新鲜事" }
        val publish = Button(this).apply { text = "发布" }
        publish.setOnClickListener {
            // The text is trimmed, so blank input sends nothing.
            val text = input.text.toString().trim()
            // A null or false answer leaves the page open, with the text kept for another try.
            if (text.isNotEmpty()) DynamicRequest.publish(text) { if (it == true) finish() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(input)
            addView(publish)
        })
    }

    companion object {
        fun start(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, PinglunActivity::class.java))
        }
    }
}
