/*
 * Opens the live room screen against the stub server and checks the stream, the tabs, subscribing,
 * gift effects, back handling and an unknown room. Each test passes the room id through
 * LiveActivity.start from host and then launches the activity. loaded waits until the video player
 * has a stream address. Gifts are posted on the RoomGift event bus channel and the room is closed
 * with closeRoom.
 */
package com.tellerel.core

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.gushenge.core.beans.RoomGift
import com.gushenge.core.config.Hins
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tellerel.core.activities.live.LiveActivity
import com.tellerel.core.utils.SampleLiveVideo
import com.google.android.material.tabs.TabLayout
import com.opensource.svgaplayer.SVGAImageView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class LiveActivityTest : AppTest() {
    /**
     * The room id goes through LiveActivity.start before the launch that picks it up.
     */
    private fun open(roomId: String = "1001"): LiveActivity {
        LiveActivity.start(host, roomId)
        return launch(LiveActivity::class.java)
    }

    private val LiveActivity.video get() = findViewById<SampleLiveVideo>(R.id.video)

    private fun LiveActivity.loaded() = apply { await { video.url != null } }

    @Test
    fun liveRoomPlaysWithTabsAndFollow() {
        val room = open().loaded()
        assertEquals("${server.url}/files/live.m3u8", room.video.url)
        assertEquals("王者峡谷夜战", room.video.titleTextView.text)
        assertEquals("1.2万", room.video.tvHot.text)
        assertTrue(room.video.isPlaying)
        assertEquals(View.GONE, room.video.startButton.visibility)
        val tabs = room.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("聊天", "排行"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        assertEquals(0, tabs.selectedTabPosition)
        val title = { i: Int -> tabs.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.title) }
        // The selected tab's title turns orange. After switching tabs, the old title is expected
        // at 14sp, scaled by the display's font density.
        assertEquals(Color.parseColor("#FFF77105"), title(0).currentTextColor)
        tabs.getTabAt(1)!!.select()
        assertEquals(Color.parseColor("#FFF77105"), title(1).currentTextColor)
        assertEquals(14f * app.resources.displayMetrics.scaledDensity, title(0).textSize)

        // The label is awaited after each tap rather than checked at once, and a second tap must
        // bring back 订阅.
        val follow = room.findViewById<TextView>(R.id.mbtCollect)
        assertEquals("订阅", follow.text)
        follow.performClick()
        await { follow.text == "已订阅" }
        follow.performClick()
        await { follow.text == "订阅" }
    }

    @Test
    fun giftsShowByKindAndHideAfterTheirTime() {
        val room = open().loaded()
        val svga = room.findViewById<SVGAImageView>(R.id.ivSvg)
        // Kind 2 carries an SVGA address in the second argument. The last argument matches the
        // seconds advanced before the effect is expected to hide.
        LiveEventBus.get<RoomGift>("RoomGift").post(RoomGift("2", "${server.url}/files/gift.svga", "", 3))
        await { svga.entity != null }
        assertEquals(View.VISIBLE, svga.visibility)
        assertTrue(svga.isAnimating)
        advance(3)
        assertEquals(View.GONE, svga.visibility)

        // An SVGA file the server does not have leaves the view hidden, with no animation loaded.
        LiveEventBus.get<RoomGift>("RoomGift").post(RoomGift("2", "${server.url}/files/missing.svga", "", 3))
        await { svga.visibility == View.GONE }
        assertNull(svga.entity)

        val image = room.findViewById<View>(R.id.ivShowGif)
        // Kinds 0 and 1 both show in the same image view. Kind 0 takes its address from the third
        // argument and kind 1 from the second.
        LiveEventBus.get<RoomGift>("RoomGift").post(RoomGift("0", "", "${server.url}/files/icon.png", 2))
        await { image.visibility == View.VISIBLE }
        advance(2)
        assertEquals(View.GONE, image.visibility)
        LiveEventBus.get<RoomGift>("RoomGift").post(RoomGift("1", "${server.url}/files/pic.png", "", 1))
        await { image.visibility == View.VISIBLE && (image as android.widget.ImageView).drawable != null }
        advance(1)
        assertEquals(View.GONE, image.visibility)
    }

    @Test
    fun backLeavesFullscreenFirstThenLeavesTheRoom() {
        val room = open().loaded()
        room.video.fullscreenButton.performClick()
        assertTrue(room.video.isIfCurrentIsFullscreen())
        room.video.backButton.performClick()
        assertFalse(room.video.isIfCurrentIsFullscreen())
        assertFalse(room.isFinishing)
        // The second back leaves the room, yet playback is expected to go on until the activity is
        // destroyed.
        room.onBackPressed()
        assertTrue(room.isFinishing)
        assertTrue(GSYVideoManager.instance().isPlaying)
        destroy(room)
        assertFalse(GSYVideoManager.instance().isPlaying)

        // With the user id set to host, a closeRoom event posted on the bus is expected to finish
        // the room.
        Hins.userId = "host"
        val own = open().loaded()
        LiveEventBus.get<Int>("closeRoom").post(1)
        await { own.isFinishing }
    }

    @Test
    fun unknownRoomLoadsNothing() {
        // Room 404 gives no stream and no tabs, and back still finishes the screen.
        val room = open("404")
        settle()
        assertNull(room.video.url)
        assertEquals(0, room.findViewById<TabLayout>(R.id.tabLayout).tabCount)
        room.onBackPressed()
        assertTrue(room.isFinishing)
    }
}
