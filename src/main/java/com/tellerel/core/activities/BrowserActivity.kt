/*
 * Builds its layout in code, with no layout resource.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import com.gushenge.core.consts.GlobalKeys

/** Shows the page of the link extra under its title. */
class BrowserActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val web = WebView(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                text = intent.getStringExtra(GlobalKeys.TITLE)
                textSize = 18f
                setPadding(24, 24, 24, 24)
            })
            // Height 0 with weight 1 gives the WebView all the space left below the title.
            addView(web, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        // Without a link extra an empty URL is loaded instead of passing null.
        web.loadUrl(intent.getStringExtra(GlobalKeys.LINK) ?: "")
    }
}
