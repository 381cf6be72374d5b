package com.tellerel.core

import android.app.Application
import com.gushenge.core.prefs.AppPrefs

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppPrefs.init(this)
    }

    companion object {
        private var quanziTab = 0

        /** The circle tab to select when the circle shows next. */
        @JvmStatic
        fun getQuanziTab(): Int = quanziTab

        @JvmStatic
        fun setQuanziTab(tab: Int) {
            quanziTab = tab
        }
    }
}
