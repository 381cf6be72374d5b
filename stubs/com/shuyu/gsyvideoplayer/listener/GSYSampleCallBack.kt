/*
 * Stand-in for GSYVideoPlayer's GSYSampleCallBack; its members keep their obfuscated names:
 * p when the video is prepared, x on entering fullscreen, z on leaving it.
 */
package com.shuyu.gsyvideoplayer.listener

open class GSYSampleCallBack {
    open fun p(url: String?, vararg objects: Any?) {}
    open fun x(url: String?, vararg objects: Any?) {}
    open fun z(url: String?, vararg objects: Any?) {}
}
