package com.tellerel.core.activities.live

import com.tellerel.core.databinding.LiveBinding

/**
 * Does nothing when there is no tab at index 0.
 */
class SelectFirstTabTask(private val it: LiveBinding) : Runnable {
    override fun run() {
        it.tabLayout.getTabAt(0)?.select()
    }

}
