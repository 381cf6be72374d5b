package com.tellerel.core.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/** true shows the view, false hides it. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.visible(visible: Boolean) = setVisible(visible)

fun View.setGone(visible: Boolean) = setVisible(visible)

fun ImageView.loadImage(url: String?) {
    Glide.with(this).load(url).into(this)
}

fun ImageView.loadGif(context: Context, url: String?) {
    Glide.with(context).asGif().load(url).into(this)
}

/** Sets the player up with its video and cover. */
fun StandardGSYVideoPlayer.setup(url: String, pic: String?) {
    setUp(url, true, "")
    thumbImageView.loadImage(pic)
}

/** As setup, for the row at position of a list. */
fun StandardGSYVideoPlayer.loadVideo(url: String?, pic: String?, position: Int) {
    setup(url ?: "", pic)
    playPosition = position
}

fun FragmentActivity.launchActivity(cls: Class<*>, extras: Array<out Pair<String, Any?>>) =
    MyUtils.startActivity(this, cls, *extras)

/** Whether someone is signed in; asks to sign in when not. */
fun isLoggedIn(activity: Activity): Boolean = ImageNavigator.checkLogin(activity)

fun showImagePreview(fragment: Fragment, images: List<String>?, position: Int) =
    ImageNavigator.previewImages(fragment, images, position)

fun openImages(fragment: Fragment, images: List<String>?, position: Int) =
    ImageNavigator.previewImages(fragment, images, position)

fun openGame(fragment: Fragment, id: String) = ImageNavigator.startGameDetail(fragment, id)
