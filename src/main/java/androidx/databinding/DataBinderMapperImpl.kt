/*
 * Maps each bound layout's resource id to the binding class for that layout, built on the given
 * root view. Any layout id not listed here yields null.
 */
package androidx.databinding

import android.view.View
import com.tellerel.core.R
import com.tellerel.core.databinding.*

/** Makes the binding class of each of the app's bound layouts, as the data-binding generator would. */
class DataBinderMapperImpl : DataBinderMapper() {
    // Each branch builds the binding directly on the view it is given, so that view must be the
    // root inflated from the matching layout. A new bound layout needs its own branch, because the
    // only fallback is null.
    override fun getDataBinder(view: View, layoutId: Int): ViewDataBinding? = when (layoutId) {
        R.layout.activity_live -> LiveBinding(view)
        R.layout.tab_item -> TabItemBinding(view)
        R.layout.activity_vipcentre -> ActivityVipcentreBinding(view)
        R.layout.tablayout_vip_text -> TablayoutVipTextBinding(view)
        R.layout.item_dynamic_top -> ItemDynamicTopBinding(view)
        R.layout.item_dynamic_discuss2 -> ItemDynamicDiscussBinding2(view)
        R.layout.item_dynamic_discuss -> ItemDynamicDiscussBinding(view)
        R.layout.frag_quanzi -> FragQuanziBinding(view)
        R.layout.item_quanzi_tab -> ItemQuanziTabBinding(view)
        R.layout.header_video -> HeaderVideoBinding(view)
        R.layout.frag_quanzi_dynamic -> FragQuanziDynamicBinding(view)
        R.layout.item_rev -> ItemRevBinding(view)
        R.layout.item_quanzi_top -> ItemQuanziTopBinding(view)
        R.layout.item_dynamic -> ItemDynamicBinding(view)
        R.layout.item_dynamic_game -> ItemDynamicGameBinding(view)
        R.layout.item_home_recom_gongneng -> ItemHomeRecomGongnengBinding(view)
        R.layout.item_home_recom_tui3 -> ItemHomeRecomTui3Binding(view)
        R.layout.include_tui -> IncludeTuiBinding(view)
        R.layout.item_vipcentre_content -> ItemVipcentreContentBinding(view)
        R.layout.item_vipcentre_content_coupon -> ItemVipcentreCouponBinding(view)
        R.layout.item_vipcentre_content_1 -> ItemVipcentreContent1Binding(view)
        // Binding names do not always follow layout names: this layout builds VipGiftItemBinding
        // and item_dynamic_discuss2 builds ItemDynamicDiscussBinding2. Look the pairs up in this
        // table rather than deriving them.
        R.layout.item_vipcentre_content_header -> VipGiftItemBinding(view)
        else -> null
    }
}
