/*
 * Binds a circle group row: setData writes the QunBean's name into tvName and nothing else,
 * overwriting what a reused row held.
 */
package com.tellerel.core.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.gushenge.core.beans.QunBean
import com.tellerel.core.R

/** Binding of item_quanzi_top: A circle group. */
class ItemQuanziTopBinding(root: View) : ViewDataBinding(root) {
    val tvName: TextView = root.findViewById(R.id.tvName)

    fun setData(value: QunBean) {
        tvName.text = value.name
    }
}
