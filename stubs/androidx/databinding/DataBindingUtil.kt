/*
 * Stand-in for the least of the androidx data-binding runtime, which is not served apart from the
 * Android Gradle build. Layouts are plain; the app's DataBinderMapperImpl makes the binding class
 * of a layout id, as the generated mapper does.
 */
package androidx.databinding

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.WeakHashMap

/** The base of the app's binding classes: the root view of one inflated layout. */
abstract class ViewDataBinding(val root: View)

/** Makes the binding class of a layout id for its inflated view. */
abstract class DataBinderMapper {
    abstract fun getDataBinder(view: View, layoutId: Int): ViewDataBinding?
}

object DataBindingUtil {
    private val mapper: DataBinderMapper = DataBinderMapperImpl()
    private val layouts = WeakHashMap<View, Int>()

    /** Inflates layoutId and remembers the layout of its root for bind. */
    fun inflateView(inflater: LayoutInflater, layoutId: Int, parent: ViewGroup?, attachToParent: Boolean = false): View {
        val view = inflater.inflate(layoutId, parent, false)
        layouts[view] = layoutId
        if (attachToParent) parent?.addView(view)
        return view
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewDataBinding> inflate(inflater: LayoutInflater, layoutId: Int, parent: ViewGroup?, attachToParent: Boolean): T =
        mapper.getDataBinder(inflateView(inflater, layoutId, parent, attachToParent), layoutId) as T

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewDataBinding> bind(view: View): T? = layouts[view]?.let { mapper.getDataBinder(view, it) as T? }

    fun <T : ViewDataBinding> setContentView(activity: Activity, layoutId: Int): T {
        val binding = inflate<T>(activity.layoutInflater, layoutId, null, false)
        activity.setContentView(binding.root)
        return binding
    }
}
