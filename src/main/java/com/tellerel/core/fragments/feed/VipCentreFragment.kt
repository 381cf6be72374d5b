/*
 * Shows a paged list of games, each with a nested list of coupons, and lets the user filter it by
 * keyword and claim single coupons. loadCoupons, pull-to-refresh and onResume all fetch page 1
 * through CouponApi.getCoupons and replace the list, while load-more appends the next page. The
 * fragment keeps page, keyword and coupons as shared state, and load-more and onResume reuse the
 * keyword that the last page-1 load stored. A claim sends the type argument with the coupon id,
 * marks that coupon's status as 1 in coupons and redraws only that coupon row. onViewCreated must
 * attach the adapter before any load runs, because every response writes to it.
 */
package com.tellerel.core.fragments.feed

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.gushenge.core.beans.VipCouponBean
import com.gushenge.core.requests.CouponApi
import com.tellerel.core.R
import com.tellerel.core.databinding.ItemVipcentreContentBinding
import com.tellerel.core.databinding.ItemVipcentreCouponBinding
import com.tellerel.core.extensions.KeyboardUtils
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.utils.ImageLoader
import com.tellerel.core.utils.setVisible
import kotlinx.android.synthetic.main.fragment_vipcentre.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class VipCentreFragment : BaseFragment() {
    companion object {
        /**
         * The type is stored under the "type" key and read back in onViewCreated, and every claim
         * request sends it.
         */
        fun newInstance(type: Int): VipCentreFragment {
            val args = Bundle().apply {
                putInt("type", type)
            }
            return VipCentreFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * This stays 0 until onViewCreated runs, and becomes null when the fragment has no arguments,
     * because arguments?.getInt then gives null.
     */
    private var type: Int? = 0

    private fun setupSearch() {
        // heade is a synthetic view from fragment_vipcentre that holds the search field, the
        // search icon and the clear icon.
        val titleBar = heade
        val search = titleBar.findViewById<EditText>(R.id.search)
        val ivSearch = titleBar.findViewById<ImageView>(R.id.ivSearch)
        val ivClean = titleBar.findViewById<ImageView>(R.id.ivClean)
        // Emptying the field also fires the TextWatcher below, which reloads unfiltered and hides
        // this icon as well.
        ivClean.setOnClickListener {
            KeyboardUtils.hideKeyboard(requireActivity(), search)
            search.setText("")
            loadCoupons(null)
        }
        // Unlike the keyboard action, a blank field here sends an empty string rather than null as
        // the keyword.
        ivSearch.setOnClickListener {
            KeyboardUtils.hideKeyboard(requireActivity(), search)
            val keyword = search.text.toString()
            loadCoupons(keyword.trim())
        }
        // Only the IME search action is handled. A blank keyword reloads the unfiltered list, and
        // a real keyword also drops focus from the field.
        search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideKeyboard(requireActivity(), search)

                val keyword = search.text.toString().trim()
                if (TextUtils.isEmpty(keyword)) {
                    loadCoupons(null)
                } else {
                    search.clearFocus()
                    loadCoupons(keyword)
                }
            }
            // Returning false means the editor action is not marked as consumed.
            false
        }
        search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Typing only toggles the clear icon. A fetch happens here only once the text becomes
            // blank, such as "  ", which reloads the list unfiltered.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val keyword = search.text.toString()
                if (TextUtils.isEmpty(keyword.trim())) {
                    KeyboardUtils.hideKeyboard(requireActivity(), search)
                    loadCoupons(null)
                    ivClean.setVisible(false)
                } else {
                    ivClean.setVisible(true)
                }
            }

        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated unattached, and its synthetic views (rvList, swipe, heade) are
        // used only from onViewCreated on.
        return inflater.inflate(R.layout.fragment_vipcentre, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads page 1 with the keyword of the list shown.
        loadCoupons(keyword)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        type = arguments?.getInt("type")
        // The same adapter instance outlives view recreation because it is a field, so it is
        // simply attached to the new RecyclerView.
        rvList.layoutManager = LinearLayoutManager(requireContext())
        rvList.adapter = adapter
        adapter.setEmptyView(R.layout.empty)
        setupSearch()
        // A refresh always drops the keyword and shows the unfiltered page 1, even while search
        // text is still in the field.
        swipe.setOnRefreshListener {
            page = 1
            keyword = null
            CouponApi.getCoupons(null, page) {
                if (it != null) {
                    it.data?.let { data ->
                        coupons = data
                        adapter.setNewInstance(data)
                        // For example, p = 3 with max_p = 3 means no page is left, so load-more is
                        // ended, with true passed.
                        if (it.p >= it.max_p) {
                            adapter.loadMoreModule.loadMoreEnd(true)
                        }
                    }
                }
                // The spinner is stopped whether the request gave data or not.
                swipe.isRefreshing = false
            }
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            // The page is advanced before the request and rolled back when the request fails, so
            // tapping the load-more row asks for it again. Every page after the first is fetched
            // with the keyword of the first.
            page++
            CouponApi.getCoupons(keyword, page) {
                if (it != null) {
                    it.data?.let { data ->
                        adapter.addData(data)
                        adapter.loadMoreModule.loadMoreComplete()
                        if (it.p >= it.max_p) {
                            adapter.loadMoreModule.loadMoreEnd(true)
                        }
                    }
                }
                // A null response and a response without data both count as a failure. For
                // example, a failed page 3 sets page back to 2, so the retry asks for 3 again.
                if (it?.data == null) {
                    page--
                    adapter.loadMoreModule.loadMoreFail()
                }
            }
        }
    }

    private var page = 1
    private var keyword: String? = null
    /**
     * This resets paging to page 1 and records the keyword that later load-more calls and onResume
     * will use. Unlike a refresh it never touches the swipe spinner, and a response without data
     * leaves the current list on screen.
     */
    fun loadCoupons(keyword: String?) {
        page = 1
        this.keyword = keyword
        CouponApi.getCoupons(keyword, page) {
            if (it != null) {
                it.data?.let { data ->
                    coupons = data
                    adapter.setNewInstance(data)
                    if (it.p >= it.max_p) {
                        adapter.loadMoreModule.loadMoreEnd(true)
                    }
                }
            }
        }
    }

    /**
     * This mirrors the adapter's rows so that the claim handler can index it by adapter position.
     * A page-1 load replaces it; the adapter holds this same list, so a load-more's addData
     * appends to it.
     */
    private var coupons: ArrayList<VipCouponBean>? = arrayListOf()
    /**
     * Each row of this adapter is one game bean. Its coupons are shown by a nested RecyclerView
     * that gets its own adapter.
     */
    private val adapter = CouponAdapter(R.layout.item_vipcentre_content)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class CouponAdapter(layoutResId: Int) :
        BaseQuickAdapter<VipCouponBean, BaseDataBindingHolder<ItemVipcentreContentBinding>>(
            layoutResId
        ), LoadMoreModule {
        override fun convert(
            holder: BaseDataBindingHolder<ItemVipcentreContentBinding>,
            item: VipCouponBean
        ) {
            holder.dataBinding?.run {
                ImageLoader.load(icon, item.icon, 10)
                tvName.text = item.gname
                // Each bind builds a fresh layout manager and inner adapter over item.list, and
                // passes the outer holder so a claim can find its game row.
                revItem.layoutManager = LinearLayoutManager(requireContext())
                revItem.adapter = CouponItemAdapter(R.layout.item_vipcentre_content_coupon, item.list, item, holder)
            }
        }

        /**
         * The outer holder given here is what locates the game row inside coupons when a coupon is
         * claimed.
         */
        inner class CouponItemAdapter(
            layoutResId: Int,
            data: MutableList<VipCouponBean.Item>?,
            private val bean: VipCouponBean,
            private val holder: BaseDataBindingHolder<ItemVipcentreContentBinding>
        ) : BaseQuickAdapter<VipCouponBean.Item, BaseDataBindingHolder<ItemVipcentreCouponBinding>>(
            layoutResId, data
        ) {
            override fun convert(
                holder: BaseDataBindingHolder<ItemVipcentreCouponBinding>,
                item: VipCouponBean.Item
            ) {
                holder.dataBinding?.run {
                    this.item = item
                    // Status 0 shows an enabled button with the claim background. Status 1 shows a
                    // disabled button with different text. Any other status is disabled but keeps
                    // the status-0 text.
                    when (item.status) {
                        0 -> {
                            tvGet.text = "领取"
                            tvGet.textColor = Color.parseColor("#4F3200")
                            tvGet.isEnabled = true
                            tvGet.backgroundResource = R.drawable.bg_btn_open
                            imgBG.backgroundResource = R.drawable.bg_item_vip_coupon_get
                        }
                        1 -> {
                            tvGet.text = "已领取"
                            tvGet.textColor = Color.parseColor("#666666")
                            tvGet.isEnabled = false
                            tvGet.backgroundResource = R.drawable.bg_btn_unopen
                            imgBG.backgroundResource = R.drawable.bg_item_vip_coupon_getd
                        }
                        else -> {
                            tvGet.text = "领取"
                            tvGet.textColor = Color.parseColor("#666666")
                            tvGet.isEnabled = false
                            tvGet.backgroundResource = R.drawable.bg_btn_unopen
                            imgBG.backgroundResource = R.drawable.bg_item_vip_coupon_getd
                        }
                    }

                    tvGet.setOnClickListener {
                        // The fragment's type and the coupon id are sent, and an empty error
                        // string counts as success.
                        CouponApi.receiveCoupon(type, item.id) { error ->
                            if (TextUtils.isEmpty(error)) {
                                // Game row comes from the outer holder, coupon row from this one
                                coupons!![this@CouponItemAdapter.holder.position].list!![holder.position].status = 1
                                // Only this coupon row is redrawn. The bean changed above sits in
                                // the same item.list that was handed to this inner adapter, so the
                                // redraw shows the new status.
                                notifyItemChanged(holder.position)
                            }
                        }
                    }
                }
            }
        }
    }
}
