/*
 * Checks the game detail screen and its comments tab against the stub server: media, fuli text,
 * related games, comment rows, likes, replies and empty states. open starts the screen through
 * GameDetailActivity1.start, launches the recorded intent and settles its requests. list lays a
 * RecyclerView out before returning so that its rows are bound. assertRowsSurviveRebinding rebinds
 * a comment list and checks that the nested lists per row do not grow.
 */
package com.tellerel.core

import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gushenge.core.beans.Pinglun
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.tellerel.core.activities.CommentDetailActivity
import com.tellerel.core.activities.GameDetailActivity1
import com.tellerel.core.fragments.feed.CommentFragment
import com.tellerel.core.fragments.feed.GameDetailFragment
import com.tellerel.core.uis.GradientTextView
import com.tellerel.core.utils.TextViewExpandableAnimation
import org.jetbrains.anko.dip
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class GameDetailTest : AppTest() {
    private fun open(id: String): GameDetailActivity1 {
        GameDetailActivity1.start(host, id)
        // settle waits for the requests the screen sends on start, so the asserts see loaded data.
        return launch(GameDetailActivity1::class.java).also { settle() }
    }

    /**
     * single() fails unless exactly one fragment of type T is attached.
     */
    private inline fun <reified T> GameDetailActivity1.tab(): T = supportFragmentManager.fragments.filterIsInstance<T>().single()

    private fun list(view: View, id: Int) = view.findViewById<RecyclerView>(id).also { layout(it) }

    /**
     * Casts every adapter item to Pinglun, so a list holding any other type fails here.
     */
    private fun comments(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data.map { it as Pinglun }

    /** Binds the rows of list again, as scrolling back to recycled rows does. */
    private fun rebind(list: RecyclerView) = repeat(2) { list.adapter!!.notifyDataSetChanged(); layout(list) }

    /** Each row's media list keeps one divider, and the first its all link and every reply. */
    private fun assertRowsSurviveRebinding(list: RecyclerView) {
        // Binding twice exposes rows that add a decoration or repeat replies on each bind. Each
        // row must still have one decoration and the first row three shown replies.
        rebind(list)
        assertEquals(listOf(1, 1), (0..1).map { row(list, it).findViewById<RecyclerView>(R.id.rvList).itemDecorationCount })
        assertEquals(View.VISIBLE, row(list, 0).findViewById<View>(R.id.tvPingLunAll).visibility)
        // near() takes the rvPingLun closest to the row's top, not one inside a nested row.
        assertEquals(3, row(list, 0).near<RecyclerView>(R.id.rvPingLun).adapter!!.itemCount)
        // The first comment holds five replies while its row shows three.
        assertEquals(5, comments(list)[0].son_list.size)
    }

    @Test
    fun gameDetailShowsMediaFuliLikesAndTwoComments() {
        val game = open("g101")
        val detail = game.tab<GameDetailFragment>().requireView()
        val images = list(detail, R.id.banner)
        assertEquals(4, images.adapter!!.itemCount)
        // The banner's four items start with the video header at row 0.
        val header = row(images, 0).findViewById<StandardGSYVideoPlayer>(R.id.scv)
        assertEquals("${server.url}/files/trailer.mp4", header.url)
        assertEquals("一款武侠题材的角色扮演游戏。", detail.findViewById<TextViewExpandableAnimation>(R.id.summary).text)
        // Fuli lines are joined with a newline, and when fuli is shown the weal image is hidden.
        assertEquals("首充双倍\n每日签到送元宝", detail.findViewById<TextView>(R.id.tvFuli).text.toString())
        assertEquals(View.GONE, detail.findViewById<View>(R.id.weal).visibility)

        val pinglun = list(detail, R.id.pinglun)
        assertEquals(listOf("pl1", "pl2"), comments(pinglun).map { it.id })
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.tvPingLunAll).visibility)
        row(pinglun, 0).performClick()
        // Tapping a comment row opens CommentDetailActivity with the Pinglun as the serializable
        // "comment" extra.
        assertEquals("pl1", (startedIntent(CommentDetailActivity::class.java).getSerializableExtra("comment") as Pinglun).id)
        row(pinglun, 0).findViewById<View>(R.id.tvLike).performClick()
        await { comments(pinglun)[0].is_zan == "1" }
        assertRowsSurviveRebinding(pinglun)

        // The second related game is g103.
        row(list(detail, R.id.like), 1).performClick()
        assertEquals("g103", startedIntent(GameDetailActivity1::class.java).getStringExtra("id"))

        // The all link must switch to the comments tab and resume it.
        detail.findViewById<View>(R.id.tvPingLunAll).performClick()
        settle()
        assertTrue(game.supportFragmentManager.fragments.any { it is CommentFragment && it.isResumed })

        // Starting the header video and then pausing the screen must stop playback.
        header.startButton.performClick()
        assertTrue(header.isPlaying)
        pause(game)
        assertTrue(!header.isPlaying)
    }

    @Test
    fun aGameWithoutFuliOrVideoShowsTheWealAndNoAllLink() {
        // Without fuli or a video, the weal image shows, the banner holds one item and the all
        // link is hidden.
        val detail = open("g102").tab<GameDetailFragment>().requireView()
        assertEquals(View.GONE, detail.findViewById<View>(R.id.tvFuli).visibility)
        assertEquals(View.VISIBLE, detail.findViewById<ImageView>(R.id.weal).visibility)
        assertEquals(1, list(detail, R.id.banner).adapter!!.itemCount)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.tvPingLunAll).visibility)

        // An unknown id must toast "游戏不存在".
        open("g999")
        assertEquals("游戏不存在", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun commentsTabShowsEachCommentWithMediaRatingAndReplies() {
        val game = open("g101")
        game.showTab(1)
        settle()
        val rows = list(game.tab<CommentFragment>().requireView(), R.id.rvList)
        // The comments tab shows three comments where the detail tab shows two.
        assertEquals(listOf("pl1", "pl2", "pl3"), comments(rows).map { it.id })
        val (images, video, plain) = (0 until 3).map { row(rows, it) }

        assertNotNull(images.findViewById<GradientTextView>(R.id.tvName).gradientColors)
        assertEquals(4.5f, images.findViewById<RatingBar>(R.id.rbStar).rating)
        val grid = images.findViewById<RecyclerView>(R.id.rvList)
        // Four images make the first cell span two columns and the grid two rows of 95dp; at
        // density 2 that is 380 px.
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanSizeLookup.getSpanSize(0))
        assertEquals(app.dip(95) * 2, grid.layoutParams.height)
        assertEquals(3, images.near<RecyclerView>(R.id.rvPingLun).adapter!!.itemCount)
        assertEquals(View.VISIBLE, images.findViewById<View>(R.id.tvPingLunAll).visibility)

        // A video comment's media list is 160dp tall.
        assertEquals(app.dip(160), video.findViewById<View>(R.id.rvList).layoutParams.height)
        layout(video.findViewById(R.id.rvList))
        assertEquals("${server.url}/files/clip.mp4", row(video.findViewById(R.id.rvList), 0).findViewById<StandardGSYVideoPlayer>(R.id.player).url)
        assertEquals(View.GONE, plain.findViewById<View>(R.id.rvList).visibility)
        assertEquals(View.GONE, plain.findViewById<View>(R.id.tvPingLunAll).visibility)

        plain.findViewById<View>(R.id.tvLike).performClick()
        await { comments(rows)[2].is_zan == "1" }
        assertRowsSurviveRebinding(rows)
        // A reply on the plain comment opens a detail screen showing a single line.
        row(rows, 2).findViewById<View>(R.id.tvReply).performClick()
        val detail = launch(CommentDetailActivity::class.java)
        assertEquals(listOf("老王：老王的评价：画面很好，玩法丰富。"), texts(detail.window.decorView))

        // Tapping the first comment's content opens its replies, shown as six texts.
        row(rows, 0).findViewById<View>(R.id.clContent).performClick()
        val replies = launch(CommentDetailActivity::class.java)
        assertEquals(6, texts(replies.window.decorView).size)
    }

    @Test
    fun aGameWithoutCommentsSaysSo() {
        val game = open("g103")
        // An empty comment list shows one row whose only text is "暂无评论", on both tabs.
        assertEquals("暂无评论", texts(row(list(game.tab<GameDetailFragment>().requireView(), R.id.pinglun), 0)).single())
        game.showTab(1)
        settle()
        assertEquals("暂无评论", texts(row(list(game.tab<CommentFragment>().requireView(), R.id.rvList), 0)).single())
    }
}
