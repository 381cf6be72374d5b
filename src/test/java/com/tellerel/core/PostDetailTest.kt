/*
 * Opens the post detail screen for posts of the stub server and checks the post header, its media,
 * the comment list, liking, commenting, replying, and leaving fullscreen before leaving the
 * screen. open waits for the page title and lets pending work settle, so every test starts with
 * the post and its comments shown. Comments and replies are written through the latest alert
 * dialog with send. The reply screen is started for result, and the last reply test hands its
 * result back itself.
 */
package com.tellerel.core

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gushenge.core.beans.DynamicBean
import com.gushenge.core.config.Hins
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.tellerel.core.activities.PingLunDetailActivity
import com.tellerel.core.activities.PingLunErJiDetailActivity
import com.tellerel.core.uis.GradientTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class PostDetailTest : AppTest() {
    /**
     * The post is passed as a DynamicBean holding only its id. Waiting for the title and then
     * settling leaves the post loaded before any check.
     */
    private fun open(id: String): PingLunDetailActivity {
        PingLunDetailActivity.start(host, DynamicBean(id = id))
        return launch(PingLunDetailActivity::class.java).also { post ->
            await { post.findViewById<TextView>(R.id.tvTitle).text == "评论详情" }
            settle()
        }
    }

    private val PingLunDetailActivity.list get() = findViewById<RecyclerView>(R.id.rvList1)

    /**
     * The adapter data holds only comments, so comments[0] is the comment shown in row 1.
     */
    private val PingLunDetailActivity.comments get() = (list.adapter as BaseQuickAdapter<*, *>).data.map { it as DynamicBean }

    /** Row 0 is the post, then its comments. */
    private fun PingLunDetailActivity.row(i: Int): View {
        layout(list)
        return row(list, i)
    }

    /**
     * Writes text into the input of the most recent alert dialog and presses its positive button.
     * When a hint is given, it must match the input's hint, which names the person being answered.
     */
    private fun send(text: String, hint: String? = null) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val input = shadowOf(dialog).view as EditText
        hint?.let { assertEquals(it, input.hint) }
        input.setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * Gives the resource id of the drawable on one side of a text view, 0 for left and 1 for top,
     * so liked and unliked icons can be told apart.
     */
    private fun icon(view: TextView, side: Int) = shadowOf(view.compoundDrawables[side]).createdFromResId

    @Test
    fun postShowsWithItsCommentsAndTakesCommentsRepliesAndLikes() {
        val post = open("p1")
        val header = post.row(0)
        assertEquals("阿强", header.findViewById<TextView>(R.id.tvName).text)
        assertNotNull(header.findViewById<GradientTextView>(R.id.tvName).gradientColors)
        assertEquals("回复：阿强", post.findViewById<TextView>(R.id.tvSubmit).hint)
        val images = header.findViewById<RecyclerView>(R.id.rvList2)
        assertEquals(4, images.adapter!!.itemCount)
        // Each of the four images takes 3 spans of the grid, while the single image of post p5
        // takes 6.
        assertEquals(listOf(3, 3, 3, 3), (0 until 4).map { (images.layoutManager as GridLayoutManager).spanSizeLookup.getSpanSize(it) })
        val like = header.findViewById<TextView>(R.id.tvDianzan)
        assertEquals(R.drawable.ic_nozan, icon(like, 0))
        like.performClick()
        // The like count rises to 4 and the icon switches from ic_nozan to ic_zan1.
        await { like.text == "4" }
        assertEquals(R.drawable.ic_zan1, icon(like, 0))

        assertEquals(listOf("pc1", "pc2"), post.comments.map { it.id })
        // The first comment shows two replies inline with a link to all three. The second comment
        // has no replies, so both its link and its list are hidden.
        assertEquals("查看全部 3 条回复", post.row(1).near<TextView>(R.id.tvShow).text)
        assertEquals(2, post.row(1).findViewById<RecyclerView>(R.id.rvList).adapter!!.itemCount)
        assertEquals(View.GONE, post.row(2).near<View>(R.id.tvShow).visibility)
        assertEquals(View.GONE, post.row(2).findViewById<View>(R.id.rvList).visibility)

        val zan = post.row(1).findViewById<TextView>(R.id.tvZan)
        assertEquals(R.drawable.ic_nozan, icon(zan, 1))
        zan.performClick()
        await { zan.text == "2" }
        assertEquals(R.drawable.ic_zan1, icon(zan, 1))

        post.findViewById<View>(R.id.tvDiscuss).performClick()
        send("沙发")
        // After sending, the list holds three comments, and the first still has the like given
        // above.
        await { post.comments.size == 3 }
        assertEquals(listOf(2, 1), post.comments[0].let { listOf(it.zan, it.is_zan) })
        assertEquals("沙发", post.comments.last().content)
        assertEquals("小明", post.comments.last().pet_name)

        // Answering the first comment addresses its author, and its reply count goes from 3 to 4.
        post.row(1).findViewById<View>(R.id.tvReply).performClick()
        send("同去", "回复@小红")
        await { post.comments.firstOrNull()?.data_num == 4 }

        // The reply link starts the reply screen for result with request code 10000, passing the
        // comment and the post id.
        post.row(1).near<View>(R.id.tvShow).performClick()
        val intent = shadowOf(post).nextStartedActivityForResult
        assertEquals(10000, intent.requestCode)
        assertEquals("pc1", (intent.intent.getSerializableExtra("data") as DynamicBean).id)
        assertEquals("p1", intent.intent.getStringExtra("id"))

        // Without a user id, commenting only shows the login toast.
        Hins.userId = ""
        post.findViewById<View>(R.id.tvDiscuss).performClick()
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun mediaAndNameColoursFollowThePost() {
        val single = open("p5").row(0)
        // A post with one image gives that image all 6 spans, and its author name has no gradient
        // colours.
        assertEquals(6, (single.findViewById<RecyclerView>(R.id.rvList2).layoutManager as GridLayoutManager).spanSizeLookup.getSpanSize(0))
        assertNull(single.findViewById<GradientTextView>(R.id.tvName).gradientColors)

        val video = open("p2").row(0)
        val media = video.findViewById<RecyclerView>(R.id.rvList2)
        // A video post uses one column holding a player row, and its name gets a plain red colour
        // with no gradient.
        assertEquals(1, (media.layoutManager as GridLayoutManager).spanCount)
        layout(media)
        assertEquals("${server.url}/files/clip.mp4", row(media, 0).findViewById<StandardGSYVideoPlayer>(R.id.player).url)
        assertEquals(Color.parseColor("#E53935"), video.findViewById<TextView>(R.id.tvName).currentTextColor)
        assertNull(video.findViewById<GradientTextView>(R.id.tvName).gradientColors)

        val plain = open("p3")
        assertEquals(View.GONE, plain.row(0).findViewById<View>(R.id.rvList2).visibility)
        // A post with no media hides the media list, and with no comments its only row shows 暂无评论.
        assertEquals("暂无评论", texts(plain.row(1)).single())
    }

    @Test
    fun aReplyOnTheReplyScreenReloadsThePost() {
        val post = open("p1")
        post.row(1).near<View>(R.id.tvShow).performClick()
        val replies = launch(PingLunErJiDetailActivity::class.java)
        await { texts(replies.window.decorView) == listOf("小红：带我一个", "阿强：好啊", "小红：几点", "阿强：晚上八点", "回复") }
        find(replies.window.decorView, "回复").performClick()
        send("我也来", "回复@小红")
        await { texts(replies.window.decorView).contains("小明：我也来") }
        assertEquals(Activity.RESULT_OK, shadowOf(replies).resultCode)

        // The result is handed back by hand. It uses the queued for-result intent if one is left,
        // or else the reply screen's own intent, and the post is expected to reload with four
        // replies on its first comment.
        shadowOf(post).receiveResult(shadowOf(post).nextStartedActivityForResult?.intent ?: replies.intent, Activity.RESULT_OK, null)
        await { post.comments.firstOrNull()?.data_num == 4 }
    }

    @Test
    fun refreshCloseAndBackLeaveFullscreenFirst() {
        val post = open("p2")
        // The refresh indicator is already off after the pull, and the header is awaited to show
        // post p2's author again.
        pull(post.findViewById<SwipeRefreshLayout>(R.id.swipe))
        assertFalse(post.findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing)
        await { post.row(0).findViewById<TextView>(R.id.tvName).text == "小红" }

        val media = post.row(0).findViewById<RecyclerView>(R.id.rvList2)
        layout(media)
        val player = row(media, 0).findViewById<StandardGSYVideoPlayer>(R.id.player)
        player.fullscreenButton.performClick()
        // The first back only leaves the video's fullscreen; the second finishes the screen.
        post.onBackPressed()
        assertFalse(player.isIfCurrentIsFullscreen())
        assertFalse(post.isFinishing)
        post.onBackPressed()
        assertTrue(post.isFinishing)

        val other = open("p3")
        // The close button finishes the screen without a back press.
        other.findViewById<View>(R.id.close).performClick()
        assertTrue(other.isFinishing)
    }
}
