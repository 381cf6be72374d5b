/*
 * Shows the room name after a fixed prefix. newInstance stores info.name under the "name"
 * argument, so the fragment reads it back from its arguments even after the system recreates it.
 */
package com.tellerel.core.fragments.liveroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.gushenge.core.beans.LiveRoomInfo

/** The room's chat. */
class LiveChatFragment : Fragment() {
    /**
     * requireArguments throws when the fragment was not built through newInstance; a missing name
     * shows as "null" after the prefix.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { text = "聊天：" + requireArguments().getString("name") }

    companion object {
        fun newInstance(info: LiveRoomInfo): Fragment =
            LiveChatFragment().apply { arguments = Bundle().apply { putString("name", info.name) } }
    }
}
