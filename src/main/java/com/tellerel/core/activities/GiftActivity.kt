/*
 * Its whole content is one TextView reading 礼包, built in code.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.widget.TextView

/** The 礼包 page. */
class GiftActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "礼包" })
    }
}
