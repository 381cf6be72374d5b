/*
 * References the circle screen's top bar, TabLayout and ViewPager2, each found by id under the
 * root when the binding is built; linking tabs to pages is left to callers.
 */
package com.tellerel.core.databinding

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.tellerel.core.R

/** Binding of frag_quanzi: The circle tabs. */
class FragQuanziBinding(root: View) : ViewDataBinding(root) {
    val topBar: View = root.findViewById(R.id.topBar)
    val tabLayout: TabLayout = root.findViewById(R.id.tabLayout)
    val viewpager: ViewPager2 = root.findViewById(R.id.viewpager)
}
