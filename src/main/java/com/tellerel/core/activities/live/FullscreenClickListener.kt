/*
 * A click handler holding the live player; each click asks that player to open its fullscreen
 * window.
 */
package com.tellerel.core.activities.live

import android.view.View
import com.tellerel.core.utils.SampleLiveVideo

/** Puts the live player into fullscreen. */
class FullscreenClickListener(val video: SampleLiveVideo) : View.OnClickListener {
    override fun onClick(v: View?) {
        video.startWindowFullscreen(video.context, true, true)
    }
}
