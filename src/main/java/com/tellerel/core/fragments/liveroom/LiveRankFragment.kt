/*
 * Shows the room id after a fixed prefix. newInstance puts roomId in the arguments under "roomId",
 * which survive recreation, and onCreateView reads it back with requireArguments, which throws if
 * no arguments were set.
 */
package com.tellerel.core.fragments.liveroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/** The room's ranking. */
class LiveRankFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { text = "排行：" + requireArguments().getString("roomId") }

    companion object {
        fun newInstance(roomId: String): Fragment =
            LiveRankFragment().apply { arguments = Bundle().apply { putString("roomId", roomId) } }
    }
}
