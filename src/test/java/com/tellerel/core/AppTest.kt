package com.tellerel.core

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.robolectric.RuntimeEnvironment
import com.gushenge.core.config.Hins
import com.gushenge.core.requests.DynamicRequest
import com.tellerel.core.activities.GiftActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer
import java.time.Duration

/** Runs the app under Robolectric against a fresh stub server, signed in as u1. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: StubServer
    val app: MyApplication get() = RuntimeEnvironment.getApplication() as MyApplication

    /** A plain screen to start others from. */
    val host: GiftActivity by lazy { build(GiftActivity::class.java) }
    private val controllers = arrayListOf<ActivityController<*>>()

    /** Starts an activity; it is destroyed after the test, with its event observers. */
    fun <T : Activity> build(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { controllers.add(it) }.setup().get()

    @Before
    fun startServer() {
        server = StubServer().start()
        Hins.baseUrl = server.url
        Hins.userId = "u1"
    }

    @After
    fun stopServer() {
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        server.stop()
    }

    /** Runs the main thread until done holds. */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) fail("timed out")
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets the requests in flight, and those their answers start, come back: answers come in the order asked. */
    fun settle() = repeat(3) {
        var back = false
        DynamicRequest.getQunList { back = true }
        await { back }
    }

    /** Lets time pass on the main thread. */
    fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Pauses activity, as leaving it does. */
    fun pause(activity: Activity) {
        controllers.single { it.get() === activity }.pause()
    }

    /** Destroys activity, as leaving it for good does. */
    fun destroy(activity: Activity) {
        controllers.single { it.get() === activity }.pause().stop().destroy()
    }

    /** The intent the app started last, which must be for cls. */
    fun startedIntent(cls: Class<out Activity>): Intent {
        val intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("nothing started")
        assertEquals(cls.name, intent.component?.className)
        return intent
    }

    /** Starts the activity the app started last. */
    fun <T : Activity> launch(cls: Class<T>): T = build(cls, startedIntent(cls))

    /** Every text shown under view, in order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The shown text view under view whose text is text. */
    fun find(view: View, text: String): TextView = (if (view is ViewGroup) (0 until view.childCount).firstNotNullOfOrNull {
        runCatching { find(view.getChildAt(it), text) }.getOrNull()
    } else view.takeIf { it is TextView && it.text.toString() == text && it.isShown } as TextView?)
        ?: throw AssertionError("no \"$text\" in ${texts(view)}")

    /** Shows fragment in the host screen. */
    fun <T : Fragment> show(fragment: T): T {
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /** Pulls to refresh, as a user's swipe does. */
    fun pull(layout: SwipeRefreshLayout) {
        layout.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** The view with id nearest the top of this one, before those of nested rows. */
    fun <T : View> View.near(id: Int): T {
        val queue = ArrayDeque(listOf(this))
        while (queue.isNotEmpty()) {
            val view = queue.removeFirst()
            @Suppress("UNCHECKED_CAST")
            if (view.id == id) return view as T
            if (view is ViewGroup) (0 until view.childCount).forEach { queue.add(view.getChildAt(it)) }
        }
        throw AssertionError("no view $id")
    }

    /** The view bound to position of list. */
    fun row(list: RecyclerView, position: Int): View = list.findViewHolderForAdapterPosition(position)!!.itemView

    /** Lets row animations end, then lays out a list of full size so that all its rows bind. */
    fun layout(list: RecyclerView) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
    }
}
