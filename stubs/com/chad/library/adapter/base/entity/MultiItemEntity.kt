/* Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity. */
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}
