/*
 * Its whole content is one TextView reading 开服, built in code.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.widget.TextView

/** The 开服 page. */
class ServerActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "开服" })
    }
}
