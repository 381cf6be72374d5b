/* The views of fragment_vipcentre, as the Kotlin Android Extensions plugin gave them. */
package kotlinx.android.synthetic.main.fragment_vipcentre

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tellerel.core.R

val Fragment.heade: View get() = requireView().findViewById(R.id.heade)
val Fragment.rvList: RecyclerView get() = requireView().findViewById(R.id.rvList)
val Fragment.swipe: SwipeRefreshLayout get() = requireView().findViewById(R.id.swipe)
