/*
 * Checks the member centre against the stub server: its header for an existing and a new member,
 * and the tabs for gift packs, frames, medals, names and coupons. The header tests launch the
 * activity through VipCentreActivity.start and wait for the member name. The tab tests show one
 * fragment on its own and wait until shown reports the rows they need. shown lays the list out and
 * reads the texts of its attached rows, so most checks compare what is on screen, not only the
 * adapter data that rows returns.
 */
package com.tellerel.core

import android.app.AlertDialog
import android.graphics.Color
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.gushenge.core.config.Hins
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.activities.v3.VipCentreActivity
import com.tellerel.core.fragments.feed.VipCentreFragment
import com.tellerel.core.fragments.feed.VipCentreFragment2
import com.tellerel.core.fragments.feed.VipCentreFragment3
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class VipCentreTest : AppTest() {
    /**
     * Waits until the member name is shown before any header check.
     */
    private fun open(): VipCentreActivity {
        VipCentreActivity.start(host)
        return launch(VipCentreActivity::class.java).also { centre -> await { centre.findViewById<TextView>(R.id.tvName).text.isNotEmpty() } }
    }

    private fun list(fragment: androidx.fragment.app.Fragment) = fragment.requireView().findViewById<RecyclerView>(R.id.rvList)

    private fun rows(fragment: androidx.fragment.app.Fragment) = (list(fragment).adapter as BaseQuickAdapter<*, *>).data

    /** The shown rows of the fragment's list, each as its texts. */
    private fun shown(fragment: androidx.fragment.app.Fragment): List<List<String>> {
        val list = list(fragment)
        layout(list)
        // Only attached rows are read, and rows with no text are dropped.
        return (0 until list.childCount).map { texts(list.getChildAt(it)) }.filter { it.isNotEmpty() }
    }

    /**
     * Gives null when no alert dialog has been shown yet.
     */
    private fun latestDialogMessage() = ShadowAlertDialog.getLatestAlertDialog()?.let {
        it.findViewById<TextView>(android.R.id.message).text.toString()
    }

    @Test
    fun headerShowsTheMemberAndOpensPayment() {
        val centre = open()
        val text = { id: Int -> centre.findViewById<TextView>(id) }
        assertEquals("小明", text(R.id.tvName).text)
        assertEquals("2027-06-30 到期", text(R.id.tvTime).text)
        // Progress, the experience tip and the -5 change are values from the stub member data, and
        // a fall is drawn in exp_red.
        assertEquals(25, centre.findViewById<ProgressBar>(R.id.progress).progress)
        assertEquals(centre.getString(R.string.exotips, 30, 90), text(R.id.tvExp).text)
        assertEquals("-5", text(R.id.tvUp).text)
        assertEquals(centre.getColor(R.color.exp_red), text(R.id.tvUp).currentTextColor)
        assertEquals("续费", text(R.id.tvOpen).text)
        val tabs = centre.findViewById<TabLayout>(R.id.table)
        assertEquals(listOf("礼包", "头像框", "勋章", "优惠券"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        assertEquals(View.VISIBLE, tabs.getTabAt(0)!!.customView!!.findViewById<View>(R.id.view).visibility)

        // Renewal opens the browser on the payment page of the stub server.
        text(R.id.tvOpen).performClick()
        val pay = startedIntent(BrowserActivity::class.java)
        assertEquals("续费vip", pay.getStringExtra("title"))
        assertEquals("${server.url}/files/pay.html", pay.getStringExtra("url"))

        // Without a user id the button only shows a toast, and no activity is started.
        Hins.userId = ""
        text(R.id.tvOpen).performClick()
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        assertNull(org.robolectric.Shadows.shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aNewMemberIsOfferedToJoinAndRisesInGreen() {
        // For the new member u2, the button offers to join, the change is drawn in exp_green, and
        // the up arrow is hidden.
        Hins.userId = "u2"
        val centre = open()
        assertEquals("开通", centre.findViewById<TextView>(R.id.tvOpen).text)
        assertEquals(centre.getColor(R.color.exp_green), centre.findViewById<TextView>(R.id.tvUp).currentTextColor)
        assertEquals(View.GONE, centre.findViewById<View>(R.id.imgUp).visibility)
    }

    /** Searches the tab for key and waits until its rows are games, all pages loaded. */
    private fun searchFor(fragment: androidx.fragment.app.Fragment, key: String, vararg games: String) {
        fragment.requireView().findViewById<EditText>(R.id.search).setText(key)
        fragment.requireView().findViewById<View>(R.id.ivSearch).performClick()
        // The first text of each shown row must equal games in order, so the wait ends only when
        // exactly these games are on screen.
        await { shown(fragment).map { it[0] } == games.toList() }
    }

    @Test
    fun giftPacksSearchLoadMoreAndClaim() {
        val gifts = show(VipCentreFragment2.create(0))
        // Five games are expected both on screen and in the adapter data.
        await { shown(gifts).size == 5 }
        assertEquals(listOf("王者荣耀", "原神", "和平精英", "王者模拟战", "王者万象棋"), shown(gifts).map { it[0] })
        assertEquals(5, rows(gifts).size)

        // Gives gift i of the first game, taken from the nested list in that game's row.
        val wangzhe = { i: Int -> row(row(list(gifts), 0).findViewById(R.id.revItem), i) }
        // Claiming a gift shows its code in a dialog and marks it 已领取, and tapping a claimed gift
        // shows its code again.
        find(wangzhe(0), "领取").performClick()
        await { latestDialogMessage() == "领取成功，礼包码：WZ-8866" }
        await { texts(wangzhe(0)) == listOf("新手礼包", "已领取") }
        find(wangzhe(1), "已领取").performClick()
        await { latestDialogMessage() == "礼包码：WZ-1234" }
        // The third game's first gift cannot be claimed, so its button is disabled.
        assertFalse(row(row(list(gifts), 2).findViewById(R.id.revItem), 0).findViewById<View>(R.id.tvGet).isEnabled)

        val search = gifts.requireView().findViewById<EditText>(R.id.search)
        searchFor(gifts, "王者", "王者荣耀", "王者模拟战", "王者万象棋")
        searchFor(gifts, "原神", "原神")
        // Clearing the search brings back the list starting with 王者荣耀.
        gifts.requireView().findViewById<View>(R.id.ivClean).performClick()
        settle()
        assertEquals("王者荣耀", shown(gifts)[0][0])
        // The keyboard's search action also runs a search.
        search.setText("和平")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        await { rows(gifts).size == 1 }
        val swipe = gifts.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe)
        // After a pull refresh, 王者荣耀 is first again instead of the single search result.
        pull(swipe)
        await { !swipe.isRefreshing }
        assertEquals("王者荣耀", shown(gifts)[0][0])
    }

    @Test
    fun wearAndTakeOffMoveTheWornMark() {
        val posted = arrayListOf<String>()
        // Frame posts are kept as they are and medal posts get an icon: prefix, so one list shows
        // both kinds in order.
        LiveEventBus.get<String>("frame_img").observeForever { posted.add(it) }
        LiveEventBus.get<String>("icon_img").observeForever { posted.add("icon:$it") }
        val frames = show(VipCentreFragment3.newInstance(1))
        await { shown(frames).size == 3 }
        // Rows change in place, as they do without change animations.
        list(frames).itemAnimator = null
        // The first frame is worn, and the locked frame's button is disabled.
        assertEquals(listOf("脱下", "穿戴", "穿戴"), shown(frames).map { it.last() })
        assertFalse(find(list(frames), "王者头像框（未解锁）").let { (it.parent.parent as View).findViewById<View>(R.id.tvAction).isEnabled })

        // Wearing the second frame moves the worn mark to it and posts its picture address on
        // frame_img.
        find(list(frames), "穿戴").performClick()
        await { shown(frames).map { it.last() } == listOf("穿戴", "脱下", "穿戴") }
        await { posted == listOf("${server.url}/files/face.png") }
        // The worn row's background has no tint.
        assertNull((find(list(frames), "脱下").parent as View).backgroundTintList)
        // Taking the frame off leaves none worn and posts an empty string.
        find(list(frames), "脱下").performClick()
        await { shown(frames).map { it.last() } == listOf("穿戴", "穿戴", "穿戴") }
        await { posted.last() == "" }

        val medals = show(VipCentreFragment3.newInstance(4))
        await { shown(medals).size == 2 }
        assertEquals(listOf("小明", "签到勋章", "穿戴"), shown(medals)[1])
        find(list(medals), "穿戴").performClick()
        // Wearing a medal posts its icon address on icon_img.
        await { posted.last() == "icon:${server.url}/files/icon.png" }

        val names = show(VipCentreFragment3.newInstance(2))
        await { shown(names).size == 2 }
        // In the name tab, the current name has no action button and shows 当前.
        assertEquals(View.GONE, list(names).getChildAt(0).findViewById<View>(R.id.tvAction).visibility)
        assertEquals("当前", shown(names)[0].last())
    }

    @Test
    fun couponsLoadEveryPageOnceAndClaimOnlyWhenClaimable() {
        val coupons = show(VipCentreFragment.newInstance(3))
        // The base address points at a closed port while the first two games are awaited and laid
        // out. It is restored before row 2, the row past those games, is tapped to load the rest.
        Hins.baseUrl = "http://127.0.0.1:1"
        await { rows(coupons).size == 2 }
        shown(coupons)
        settle()
        Hins.baseUrl = server.url
        row(list(coupons), 2).performClick()
        await { shown(coupons).size == 5 }
        settle()
        // All five games must appear exactly once, which the adapter count also checks.
        assertEquals(listOf("王者荣耀", "原神", "和平精英", "王者模拟战", "王者万象棋"), shown(coupons).map { it[0] })
        assertEquals(5, rows(coupons).size)
        // Lays the list out again before every look-up, then takes coupon i from the nested list
        // of the given game's row.
        val item = { game: Int, i: Int -> layout(list(coupons)); row(row(list(coupons), game).findViewById(R.id.revItem), i) }
        find(item(4, 0), "领取").performClick()
        await { texts(item(4, 0)) == listOf("满60减12", "已领取") }
        // Claiming the first coupon of 王者荣耀 leaves its second coupon disabled.
        find(item(0, 0), "领取").performClick()
        await { texts(item(0, 0)) == listOf("满30减5", "已领取") }
        assertFalse(item(0, 1).findViewById<View>(R.id.tvGet).isEnabled)
        // A coupon can read 领取 and still be disabled when it cannot be claimed.
        assertEquals(listOf("满20减3", "领取"), texts(item(2, 0)))
        assertFalse(item(2, 0).findViewById<View>(R.id.tvGet).isEnabled)
        searchFor(coupons, "王者", "王者荣耀", "王者模拟战", "王者万象棋")
    }
}
