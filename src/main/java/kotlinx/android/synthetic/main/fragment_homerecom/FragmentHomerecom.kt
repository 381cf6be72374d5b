/* The views of fragment_homerecom, as the Kotlin Android Extensions plugin gave them. */
package kotlinx.android.synthetic.main.fragment_homerecom

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tellerel.core.R

val Fragment.srlRoot: SwipeRefreshLayout get() = requireView().findViewById(R.id.srlRoot)
val Fragment.rvRecom: RecyclerView get() = requireView().findViewById(R.id.rvRecom)
