/*
 * Drives the main activity's home feed against the stub server and checks which sections it
 * builds, in what order, and where a tap in each one leads. Every helper reads home, so open must
 * run first in each test. section and nested then turn a section type and a position into the row
 * view to click. The second test rewrites the stub data and restarts the server before opening, so
 * the feed is built from the trimmed sources.
 */
package com.tellerel.core

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.gushenge.core.beans.HomeV3MultiItem
import com.gushenge.core.beans.Slide
import com.gushenge.core.config.Hins
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.activities.GameDetailActivity1
import com.tellerel.core.activities.MainActivity
import com.tellerel.core.activities.OtherSortActivity
import com.zhpan.bannerview.BannerViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.nio.file.Files

class HomeFeedTest : AppTest() {
    /**
     * Set by open to the feed list; sections, section and titles all read it.
     */
    private lateinit var home: RecyclerView

    /**
     * Waits until the feed adapter holds at least one section, then lays the list out so that row
     * has views to return.
     */
    private fun open(): MainActivity = build(MainActivity::class.java).also { main ->
        home = main.findViewById(R.id.rvRecom)
        await { sections().isNotEmpty() }
        layout(home)
    }

    private fun sections() = (home.adapter as BaseQuickAdapter<*, *>).data.map { it as HomeV3MultiItem }

    /**
     * Finds the nth section of a type by its adapter position, laying the list out first so the
     * row exists. With the feed of the first test, type 7 sits at positions 3, 5 and 6, so
     * section(7, 1) gives row 5. Asking for more sections of a type than there are throws.
     */
    private fun section(type: Int, n: Int = 0): View {
        layout(home)
        return row(home, sections().withIndex().filter { it.value.itemType == type }[n].index)
    }

    /**
     * Type 7 sections appear once per category, so each gets its category name added to tell them
     * apart.
     */
    private fun titles() = sections().map { if (it.itemType == 7) "7:" + it.fenlei1.name else it.itemType.toString() }

    private fun nested(view: View, position: Int): View = view.findViewById<RecyclerView>(R.id.rvList).let {
        layout(it)
        row(it, position)
    }

    @Test
    fun homeShowsItsSectionsInOrderAndOpensWhatIsTapped() {
        open()
        // The three type 7 sections come one per category of the stub data, placed around the type
        // 6 section and before type 4.
        assertEquals(listOf("0", "8", "5", "7:角色扮演", "6", "7:策略", "7:休闲", "4"), titles())
        assertEquals(listOf("重磅推荐", "不能错过的精品游戏"), texts(section(5)).take(2))
        assertEquals("官方推荐", texts(section(6))[0])

        row(section(0).findViewById<BannerViewPager<Slide>>(R.id.banner), 0).performClick()
        assertEquals("g101", startedIntent(GameDetailActivity1::class.java).getStringExtra("id"))
        nested(section(8), 1).performClick()
        assertEquals("礼包", startedIntent(BrowserActivity::class.java).getStringExtra("title"))
        nested(section(5), 3).performClick()
        assertEquals("g104", startedIntent(GameDetailActivity1::class.java).getStringExtra("id"))
        nested(section(7, 1), 0).performClick()
        assertEquals("g104", startedIntent(GameDetailActivity1::class.java).getStringExtra("id"))
        nested(section(6), 0).performClick()
        assertEquals("g102", startedIntent(GameDetailActivity1::class.java).getStringExtra("id"))
        assertEquals(listOf("其他热门分类", "策略", "休闲"), texts(section(4)).filter { it.isNotEmpty() })
        nested(section(4), 1).performClick()
        val sort = startedIntent(OtherSortActivity::class.java)
        assertEquals("f3" to "休闲", sort.getStringExtra("type") to sort.getStringExtra("name"))

        // With no user id, the fourth function entry shows a login toast instead of opening a
        // page.
        Hins.userId = ""
        nested(section(8), 3).performClick()
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())

        // The refresh is expected to be over at once, and after it settles the feed still holds
        // eight sections rather than a second copy.
        pull(home.parent as SwipeRefreshLayout)
        assertFalse((home.parent as SwipeRefreshLayout).isRefreshing)
        settle()
        assertEquals(8, sections().size)
    }

    @Test
    fun emptySourcesAddNoSection() {
        val dir = Files.createTempDirectory("home").toFile()
        val data = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject
        data.getAsJsonObject("home").apply {
            add("slide", JsonArray())
            add("guanfangtuijian", JsonArray())
            // Keeps only the first category.
            getAsJsonArray("fenlei").apply { while (size() > 1) remove(1) }
        }
        File(dir, "data.json").writeText(data.toString())
        // The server is restarted on the temporary folder and baseUrl is repointed before open, so
        // the first feed request already reads the trimmed data.
        server.stop()
        server = StubServer(dir).start()
        Hins.baseUrl = server.url
        open()
        // Empty banner and recommendation lists drop sections 0 and 6. With a single category
        // there is only one category section and no type 4 section of other categories.
        assertEquals(listOf("8", "5", "7:角色扮演"), titles())
    }

    @Test
    fun functionPagesMarkTheIndicatorOfThePageShown() {
        open()
        val grid = section(8)
        val pages = grid.findViewById<RecyclerView>(R.id.rvList)
        val lines = grid.findViewById<RecyclerView>(R.id.revLin)
        // Two indicator entries mean the function grid has two pages.
        await { lines.adapter?.itemCount == 2 }
        layout(lines)
        assertEquals(listOf(true, false), (0 until 2).map { row(lines, it).isSelected })
        assertEquals(5, pages.childCount)
        // Scrolling by one list width moves to the second page, whose two entries are then the
        // only children.
        pages.scrollBy(pages.width, 0)
        layout(lines)
        assertEquals(listOf(false, true), (0 until 2).map { row(lines, it).isSelected })
        assertEquals(listOf("活动", "客服"), (0 until pages.childCount).map { texts(pages.getChildAt(it)).last() })
    }

    @Test
    fun theBannerTurnsOnlyWhileItIsOnScreen() {
        open()
        val banner = section(0).findViewById<BannerViewPager<Slide>>(R.id.banner)
        assertTrue(banner.isLooping)
        // A fixed 1080 by 800 layout lets a 3000 pixel scroll carry the banner off screen, and
        // scrolling back must restart it.
        home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        home.layout(0, 0, 1080, 800)
        home.scrollBy(0, 3000)
        assertFalse(banner.isLooping)
        home.scrollBy(0, -3000)
        assertTrue(banner.isLooping)
    }
}
