/*
 * Hosts two fragments in one container and switches between them by hiding one and showing the
 * other, so each keeps its state. The circle fragment is created only the first time it is asked
 * for.
 */
package com.tellerel.core.activities

import android.os.Bundle
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.gushenge.core.prefs.AppPrefs
import com.gushenge.core.requests.HomeRequest
import com.tellerel.core.R
import com.tellerel.core.fragments.feed.FeedTabsFragment
import com.tellerel.core.fragments.feed.HomeRecomFragment

/** The launcher: the home feed and the circle, switched by the bottom navigation. */
class MainActivity : BaseActivity() {
    /**
     * Created with the activity and added in onCreate, so the home feed is the first screen.
     */
    private val home = HomeRecomFragment()
    /**
     * Null until the bottom navigation first asks for the circle.
     */
    private var circle: FeedTabsFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The circle reads its tabs from AppPrefs when it is first shown.
        HomeRequest.getIndexTop { tabs -> tabs?.let { AppPrefs.setIndexTop(Gson().toJson(it)) } }
        supportFragmentManager.beginTransaction().add(R.id.container, home).commit()
        findViewById<BottomNavigationView>(R.id.navigation).setOnItemSelectedListener {
            // Any item other than nav_circle shows the home feed. Returning true lets the item
            // show as selected.
            show(it.itemId == R.id.nav_circle)
            true
        }
    }

    private fun show(showCircle: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        // The new fragment is added in the same transaction that shows it, so it exists before
        // hide or show acts on it.
        val feed = circle ?: FeedTabsFragment().also {
            circle = it
            transaction.add(R.id.container, it)
        }
        if (showCircle) transaction.hide(home).show(feed) else transaction.hide(feed).show(home)
        transaction.commit()
    }
}
