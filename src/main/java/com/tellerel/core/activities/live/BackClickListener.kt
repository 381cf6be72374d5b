/*
 * Handles the player's back button: while the player is fullscreen it returns to the inline view,
 * otherwise it leaves the room through LiveActivity.exitRoom.
 */
package com.tellerel.core.activities.live

import android.view.View
import com.tellerel.core.databinding.LiveBinding
import com.tellerel.core.utils.SampleLiveVideo
import com.shuyu.gsyvideoplayer.GSYVideoManager

class BackClickListener(val video: SampleLiveVideo, private val activity: LiveActivity, private val binding: LiveBinding) : View.OnClickListener {
    override fun onClick(v: View?) {

        if (binding.video.isIfCurrentIsFullscreen()) {
            GSYVideoManager.backFromWindowFull(video.context)
        } else {
            activity.exitRoom()
        }
    }
}
