package com.tellerel.core.utils

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.gushenge.core.config.Hins
import com.tellerel.core.activities.GameDetailActivity1

/** Opens images, games, and the sign-in check before what needs a user. */
object ImageNavigator {
    /** Shows images[position] in a dialog. */
    fun previewImages(context: Context, images: List<String>?, position: Int) {
        val url = images?.getOrNull(position) ?: return
        Dialog(context).apply {
            setContentView(ImageView(context).apply { loadImage(url) })
            show()
        }
    }

    fun previewImages(fragment: Fragment, images: List<String>?, position: Int) =
        previewImages(fragment.requireContext(), images, position)

    /** Whether nobody is signed in. */
    fun needLogin(): Boolean = Hins.userId.isEmpty()

    /** Whether someone is signed in; when not, a toast asks to sign in. */
    fun checkLogin(context: Context): Boolean {
        if (needLogin()) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    fun checkLogin(fragment: Fragment): Boolean = checkLogin(fragment.requireContext())

    fun openGameDetail(context: Context, id: String) = GameDetailActivity1.start(context, id)

    fun startGameDetail(fragment: Fragment, id: String) = openGameDetail(fragment.requireContext(), id)
}
