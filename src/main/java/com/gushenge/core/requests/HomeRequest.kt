package com.gushenge.core.requests

import com.gushenge.core.beans.HomeBean
import com.gushenge.core.beans.IndexTop

object HomeRequest {
    /** Runs block with the home data; not at all when the call fails. */
    fun getHomeData(block: HomeBean.() -> Unit) = Http.get<HomeBean>("home") { it?.block() }

    /** The circle tabs. */
    fun getIndexTop(block: (ArrayList<IndexTop>?) -> Unit) = Http.get("index/top", block = block)
}
