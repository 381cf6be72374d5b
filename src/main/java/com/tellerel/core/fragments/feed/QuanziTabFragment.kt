/*
 * Shows one centred TextView with fixed text, built in code rather than inflated. newInstance
 * returns a fresh fragment with no arguments, since the view needs none.
 */
package com.tellerel.core.fragments.feed

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/** The circles tab. */
class QuanziTabFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            text = "圈子"
            gravity = Gravity.CENTER
        }

    companion object {
        fun newInstance(): Fragment = QuanziTabFragment()
    }
}
