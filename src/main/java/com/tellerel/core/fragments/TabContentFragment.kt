/*
 * Builds its view in code as one centred TextView with fixed text, ignoring the inflater, the
 * container and the saved state, so each creation shows the same text.
 */
package com.tellerel.core.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/** The content tab. */
class TabContentFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            text = "内容"
            gravity = Gravity.CENTER
        }
}
