/*
 * Stand-in for GSYVideoPlayer's player view. It decodes nothing: it shows the title and the cover,
 * has start, back and fullscreen buttons, and keeps the state the app sets (url, title, playing,
 * fullscreen).
 */
package com.shuyu.gsyvideoplayer.video

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack

open class StandardGSYVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val thumbImageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    val titleTextView = label("", Gravity.TOP or Gravity.CENTER_HORIZONTAL)
    val backButton = label("返回", Gravity.TOP or Gravity.START)
    val startButton = label("播放", Gravity.CENTER)
    val fullscreenButton = label("全屏", Gravity.BOTTOM or Gravity.END)

    var url: String? = null
        private set
    var isPlaying = false
        private set
    private var fullscreen = false
    private var callBack: GSYSampleCallBack? = null
    private var needShowWifiTip = true
    private var touchWiget = false
    var dismissControlTime = 2500
    var isThumbPlay = false
    var isLockLand = false
    var isAutoFullWithSize = false
    var isShowFullAnimation = false
    var playPosition = -1

    init {
        setBackgroundColor(Color.BLACK)
        addView(thumbImageView, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        startButton.setOnClickListener { startPlayLogic() }
        fullscreenButton.setOnClickListener { startWindowFullscreen(context, true, true) }
        backButton.setOnClickListener { GSYVideoManager.backFromWindowFull(context) }
    }

    private fun label(text: String, gravity: Int) = TextView(context).also {
        it.text = text
        it.setTextColor(Color.WHITE)
        it.setPadding(16, 8, 16, 8)
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity))
    }

    fun setNeedShowWifiTip(need: Boolean) {
        needShowWifiTip = need
    }

    fun setIsTouchWiget(touch: Boolean) {
        touchWiget = touch
    }

    fun setVideoAllCallBack(callBack: GSYSampleCallBack?) {
        this.callBack = callBack
    }

    fun setUp(url: String, cacheWithPlay: Boolean, title: String?): Boolean {
        this.url = url
        titleTextView.text = title
        return true
    }

    /**
     * Nothing is loaded or decoded: the player is only marked playing and p fires at once.
     * GSYVideoPlayer calls it only after the media is prepared.
     */
    fun startPlayLogic() {
        val manager = GSYVideoManager.instance()
        if (manager.current !== this) manager.current?.onVideoPause()
        manager.current = this
        isPlaying = true
        callBack?.p(url)
    }

    fun onVideoPause() {
        isPlaying = false
    }

    fun isIfCurrentIsFullscreen(): Boolean = fullscreen

    /**
     * Returns nothing and moves no view, unlike GSYVideoPlayer, which returns a new fullscreen
     * player placed over the window. Here this same player is only flagged and registered with the
     * manager.
     */
    fun startWindowFullscreen(context: Context, actionBar: Boolean, statusBar: Boolean) {
        fullscreen = true
        GSYVideoManager.instance().fullscreen = this
        callBack?.x(url, this)
    }

    internal fun quitFullscreen() {
        fullscreen = false
        GSYVideoManager.instance().fullscreen = null
        callBack?.z(url, this)
    }
}
