package com.tellerel.core.activities

import android.os.Bundle
import android.widget.TextView

/** A game category, by its name and id. */
class OtherSortActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = "${intent.getStringExtra("name")}（${intent.getStringExtra("type")}）"
        })
    }
}
