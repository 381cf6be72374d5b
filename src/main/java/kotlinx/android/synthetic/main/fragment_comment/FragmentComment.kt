/* The views of fragment_comment, as the Kotlin Android Extensions plugin gave them. */
package kotlinx.android.synthetic.main.fragment_comment

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.tellerel.core.R

val Fragment.rvList: RecyclerView get() = requireView().findViewById(R.id.rvList)
