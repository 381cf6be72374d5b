/*
 * Stand-in for Tencent IM, a messaging service that is not rebuilt: quitting a group always
 * succeeds.
 */
package com.tencent.imsdk.v2

interface V2TIMCallback {
    fun onSuccess()
    fun onError(code: Int, desc: String?)
}

class V2TIMManager private constructor() {
    fun quitGroup(groupID: String, callback: V2TIMCallback?) {
        callback?.onSuccess()
    }

    companion object {
        private val manager = V2TIMManager()

        @JvmStatic
        fun getInstance(): V2TIMManager = manager
    }
}
