/*
 * Stand-in for GSYVideoPlayer's manager, a video renderer that is not rebuilt: it keeps the player
 * that plays and the one that is fullscreen. The app calls some members by obfuscated names: F()
 * pauses, E(activity) tells whether a player is fullscreen and B(activity) leaves fullscreen.
 */
package com.shuyu.gsyvideoplayer

import android.app.Activity
import android.content.Context
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class GSYVideoManager private constructor() {
    var lastListener: StandardGSYVideoPlayer? = null
        private set
    internal var current: StandardGSYVideoPlayer? = null
    internal var fullscreen: StandardGSYVideoPlayer? = null

    val isPlaying: Boolean
        get() = current?.isPlaying == true

    fun setLastListener(listener: StandardGSYVideoPlayer?) {
        lastListener = listener
    }

    companion object {
        private val manager = GSYVideoManager()

        @JvmStatic
        fun instance(): GSYVideoManager = manager

        /** Leaves fullscreen; false when no player is fullscreen. */
        @JvmStatic
        fun backFromWindowFull(context: Context?): Boolean {
            val player = manager.fullscreen ?: return false
            player.quitFullscreen()
            return true
        }

        /** Stops every player and forgets them. */
        @JvmStatic
        fun releaseAllVideos() {
            manager.current?.onVideoPause()
            manager.current = null
            manager.fullscreen = null
            manager.lastListener = null
        }

        /** Pauses the playing video. */
        @JvmStatic
        fun F() {
            manager.current?.onVideoPause()
        }

        /** Whether a player is fullscreen. */
        @JvmStatic
        fun E(activity: Activity): Boolean = manager.fullscreen != null

        /** Leaves fullscreen. */
        @JvmStatic
        fun B(activity: Activity) {
            backFromWindowFull(activity)
        }
    }
}
