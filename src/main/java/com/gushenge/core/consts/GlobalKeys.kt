package com.gushenge.core.consts

/** Extras of BrowserActivity. */
object GlobalKeys {
    const val TITLE = "title"
    const val LINK = "url"
}
