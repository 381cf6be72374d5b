/*
 * References the feed's SwipeRefreshLayout, the rev RecyclerView and the btnPinglun view, each
 * found by id when the binding is built.
 */
package com.tellerel.core.databinding

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tellerel.core.R

/** Binding of frag_quanzi_dynamic: The post feed. */
class FragQuanziDynamicBinding(root: View) : ViewDataBinding(root) {
    val swipe: SwipeRefreshLayout = root.findViewById(R.id.swipe)
    val rev: RecyclerView = root.findViewById(R.id.rev)
    val btnPinglun: View = root.findViewById(R.id.btnPinglun)

    /**
     * Set by callers and null until they assign an activity, so any reader must handle null.
     */
    var event: FragmentActivity? = null
}
