package com.tellerel.core.fragments.live.gift

import androidx.fragment.app.Fragment

/** A page of the gift panel. */
class SendGiftItemFragment : Fragment() {
    companion object {
        /** Told of each gift shown in the room; the panel keeps no state of it here. */
        @JvmStatic
        fun onRoomGiftReceived() {
        }
    }
}
