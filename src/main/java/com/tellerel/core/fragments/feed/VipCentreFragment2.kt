/*
 * Shows a paged list of games, each with its gift packs, where every gift row carries a claim
 * button drawn from the gift's status. loadData and swipe-to-refresh replace the list with page 1,
 * and load more appends the next pages using the stored page and key. The outer adapter binds each
 * game and builds a nested adapter over that game's gifts. A claim sends the type read from the
 * arguments to CouponApi.receiveGift and, on success, marks the gift claimed in items. The search
 * header calls loadData from its button, the keyboard's search action and a field that becomes
 * empty.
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
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.gushenge.core.beans.VipCentreBottomBean
import com.gushenge.core.requests.CouponApi
import com.tellerel.core.R
import com.tellerel.core.databinding.ItemVipcentreContent1Binding
import com.tellerel.core.databinding.ItemVipcentreContentBinding
import com.tellerel.core.extensions.DialogUtils
import com.tellerel.core.extensions.KeyboardUtils
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.uis.DrawableItemDecoration
import com.tellerel.core.utils.ImageLoader
import com.tellerel.core.utils.ViewUtils
import org.jetbrains.anko.backgroundResource

class VipCentreFragment2 : BaseFragment() {

    companion object {
        /**
         * The "type" key written here is the one onViewCreated reads back, so both places must use
         * the same string.
         */
        fun create(type: Int): VipCentreFragment2 {
            val fragment = VipCentreFragment2()
            val bundle = Bundle().apply {
                putInt("type", type)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Nullable because arguments?.getInt gives null when the fragment has no arguments; it stays 0
     * until onViewCreated and is sent with every receiveGift call.
     */
    private var type: Int? = 0

    /**
     * Holds the list last handed to the adapter by setNewInstance; the claim handler indexes it
     * with adapter positions, so it must stay the adapter's own list.
     */
    private var items = ArrayList<VipCentreBottomBean>()
    /**
     * Created with the fragment rather than the view, so the same adapter and its rows are
     * attached again to rvList in each onViewCreated.
     */
    private val adapter = VipCentreAdapter(R.layout.item_vipcentre_content)

    inner class VipCentreAdapter(layoutResId: Int) :
        BaseQuickAdapter<VipCentreBottomBean, BaseDataBindingHolder<ItemVipcentreContentBinding>>(layoutResId),
        LoadMoreModule {
        // Runs for every game row bound, so each bind builds a fresh layout manager and nested
        // adapter over item.list.
        override fun convert(gameHolder: BaseDataBindingHolder<ItemVipcentreContentBinding>, item: VipCentreBottomBean) {
            gameHolder.dataBinding?.run {
                ImageLoader.loadRound(icon, item.icon, 10)
                tvName.text = item.gname
                revItem.layoutManager = LinearLayoutManager(requireContext())

                // A recycled row already has its divider, and without this check each rebind would
                // add another one.
                if (revItem.itemDecorationCount == 0) {
                    revItem.addItemDecoration(
                        DrawableItemDecoration(
                            resources.getDrawable(R.drawable.dasher_line),
                            30
                        )
                    )
                }

                // Inside the nested convert, item is the gift parameter, which hides the outer
                // game item; gameHolder is still the outer row's holder.
                revItem.adapter = object : BaseQuickAdapter<VipCentreBottomBean.Gift, BaseDataBindingHolder<ItemVipcentreContent1Binding>>(
                    R.layout.item_vipcentre_content_1, item.list
                ) {
                    override fun convert(holder: BaseDataBindingHolder<ItemVipcentreContent1Binding>, item: VipCentreBottomBean.Gift) {
                        holder.setIsRecyclable(false)
                        // setData binds the gift into the row layout, while the button's text,
                        // colour, enabled state and background are set by hand below.
                        holder.dataBinding?.setData(item)
                        holder.dataBinding?.run {
                            // 0: can be claimed, 1: already claimed, anything else: not available
                            when (item.status) {
                                0 -> {
                                    tvGet.text = "领取"
                                    tvGet.setTextColor(Color.parseColor("#4F3200"))
                                    tvGet.isEnabled = true
                                    tvGet.backgroundResource = R.drawable.bg_btn_open
                                }
                                1 -> {
                                    tvGet.text = "已领取"
                                    tvGet.setTextColor(Color.parseColor("#666666"))
                                    tvGet.isEnabled = true
                                    tvGet.backgroundResource = R.drawable.bg_btn_unopen
                                }
                                else -> {
                                    tvGet.text = "未领取"
                                    tvGet.setTextColor(Color.parseColor("#666666"))
                                    tvGet.isEnabled = false
                                    tvGet.backgroundResource = R.drawable.bg_btn_unopen
                                }
                            }
                            // Both branches call receiveGift, but only the status 0 branch changes
                            // local state. A status 1 button stays enabled, so tapping an already
                            // claimed gift still sends a request and shows the returned message
                            // without changing the row.
                            tvGet.setOnClickListener {
                                if (item.status == 0) {
                                    CouponApi.receiveGift(type, item.id) {
                                        // a non-empty result means the gift was claimed
                                        if (!TextUtils.isEmpty(it)) {
                                            // gameHolder.position indexes the game in items and
                                            // holder.position the gift inside it, so items must
                                            // hold the same rows in the same order as the adapter.
                                            // Setting status to 1 here redraws the button as
                                            // claimed without fetching the list again.
                                            items[gameHolder.position].list!![holder.position].status = 1
                                            // This call resolves to the nested gift adapter, so
                                            // only that gift's row redraws, now taking the status
                                            // 1 branch.
                                            notifyItemChanged(holder.position)
                                        }
                                        // A null result shows no dialog; any non-null text, even
                                        // an empty one, is shown.
                                        it?.let { message ->
                                            DialogUtils.showTipDialog(this@VipCentreFragment2, "查看结果", message, "确定")
                                        }
                                    }
                                } else {
                                    CouponApi.receiveGift(type, item.id) {
                                        it?.let { message ->
                                            DialogUtils.showTipDialog(this@VipCentreFragment2, "查看结果", message, "确定")
                                        }
                                    }
                                }
                            }
                        }

                    }
                }

            }
        }
    }

    /**
     * page is the last page asked for, and key is the search that load more and onResume repeat.
     */
    private var page = 1
    private var key: String? = null

    /**
     * All three views live inside the included header with id heade, so this needs the fragment's
     * view and is called from onViewCreated.
     */
    private fun initSearch() {
        val search = requireView().findViewById<View>(R.id.heade).findViewById<EditText>(R.id.search)
        val ivSearch = requireView().findViewById<View>(R.id.heade).findViewById<ImageView>(R.id.ivSearch)
        val ivClean = requireView().findViewById<View>(R.id.heade).findViewById<ImageView>(R.id.ivClean)

        ivClean.setOnClickListener {
            KeyboardUtils.hideKeyboard(requireActivity(), search)
            // Emptying the field also fires the text watcher, whose empty branch calls
            // loadData(null) and hides ivClean.
            search.setText("")
            loadData(null)
        }
        ivSearch.setOnClickListener {
            KeyboardUtils.hideKeyboard(requireActivity(), search)
            // The trimmed text is passed even when empty, so this button searches with an empty
            // string, while the keyboard action passes null in that case.
            loadData(search.text.toString().trim())
        }

        search.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideKeyboard(requireActivity(), search)
                val key = search.text.toString().trim()
                if (TextUtils.isEmpty(key)) {
                    loadData(null)
                } else {
                    search.clearFocus()
                    loadData(key)
                }
            }
            // Returning false leaves the editor's own handling of the action in place.
            false
        }
        search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Only an empty field reloads here; typing text shows ivClean but does not search
            // until the button or keyboard action.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val key = search.text.toString().trim()
                if (TextUtils.isEmpty(key)) {
                    loadData(null)
                    ViewUtils.setVisible(ivClean, false)
                } else {
                    ViewUtils.setVisible(ivClean, true)
                }
            }

        })
    }

    /**
     * Asks for page 1 with the given key and replaces the list. When the reply says p >= max_p,
     * for example p 1 and max_p 1, load more is marked finished. A null reply or null data leaves
     * the current list as it is.
     */
    fun loadData(key: String?) {
        // Resetting page means a later load more asks for page 2 after this fresh first page,
        // with the same key.
        page = 1
        this.key = key
        CouponApi.getVipCentreList(key, 1) {
            val data = it?.data
            if (it != null && data != null) {
                items = data
                adapter.setNewInstance(items)
                if (it.p >= it.max_p) {
                    adapter.loadMoreModule.loadMoreEnd(true)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the layout without attaching it, so the fragment manager adds it to the
        // container.
        return inflater.inflate(R.layout.fragment_vipcentre, container, false)
    }

    /**
     * Reloading on resume brings back claim states that may have changed while the screen was
     * hidden, keeping the search.
     */
    override fun onResume() {
        super.onResume()
        // onResume also follows the first onViewCreated, so a first showing sends page 1 from both
        // places.
        loadData(key)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt gives 0 when arguments exist without the key, and null reaches type only when
        // there are no arguments.
        type = arguments?.getInt("type")
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        // The empty layout replaces the list whenever the adapter has no rows, including after a
        // search with no results.
        adapter.setEmptyView(R.layout.empty)

        initSearch()

        loadData(null)

        // Unlike loadData(key), refreshing drops the search key, so later load more pages are
        // unfiltered.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener {
            page = 1
            key = null
            CouponApi.getVipCentreList(null, page) {
                val data = it?.data
                if (it != null && data != null) {
                    items = data
                    adapter.setNewInstance(items)
                    if (it.p >= it.max_p) {
                        adapter.loadMoreModule.loadMoreEnd(true)
                    }
                }
                // The spinner is stopped after every reply, including a null one, so a failed
                // refresh does not leave it running.
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
            }
        }

        adapter.loadMoreModule.setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore() {
                // page is raised before the request, so the call asks for the next page of the
                // same search; a failed request takes it back, and tapping the load-more row asks
                // again.
                page++
                CouponApi.getVipCentreList(key, page) {
                    val data = it?.data
                    if (it != null && data != null) {
                        // The adapter holds items itself, so addData puts the new rows in items
                        // too and a row's position still finds its game there when a gift is
                        // claimed.
                        adapter.addData(data)
                        // The current load finishes first; when the reply says this was the last
                        // page, for example p 3 and max_p 3, the end mark then stops further
                        // loads.
                        adapter.loadMoreModule.loadMoreComplete()
                        if (it.p >= it.max_p) {
                            adapter.loadMoreModule.loadMoreEnd(true)
                        }
                    } else {
                        page--
                        adapter.loadMoreModule.loadMoreFail()
                    }
                }
            }
        })
    }

    /**
     * Only calls super, so adapter and items survive while the view is destroyed and are reused
     * when a new view is created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
