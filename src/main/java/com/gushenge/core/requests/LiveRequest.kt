/*
 * Live room calls; each is a GET through Http whose callback receives null on failure.
 */
package com.gushenge.core.requests

import com.gushenge.core.beans.LiveRoomInfo

object LiveRequest {
    fun getRoomInfo(roomId: String, block: (LiveRoomInfo?) -> Unit) = Http.get("live/room", "id" to roomId, block = block)

    /** Follows or unfollows the room; 1 when done. */
    fun toggleSubscribe(roomId: String, block: (Int?) -> Unit) = Http.get("live/subscribe", "id" to roomId, block = block)
}
