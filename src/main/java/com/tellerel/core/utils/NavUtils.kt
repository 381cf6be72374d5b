package com.tellerel.core.utils

import android.content.Context
import com.gushenge.core.beans.Nav
import com.gushenge.core.consts.GlobalKeys
import com.tellerel.core.activities.BrowserActivity

object NavUtils {
    /** Opens the entry's page; an entry with login 1 first asks for a signed-in user. */
    fun openNav(context: Context, nav: Nav) {
        if (nav.login == 1 && !ImageNavigator.checkLogin(context)) return
        MyUtils.startActivity(context, BrowserActivity::class.java, GlobalKeys.TITLE to nav.name, GlobalKeys.LINK to nav.url)
    }
}
