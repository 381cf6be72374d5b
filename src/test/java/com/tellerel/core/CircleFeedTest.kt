/*
 * Drives the circle tab of the main screen and its post feed against the stub server, checking
 * what is shown and what each tap starts. openCircle builds MainActivity, waits for the stored top
 * tabs and then switches the bottom bar to the circle. feed shows a new feed fragment in the host
 * screen and waits until eight items are bound. rowOf lays the list out and skips the group
 * header, so its index lines up with feed.items.
 */
package com.tellerel.core

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.gushenge.core.beans.DynamicBean
import com.gushenge.core.beans.DynamicGameBean
import com.gushenge.core.config.Hins
import com.gushenge.core.prefs.AppPrefs
import com.jeremyliao.liveeventbus.LiveEventBus
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.activities.GameDetailActivity1
import com.tellerel.core.activities.MainActivity
import com.tellerel.core.activities.PingLunDetailActivity
import com.tellerel.core.activities.PinglunActivity
import com.tellerel.core.fragments.TabContentFragment
import com.tellerel.core.fragments.feed.FeedTabsFragment
import com.tellerel.core.fragments.feed.QuanziDynamicFragment
import com.tellerel.core.fragments.feed.QuanziTabFragment
import com.tellerel.core.uis.GradeRatingBar
import com.tellerel.core.uis.GradientTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class CircleFeedTest : AppTest() {
    private fun openCircle(): Pair<MainActivity, FeedTabsFragment> {
        val main = build(MainActivity::class.java)
        // Polls until the stored top tabs contain "视频", so the circle is opened only after that
        // data is in place.
        await { AppPrefs.getIndexTop().contains("视频") }
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.nav_circle
        // An always-true condition just idles the main looper once, which lets the navigation
        // change and its fragment transaction run.
        await { true }
        // single() fails the test unless exactly one FeedTabsFragment is attached.
        return main to main.supportFragmentManager.fragments.filterIsInstance<FeedTabsFragment>().single()
    }

    private val FeedTabsFragment.tabs get() = requireView().findViewById<TabLayout>(R.id.tabLayout)

    /**
     * Tabs carry a custom view, and the title checked is the TextView inside it. This throws if
     * the tab or its custom view is missing.
     */
    private fun TabLayout.title(i: Int) = getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.title)

    /**
     * Checks the tab titles and the tab opened from the stored position. Also checks the styling
     * of the selected and the video tab, the fragment behind each page, and moving tabs through
     * the event bus and the stored value.
     */
    @Test
    fun circleShowsTheStoredTabsAndStylesTheSelectedOne() {
        // Stores 2 as the tab to open. The asserts below expect the circle to select it and then
        // reset the stored value to 0.
        MyApplication.setQuanziTab(2)
        val (main, circle) = openCircle()
        val tabs = circle.tabs
        assertEquals(listOf("动态", "视频", "圈子", "直播"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        assertEquals(2, tabs.selectedTabPosition)
        assertEquals(0, MyApplication.getQuanziTab())
        // The selected title is expected at 18sp, which is 18 times scaledDensity; at a scaled
        // density of 1.5 that is 27 px.
        assertEquals(18f * app.resources.displayMetrics.scaledDensity, tabs.title(2).textSize)
        // ivLine marks the selected tab; img shows on the last tab but not on the second.
        assertEquals(View.VISIBLE, tabs.getTabAt(2)!!.customView!!.findViewById<View>(R.id.ivLine).visibility)
        assertEquals(View.VISIBLE, tabs.getTabAt(3)!!.customView!!.findViewById<View>(R.id.img).visibility)
        assertEquals(View.GONE, tabs.getTabAt(1)!!.customView!!.findViewById<View>(R.id.img).visibility)

        // Selecting the second tab should turn the bar black with white titles, including the
        // unselected first tab. Going back to the first should restore a white bar with #FF444444
        // for the unselected titles.
        tabs.getTabAt(1)!!.select()
        assertEquals(Color.BLACK, (tabs.background as ColorDrawable).color)
        assertEquals(Color.WHITE, tabs.title(1).currentTextColor)
        assertEquals(Color.WHITE, tabs.title(0).currentTextColor)
        tabs.getTabAt(0)!!.select()
        assertEquals(Color.WHITE, (tabs.background as ColorDrawable).color)
        assertEquals(Color.parseColor("#FF444444"), tabs.title(1).currentTextColor)

        val pager = circle.requireView().findViewById<ViewPager2>(R.id.viewpager)
        // Visits each of the four pages, idling after each switch. Fragments are gathered from
        // both the circle's child manager and the activity's manager, so a page fragment is found
        // wherever it is attached.
        val pages = (0 until 4).map { pager.currentItem = it; await { true }; circle.childFragmentManager.fragments + main.supportFragmentManager.fragments }
        assertTrue(pages.flatten().any { it is QuanziDynamicFragment })
        assertTrue(pages.flatten().any { it is QuanziTabFragment })
        assertTrue(pages.flatten().any { it is TabContentFragment })

        // Posting 5, past the last tab index, on the "QuanZi" channel must leave the first tab
        // selected.
        LiveEventBus.get<Int>("QuanZi").post(5)
        await { tabs.selectedTabPosition == 0 }
        // Leaving for home and coming back must apply the newly stored tab 3.
        MyApplication.setQuanziTab(3)
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.nav_home
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.nav_circle
        await { tabs.selectedTabPosition == 3 }
    }

    /**
     * Recreating the circle's view must not add the tabs twice. Removing the circle must leave no
     * feed fragment, and a later login event must not break the run.
     */
    @Test
    fun aNewViewShowsTheTabsOnceAndARemovedCircleLeavesNothingBehind() {
        MyApplication.setQuanziTab(0)
        val (main, circle) = openCircle()
        // Detach and attach destroy and rebuild the circle's view while keeping the fragment, so
        // the tab list is built again.
        main.supportFragmentManager.beginTransaction().detach(circle).commitNow()
        main.supportFragmentManager.beginTransaction().attach(circle).commitNow()
        settle()
        assertEquals(listOf("动态", "视频", "圈子", "直播"), (0 until circle.tabs.tabCount).map { circle.tabs.getTabAt(it)!!.text })
        main.supportFragmentManager.beginTransaction().remove(circle).commitNow()
        assertTrue(main.supportFragmentManager.fragments.none { it is QuanziDynamicFragment })
        LiveEventBus.get<Boolean>("login").post(true)
        // settle lets any requests started by the login event come back before the test ends.
        settle()
    }

    /**
     * Waits for at least eight items and for the adapter to hold that very list (===). Later
     * asserts and row lookups then read the same data the list binds.
     */
    private fun feed(): QuanziDynamicFragment = show(QuanziDynamicFragment.newInstance()).also { feed ->
        await { feed.items.size >= 8 && (feed.list.adapter as BaseQuickAdapter<*, *>).data === feed.items }
    }

    private val QuanziDynamicFragment.list get() = requireView().findViewById<RecyclerView>(R.id.rev)

    /** The row of the post or game at index of the feed's items, after the group header. */
    private fun QuanziDynamicFragment.rowOf(index: Int): View {
        // Laying out at full size makes sure the row is bound; the +1 skips the group header at
        // adapter position 0.
        layout(list)
        return row(list, index + 1)
    }

    /**
     * Checks the order of posts and games, the group header's taps, and the taps on a post and on
     * a game row.
     */
    @Test
    fun feedShowsGroupsAndPostsWithAGameAfterEveryThird() {
        val feed = feed()
        // A game follows every three posts: p1 to p3, g101, p4 to p6, g102.
        assertEquals(listOf("p1", "p2", "p3", "g101", "p4", "p5", "p6", "g102"),
            feed.items.take(8).map { (it as? DynamicBean)?.id ?: (it as DynamicGameBean).id })
        // Game entries carry itemType 1.
        assertEquals(1, feed.items[3].itemType)

        // Adapter row 0 is the group header, which holds its own nested list of groups.
        val groups = row(feed.list, 0).findViewById<RecyclerView>(R.id.rev)
        assertEquals(listOf("王者交流群", "原神攻略群"), (0 until 2).map { texts(row(groups, it)).single() })
        row(groups, 1).performClick()
        // Tapping a group opens BrowserActivity with the group's name as its title.
        val qun = startedIntent(BrowserActivity::class.java)
        assertEquals("原神攻略群", qun.getStringExtra("title"))

        feed.rowOf(0).performClick()
        assertEquals("p1", (startedIntent(PingLunDetailActivity::class.java).getSerializableExtra("data") as DynamicBean).id)
        val game = feed.rowOf(3)
        // The info line joins score, genre and size, and its exact spacing is part of the
        // expectation.
        assertEquals("9.1分  角色扮演   1.1G", game.findViewById<TextView>(R.id.tvType).text)
        assertEquals(4.5f, game.findViewById<GradeRatingBar>(R.id.ratingBar).rating)
        game.findViewById<View>(R.id.btnDetail).performClick()
        assertEquals("g101", startedIntent(GameDetailActivity1::class.java).getStringExtra("id"))
    }

    @Test
    fun postRowsShowNameColoursTagsAndMedia() {
        val feed = feed()
        // The first three rows are a post with a gradient name and tags, one with a single-colour
        // name and tags, and a plain one without tags or media.
        val (two, one, none) = listOf(0, 1, 2).map { feed.rowOf(it) }
        assertNotNull(two.findViewById<GradientTextView>(R.id.tvName).gradientColors)
        assertEquals(Color.parseColor("#E53935"), one.findViewById<GradientTextView>(R.id.tvName).currentTextColor)
        assertNull(none.findViewById<GradientTextView>(R.id.tvName).gradientColors)
        assertEquals(Color.parseColor("#FF6A3400"), two.findViewById<TextView>(R.id.tvTags).currentTextColor)
        assertEquals(Color.parseColor("#FFFF5D5D"), one.findViewById<TextView>(R.id.tvTags).currentTextColor)
        assertEquals(View.GONE, none.findViewById<View>(R.id.tvTags).visibility)

        val images = two.findViewById<RecyclerView>(R.id.revImg)
        assertEquals(4, images.adapter!!.itemCount)
        // With four images, the first cell spans two grid columns.
        assertEquals(2, (images.layoutManager as GridLayoutManager).spanSizeLookup.getSpanSize(0))
        val video = one.findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer)
        assertEquals(View.VISIBLE, video.visibility)
        assertEquals("${server.url}/files/clip.mp4", video.url)
        assertEquals(View.GONE, one.findViewById<View>(R.id.revImg).visibility)
        assertEquals(View.GONE, none.findViewById<View>(R.id.revImg).visibility)
        assertEquals(View.GONE, none.findViewById<View>(R.id.videoPlayer).visibility)
    }

    @Test
    fun aLikeFlipsIconAndCountAndNeedsASignedInUser() {
        val feed = feed()
        // A lambda so that every check fetches the row again after rowOf lays the list out anew.
        val zan = { feed.rowOf(2).findViewById<TextView>(R.id.tvZan) }
        // The third post starts liked; each tap flips icon and count, from 1 to 0 with ic_nozan
        // and then back to 1.
        assertEquals(R.drawable.ic_zan1, shadowOf(zan().compoundDrawables[0]).createdFromResId)
        zan().performClick()
        await { zan().text == "0" }
        assertEquals(R.drawable.ic_nozan, shadowOf(zan().compoundDrawables[0]).createdFromResId)
        zan().performClick()
        await { zan().text == "1" }

        // With nobody signed in, the like, post and group taps must all be refused. A toast
        // appears, nothing starts and the count stays at 1.
        Hins.userId = ""
        zan().performClick()
        feed.rowOf(0).performClick()
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
        row(row(feed.list, 0).findViewById(R.id.rev), 0).performClick()
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals("1", zan().text)
    }

    @Test
    fun feedPagesToTheLastAndShowsANewPostAfterRefresh() {
        val feed = feed()
        val adapter = feed.list.adapter as BaseQuickAdapter<*, *>
        // Points requests at an address nothing answers on, so the load-more and the refresh both
        // fail and the items must stay at eight.
        Hins.baseUrl = "http://127.0.0.1:1"
        feed.list.scrollToPosition(adapter.itemCount - 1)
        settle()
        pull(feed.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe))
        settle()
        assertEquals(8, feed.items.size)
        Hins.baseUrl = server.url
        layout(feed.list)
        // Tapping the last adapter row retries against the stub server. This adds two items ending
        // with p8, and after it the load-more footer is gone.
        row(feed.list, adapter.itemCount - 1).performClick()
        await { feed.items.size == 10 }
        assertTrue(adapter.loadMoreModule.isLoadEndMoreGone)
        assertEquals("p8", (feed.items.last() as DynamicBean).id)

        feed.requireView().findViewById<View>(R.id.btnPinglun).performClick()
        val write = launch(PinglunActivity::class.java)
        (find(write.window.decorView, "发布").parent as android.view.ViewGroup).getChildAt(0).let { it as EditText }.setText("新的一天")
        find(write.window.decorView, "发布").performClick()
        await { write.isFinishing }
        // A refresh after publishing must put the new post first, under the stub user's name.
        pull(feed.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe))
        await { (feed.items.firstOrNull() as? DynamicBean)?.content == "新的一天" }
        assertEquals("小明", (feed.items.first() as DynamicBean).pet_name)

        // A post sent straight through the request layer must show up only after the login event,
        // which is expected to reload the feed.
        com.gushenge.core.requests.DynamicRequest.publish("登录后的动态") {}
        await { true }
        LiveEventBus.get<Boolean>("login").post(true)
        await { (feed.items.firstOrNull() as? DynamicBean)?.content == "登录后的动态" }
    }
}
