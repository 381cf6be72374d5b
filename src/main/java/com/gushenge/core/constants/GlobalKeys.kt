package com.gushenge.core.constants

/** The same BrowserActivity extras as consts.GlobalKeys. */
object GlobalKeys {
    const val title = com.gushenge.core.consts.GlobalKeys.TITLE
    const val url = com.gushenge.core.consts.GlobalKeys.LINK
}
