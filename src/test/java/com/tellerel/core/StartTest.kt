/*
 * Builds the main activity, waits for the home feed, prints its texts and draws the whole window
 * into a PNG. It then switches the bottom navigation to the circle page and checks that page's
 * four tabs and one group name.
 */
package com.tellerel.core

import android.graphics.Bitmap
import android.graphics.Canvas
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.tellerel.core.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

/** The start: the launcher against the stub server; prints what shows and saves target/start.png. */
class StartTest : AppTest() {
    @Test
    fun launcherShowsHomeThenTheCircle() {
        val main = build(MainActivity::class.java)
        await { texts(main.window.decorView).contains("重磅推荐") }
        settle()
        val decor = main.window.decorView
        println("Home:\n" + texts(decor).joinToString(" | "))
        // createBitmap needs a nonzero width and height, so the window must already be laid out at
        // this point.
        val screen = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(screen))
        File("target/start.png").outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }

        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.nav_circle
        settle()
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        println("Circle:\n" + texts(decor).joinToString(" | "))
        assertEquals(listOf("动态", "视频", "圈子", "直播"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        assertTrue(texts(decor).contains("王者交流群"))
    }
}
