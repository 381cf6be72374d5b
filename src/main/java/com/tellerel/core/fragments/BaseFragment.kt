/*
 * Base fragment whose view lookup searches the current view on each call and gives null while
 * there is no view.
 */
package com.tellerel.core.fragments

import android.view.View
import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {
    open fun clearViewCache() {}

    open fun findCachedView(resId: Int): View? = view?.findViewById(resId)
}
