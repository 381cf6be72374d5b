/*
 * Its whole content is one TextView reading 排行, built in code.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.widget.TextView

/** The 排行 page. */
class RankActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "排行" })
    }
}
