/*
 * Runs a live room screen. It reads the room id from the intent and fetches the room info; only
 * when that info arrives does it start the player, bind the subscribe button, build the chat and
 * rank tabs and observe gift events. Gifts show as an SVGA animation or as a GIF or image, and
 * each is hidden after the gift's time in seconds by a coroutine job kept in a field. Leaving
 * always goes through exitRoom, which is reached from the back key, the player's back button and
 * the "closeRoom" bus event. The player is released when the activity is destroyed.
 */
package com.tellerel.core.activities.live

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gushenge.atools.util.RecyclerViewUtils
import com.gushenge.atools.util.StatusBarUtils
import com.gushenge.core.beans.LiveRoomInfo
import com.gushenge.core.beans.RoomGift
import com.gushenge.core.config.Hins
import com.gushenge.core.requests.LiveRequest
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tellerel.core.R
import com.tellerel.core.activities.BaseActivity
import com.tellerel.core.databinding.LiveBinding
import com.tellerel.core.databinding.TabItemBinding
import com.tellerel.core.fragments.live.gift.SendGiftItemFragment
import com.tellerel.core.fragments.liveroom.LiveChatFragment
import com.tellerel.core.fragments.liveroom.LiveRankFragment
import com.tellerel.core.utils.loadGif
import com.tellerel.core.utils.loadImage
import com.tellerel.core.utils.setVisible
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import java.net.URL
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LiveActivity : BaseActivity() {
    /**
     * Set in onCreate. exitRoom dereferences it with !!, so exitRoom must not run before onCreate.
     */
    private var binding: LiveBinding? = null
    /**
     * Tab labels in page order. Their count is the pager's item count, so a third label would add
     * a page, and any position past 1 falls back to the chat fragment.
     */
    private val tabTitles = arrayListOf("聊天", "排行")
    /**
     * Filled in initView and used for the info request, the subscribe toggle and quitting the
     * group.
     */
    private var roomId: String = ""
    /**
     * Null until the getRoomInfo callback delivers a non-null value.
     */
    private var roomInfo: LiveRoomInfo? = null
    // The pending hide of the gift shown now; a new gift cancels it and starts its own.
    private var svgaHide: Job? = null
    /**
     * Works like svgaHide for the GIF or image view. The two jobs are independent, so both kinds
     * of gift can be visible at the same time.
     */
    private var gifHide: Job? = null

    /**
     * start puts the id under the "roomId" extra, which initView reads with !!. Opening the
     * activity without that extra throws.
     */
    companion object Launcher {

        @JvmStatic
        fun start(context: Context, roomId: String) {
            val intent = Intent(context, LiveActivity::class.java)
                .putExtra("roomId", roomId)

            context.startActivity(intent)
        }

    }

    /**
     * The video gets a top margin equal to the status bar height, so it sits below the status bar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarStyle(this, false)
        binding = DataBindingUtil.setContentView<LiveBinding>(this, R.layout.activity_live)

        binding?.let {
            RecyclerViewUtils.setMargins(it.video, 0, StatusBarUtils.getStatusBarHeight(this@LiveActivity), 0, 0)
            it.initView()
        }
    }

    /**
     * The closeRoom observer is bound to this activity's lifecycle. Everything that needs room
     * data waits for the callback, so a null info leaves the screen with no video, no tabs and no
     * gift handling.
     */
    fun LiveBinding.initView() {

        roomId = intent.getStringExtra("roomId")!!
        LiveEventBus.get<Int>("closeRoom").observe(this@LiveActivity) {
            exitRoom()
        }
        LiveRequest.getRoomInfo(roomId) { info ->
            roomInfo = info
            info?.let { li ->
                startVideoPlayer(this@initView, li.play_url, li.name, li.hot)

                bindFollowButton(this@initView, li)
                initTab(li)
                startGiftObserver(this@initView)
            }

        }
    }


    /**
     * Configures the player and then calls setUp followed by startPlayLogic. setUp must come
     * before startPlayLogic.
     */
    private fun startVideoPlayer(binding: LiveBinding, url: String, title:String,hot:String) {

        binding.video.setNeedShowWifiTip(false)
        binding.video.dismissControlTime = 2000
        binding.video.setIsTouchWiget(true)
        binding.video.isThumbPlay = true
        // The room's hot value, passed in from the room info, is shown inside the player.
        val tvHot = binding.video.tvHot
        tvHot.text = hot
        val startButton = binding.video.startButton
        // The start button is hidden because startPlayLogic below starts playback without a tap.
        startButton.setVisible(false)
        binding.video.backButton.setOnClickListener(BackClickListener(binding.video, this, binding))
        binding.video.isLockLand = true
        binding.video.isAutoFullWithSize = false
        binding.video.isShowFullAnimation = true
        binding.video.fullscreenButton.setOnClickListener(FullscreenClickListener(binding.video))
        binding.video.startButton.setOnClickListener(StartClickListener(binding.video))
        binding.video.setVideoAllCallBack(object : GSYSampleCallBack() {
            override fun p(url: String?, vararg objects: Any?) {
                super.p(url, *objects)
            }

            override fun x(url: String?, vararg objects: Any?) {
                super.x(url, *objects)
                // In fullscreen, this makes binding.video the manager's last listener.
                if (binding.video.isIfCurrentIsFullscreen()) {
                    GSYVideoManager.instance().setLastListener(binding.video)
                }
            }

            override fun z(url: String?, vararg objects: Any?) {
                super.z(url, *objects)
            }

        })
        binding.video.setUp(url, true, title)


        binding.video.startPlayLogic()

    }


    /**
     * The adapter creates a fragment for each position. The mediator builds the first tab views,
     * and the listener below replaces them when the selection changes.
     */
    fun LiveBinding.initTab(info: LiveRoomInfo) {

        viewpage.adapter = object : FragmentStateAdapter(this@LiveActivity) {
            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> LiveChatFragment.newInstance(info)
                    1 -> LiveRankFragment.newInstance(info.room_id)
                    else -> LiveChatFragment.newInstance(info)
                }

            }

            override fun getItemCount(): Int {
                return tabTitles.size
            }
        }
        // The default limit: no extra pages are pre-created beyond RecyclerView's own caching.
        viewpage.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        // In TabLayoutMediator's signature, true rebuilds the tabs when the adapter's data
        // changes, and false makes tab clicks jump to the page without smooth scrolling.
        val mediator = TabLayoutMediator(
            tabLayout,
            viewpage,
            true,
            false
        ) { tab, position ->
            tab.text = tabTitles[position]
            // reset before a fresh custom view is set
            tab.customView = null

            // This is the initial look only, with no colour and the line left in its layout
            // default. The selection listener replaces the view.
            val tabBinding = TabItemBinding.inflate(layoutInflater)
            tabBinding.title.text = tab.text
            tabBinding.title.textSize = 16f
            tab.customView = tabBinding.root

        }

        // The task is posted, so it runs after this method returns, when attach has created the
        // tabs and the listener is registered. If tab 0 is already selected, select() fires
        // onTabReselected, which applies the same style.
        tabLayout.post(SelectFirstTabTask(this))
        mediator.attach()
        //监听tab切换事件
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Each change inflates a new tab_item view instead of restyling the old one. A
            // selected tab gets 16f text, a fixed colour and a visible line.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView = null
                val tabBinding = TabItemBinding.inflate(layoutInflater)
                tabBinding.title.text = tab?.text
                tabBinding.ivLine.setVisible(true)
                tabBinding.title.textSize = 16f
                tabBinding.title.setTextColor(Color.parseColor("#FFF77105"))
                tab?.customView = tabBinding.root
            }

            // An unselected tab gets 14f text. INVISIBLE hides the line but keeps its layout
            // space.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView = null
                val tabBinding = TabItemBinding.inflate(layoutInflater)
                tabBinding.title.text = tab?.text
                tabBinding.title.textSize = 14f
                tabBinding.ivLine.visibility = View.INVISIBLE
                tab?.customView = tabBinding.root
            }

            // Mirrors onTabSelected, so the posted first-tab selection is styled even when tab 0
            // was already selected.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                tab?.customView = null
                val tabBinding = TabItemBinding.inflate(layoutInflater)
                tabBinding.title.text = tab?.text
                tabBinding.ivLine.setVisible(true)
                tabBinding.title.textSize = 16f
                tabBinding.title.setTextColor(Color.parseColor("#FFF77105"))
                tab?.customView = tabBinding.root
            }
        })
    }


    /**
     *  bind follow button
     */
    private fun bindFollowButton(binding: LiveBinding,info: LiveRoomInfo) {
        // The initial label comes from is_guanzhu: 0 gives the first label, and any other value
        // gives the second.
        binding.info = info
        if (info.is_guanzhu == 0){
            binding.mbtCollect.text = "订阅"
        }else{
            binding.mbtCollect.text = "已订阅"
        }
        binding.mbtCollect.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                // On result 1 the label flips by comparing the button's current text, not
                // is_guanzhu. For example, "已订阅" becomes "订阅".
                LiveRequest.toggleSubscribe(roomId){ result ->
                    if (result!=1){
                        binding.mbtCollect.setVisible(true)
                    }else{
                        if(binding.mbtCollect.text=="已订阅"){
                            binding.mbtCollect.text = "订阅"
                        }else{
                            binding.mbtCollect.text = "已订阅"
                        }
                    }
                }
            }

        })

    }

    /**
     * The observer follows this activity's lifecycle. SendGiftItemFragment is notified for every
     * event, including a null one, because the call comes before the null check.
     */
    private fun startGiftObserver(binding: LiveBinding) {

        LiveEventBus.get<RoomGift>("RoomGift").observe(this) { gift: RoomGift? ->
            SendGiftItemFragment.onRoomGiftReceived()
            if (gift == null) return@observe
            // img_type "2" takes the SVGA path, and any other value takes the image path.
            if (gift.img_type == "2") {

                binding.ivSvg.m()
                binding.ivSvg.setVisible(true)
                val parser = SVGAParser(this@LiveActivity)
                // URL() throws on a malformed gift.img before any decoding starts. If decoding
                // fails, the view is hidden again.
                parser.decodeFromURL(URL(gift.img), object : SVGAParser.ParseCompletion {

                    override fun onError() {
                        binding.ivSvg.setVisible(false)
                    }

                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        binding.ivSvg.setVideoItem(videoItem)
                        // Starts at frame 0 and plays.
                        binding.ivSvg.stepToFrame(0, true)
                        // The timer starts only after decoding completes, so download time does
                        // not count. With time 5, the view hides about 5000 ms after onComplete.
                        // The L makes the product a Long.
                        svgaHide?.cancel()
                        svgaHide = lifecycleScope.launch {
                            delay(gift.time * 1000L)

                            runOnUiThread {
                                binding.ivSvg.setVisible(false)
                            }

                        }
                    }

                })

            } else {
                // Clears the previous bitmap so the old gift does not show while the new one
                // loads.
                binding.ivShowGif.setImageBitmap(null)
                binding.ivShowGif.setVisible(true)
                // "0" loads gift.icon as a GIF. Other values load gift.img, which is a different
                // field.
                if (gift.img_type == "0") {
                    binding.ivShowGif.loadGif(this@LiveActivity, gift.icon)
                } else {
                    binding.ivShowGif.loadImage(gift.img)
                }

                // Unlike the SVGA path, this timer starts right away, so loading time counts
                // against gift.time.
                gifHide?.cancel()
                gifHide = lifecycleScope.launch {
                    delay(gift.time * 1000L)
                    runOnUiThread {
                        binding.ivShowGif.setVisible(false)
                    }
                    cancel()
                }
            }
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // The room's player stops with the room.
        GSYVideoManager.releaseAllVideos()
    }

    /**
     * super is not called, so the back key only closes the activity through exitRoom's paths.
     */
    override fun onBackPressed() {
        exitRoom()
    }

    // close room
     fun exitRoom() {

        // In fullscreen, back only returns to the inline player and the activity stays open.
        if (binding?.video!!.isIfCurrentIsFullscreen()) {
            GSYVideoManager.backFromWindowFull(this)
        } else {
            // A user whose id equals supadmin_uid finishes without quitting the group.
            if (Hins.userId == roomInfo?.supadmin_uid) {
                finish()
            } else {
                // finish runs on both success and error, so a failed quit still closes the screen.
                // runOnUiThread moves the call to the main thread.
                V2TIMManager.getInstance().quitGroup(roomId, object : V2TIMCallback {
                    override fun onSuccess() {
                        runOnUiThread {
                            finish()
                        }
                    }

                    override fun onError(code: Int, desc: String?) {
                        runOnUiThread {
                            finish()
                        }
                    }

                })
            }



        }
    }

}
