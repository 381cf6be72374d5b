/*
 * Holds the live player and calls its startPlayLogic on every click of the attached view.
 */
package com.tellerel.core.activities.live

import android.view.View
import com.tellerel.core.utils.SampleLiveVideo

/** Starts the live stream again. */
class StartClickListener(val video: SampleLiveVideo) : View.OnClickListener {
    override fun onClick(v: View?) {
        video.startPlayLogic()
    }
}
