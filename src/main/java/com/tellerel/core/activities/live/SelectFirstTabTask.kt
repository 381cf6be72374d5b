/*
 * Selects the tab layout's first tab, if present, as a posted task.
 */
package com.tellerel.core.activities.live

import com.tellerel.core.databinding.LiveBinding

class SelectFirstTabTask(private val binding: LiveBinding) : Runnable {
    override fun run() {
        binding.tabLayout.getTabAt(0)?.select()
    }

}
