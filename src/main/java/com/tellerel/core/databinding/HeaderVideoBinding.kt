/*
 * Exposes the header's StandardGSYVideoPlayer, found by id under the root when the binding is
 * built.
 */
package com.tellerel.core.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.tellerel.core.R

/** Binding of header_video: A game's video above its images. */
class HeaderVideoBinding(root: View) : ViewDataBinding(root) {
    val scv: StandardGSYVideoPlayer = root.findViewById(R.id.scv)

    /**
     * Inflates header_video with no parent and without attaching, so the caller must add the
     * returned root to a container, such as a list header.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): HeaderVideoBinding =
            DataBindingUtil.inflate(inflater, R.layout.header_video, null, false)
    }
}
