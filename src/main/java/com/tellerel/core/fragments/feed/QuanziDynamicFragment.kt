/*
 * Shows a feed of user dynamics with a horizontal strip of groups as the list header, and puts
 * game entries between the dynamics of the first page. onViewCreated sets up the list, then
 * loadTopQun builds the header and refreshData asks for page 1. That page goes through
 * showDynamics, which waits for the game list before replacing the shown entries. Later pages come
 * from the load-more listener through loadPage and are appended, and the page field counts the
 * last page asked for. DynamicAdapter draws item type 0 as a dynamic and type 1 as a game.
 */
package com.tellerel.core.fragments.feed

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.gushenge.core.beans.DynamicBean
import com.gushenge.core.beans.DynamicGameBean
import com.gushenge.core.beans.QunBean
import com.gushenge.core.constants.GlobalKeys
import com.gushenge.core.requests.DynamicRequest
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tellerel.core.R
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.activities.GameDetailActivity1
import com.tellerel.core.activities.PingLunDetailActivity
import com.tellerel.core.activities.PinglunActivity
import com.tellerel.core.adapters.ImageAdapter
import com.tellerel.core.databinding.FragQuanziDynamicBinding
import com.tellerel.core.databinding.ItemDynamicBinding
import com.tellerel.core.databinding.ItemDynamicGameBinding
import com.tellerel.core.databinding.ItemQuanziTopBinding
import com.tellerel.core.databinding.ItemRevBinding
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.utils.ImageNavigator
import com.tellerel.core.utils.launchActivity
import com.tellerel.core.utils.loadVideo
import com.tellerel.core.utils.visible
import com.shuyu.gsyvideoplayer.GSYVideoManager
import org.jetbrains.anko.backgroundResource

class QuanziDynamicFragment : BaseFragment() {

    /**
     * Built from the inner class, so its row bindings can reach the fragment's decoration,
     * resources and activity.
     */
    private val adapter = DynamicAdapter()
    /**
     * showDynamics clears and refills this list, then hands it to the adapter as its data.
     */
    var items = arrayListOf<MultiItemEntity>()
    private lateinit var binding: FragQuanziDynamicBinding
    /**
     * Inflated once in onViewCreated, filled by loadTopQun and used as the single list header.
     */
    private lateinit var topView: ItemRevBinding
    /**
     * Built in onViewCreated; each image grid in a dynamic row takes the value its r() returns.
     */
    var decoration: com.littlejerk.rvdivider.b.b? = null
    /**
     * Set to true when a group is tapped while ImageNavigator.needLogin() reports true.
     */
    private var loading = false

    fun refreshData() {
        // items keeps the entries shown until the new first page replaces them in showDynamics,
        // so a failed request leaves the list as it was.
        DynamicRequest.getDynamicList(1) {
            it?.let {
                adapter.loadMoreModule.loadMoreComplete()
                // Uses the page number in the response, so with p = 1 and max_p = 1 no further
                // load-more is offered.
                if (it.p >= it.max_p) {
                    adapter.loadMoreModule.loadMoreEnd(true)
                }
                showDynamics(it.data)
            }
        }
    }

    companion object {
        /**
         * The arguments bundle is empty; the fragment reads nothing from it.
         */
        fun newInstance(): QuanziDynamicFragment {
            val args = Bundle()
            val fragment = QuanziDynamicFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.frag_quanzi_dynamic, container, false)
        // The layout's event variable gets the host activity.
        binding.event = requireActivity()
        return binding.root
    }

    override fun onPause() {
        GSYVideoManager.F()

        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built once per view and shared by every image grid bound later.
        decoration = com.littlejerk.rvdivider.b.b(requireContext())
            .N(3f)
            .C(Color.BLUE)
            .G(Color.WHITE)
            .P(Color.WHITE)
            .M(false)
            .V(true)
        binding.rev.layoutManager = LinearLayoutManager(requireContext())
        binding.rev.adapter = adapter
        // Shown by the adapter whenever it has no entries.
        adapter.setEmptyView(R.layout.empty)

        topView = ItemRevBinding.inflate(layoutInflater)

        // page goes back to 1 so the next load-more asks for page 2. The spinner is turned off
        // right away, without waiting for either reply.
        binding.swipe.setOnRefreshListener { page = 1; loadTopQun(); refreshData(); binding.swipe.isRefreshing = false }
        binding.btnPinglun.setOnClickListener { PinglunActivity.start(requireActivity()) }
        loadTopQun()
        refreshData()
        adapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // page is incremented before the request, and loadPage takes it back when the
                // request fails.
                loadPage(++page)
            }

        })
        // When a login event reports true, the group header and the first page are reloaded. The
        // observer ends with this view.
        LiveEventBus.get<Boolean>("login").observe(viewLifecycleOwner, Observer {
            if (it) {
                loadTopQun()
                refreshData()
            }
        })
    }

    private var page = 1
    /**
     * The parameter shadows the page field; only the failure branch touches the field, through
     * this.page.
     */
    fun loadPage(page: Int = 1) {
        DynamicRequest.getDynamicList(page) {
            it?.let {
                adapter.loadMoreModule.loadMoreComplete()
                // Compares the requested page, so asking for page 3 when max_p is 3 ends loading
                // more.
                if (page >= it.max_p) {
                    adapter.loadMoreModule.loadMoreEnd(true)
                }
                // Only page 1 goes through showDynamics and gets games interleaved. Later pages
                // are appended to items, which the adapter holds, without game entries.
                if (page == 1) showDynamics(it.data) else adapter.addData(it.data)
            } ?: run {
                // The page is asked for again when the load-more row is tapped.
                this.page--
                adapter.loadMoreModule.loadMoreFail()
            }
        }
    }

    // Inserts a game entry after every third dynamic
    fun showDynamics(dynamics: ArrayList<DynamicBean>) {
        // Dynamics are only added once the game list responds, and replace the entries shown. If
        // that list is null, none of the dynamics are added and the adapter is reset to an empty
        // list.
        DynamicRequest.getDynamicGames { list ->
            items.clear()
            list?.let {
                var gameIndex = 0
                dynamics.forEachIndexed { index, bean ->
                    items.add(bean)
                    // With seven dynamics and five games, the order becomes d0 d1 d2 g0 d3 d4 d5
                    // g1 d6. Once the games run out, the remaining dynamics follow one another
                    // with nothing in between.
                    if (index > 0 && (index + 1) % 3 == 0 && gameIndex < list.size) {
                        // Type 1 makes DynamicAdapter bind this entry with the game layout.
                        list[gameIndex].itemType = 1
                        items.add(list[gameIndex])
                        gameIndex++
                    }
                }
            }

            // The adapter is given the same list object that items refers to, so later addData
            // calls grow items too.
            adapter.setNewInstance(items)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Nothing changes when the group list is null, so a failed request keeps the header that is
     * already there.
     */
    fun loadTopQun() {
        DynamicRequest.getQunList { list ->
            list?.let {
                topView.rev.backgroundResource = R.drawable.bg_dynamic_top
                // A fresh horizontal layout manager and adapter are set on each reply, replacing
                // those from the last load.
                topView.rev.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                topView.rev.adapter = object : BaseQuickAdapter<QunBean, BaseDataBindingHolder<ItemQuanziTopBinding>>(
                    R.layout.item_quanzi_top,
                    list
                ) {
                    override fun convert(holder: BaseDataBindingHolder<ItemQuanziTopBinding>, item: QunBean) {
                        holder.dataBinding?.setData(item)
                        holder.itemView.setOnClickListener {
                            // The flag is only set here; whether the browser opens depends on
                            // checkLogin alone.
                            if (ImageNavigator.needLogin()) {
                                loading = true
                            }
                            if (ImageNavigator.checkLogin(this@QuanziDynamicFragment)) {
                                // Opens the group's url in BrowserActivity, with the group name as
                                // the title.
                                requireActivity().launchActivity(
                                    BrowserActivity::class.java,
                                    arrayOf(Pair(GlobalKeys.title, item.name), Pair(GlobalKeys.url, item.url))
                                )
                            }
                        }
                    }
                }

                // Removing the headers before adding one keeps a single header, even though each
                // refresh calls this again.
                adapter.removeAllHeaderView()
                adapter.addHeaderView(topView.root)
            }
        }

    }

    /**
     * Binds entries by itemType: 0 to item_dynamic with ItemDynamicBinding, and 1 to
     * item_dynamic_game with ItemDynamicGameBinding. The casts in convert depend on the itemType
     * matching the entry's class.
     */
    private inner class DynamicAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseDataBindingHolder<ViewDataBinding>>(items), LoadMoreModule {

        init {
            addItemType(0, R.layout.item_dynamic)
            addItemType(1, R.layout.item_dynamic_game)
        }

        override fun convert(holder: BaseDataBindingHolder<ViewDataBinding>, item: MultiItemEntity) {
            when (item.itemType) {
                0 -> {
                    // Dynamics keep itemType 0; only the entries tagged in showDynamics are games.
                    val bean = item as DynamicBean
                    val itemBinding = holder.dataBinding as ItemDynamicBinding
                    itemBinding.setData(bean)
                    // Opening the detail screen depends on checkLogin, just like the like button.
                    itemBinding.root.setOnClickListener {
                        if (ImageNavigator.checkLogin(this@QuanziDynamicFragment))
                            PingLunDetailActivity.start(requireContext(), bean)
                    }
                    itemBinding.tvZan.text = bean.zan.toString()
                    itemBinding.tvZan.setOnClickListener {
                        if (ImageNavigator.checkLogin(this@QuanziDynamicFragment)) {
                            // The count and state change only when the zan request calls back.
                            // Then is_zan flips between 0 and 1, zan moves by one, and the row is
                            // redrawn.
                            DynamicRequest.zan(bean.id) {
                                // Any exception in the update is caught and dropped, so a row that
                                // is gone by the time the reply comes does not crash.
                                runCatching {
                                    bean.is_zan = if (bean.is_zan == 0) {
                                        bean.zan++
                                        1
                                    } else {
                                        bean.zan--
                                        0
                                    }
                                    notifyItemChanged(holder.position)
                                }
                            }
                        }
                    }
                    // Any non-zero is_zan counts as liked.
                    if (bean.is_zan != 0) {
                        val drawable: Drawable = resources.getDrawable(R.drawable.ic_zan1)
                        itemBinding.tvZan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    } else {
                        val drawable: Drawable = resources.getDrawable(R.drawable.ic_nozan)
                        itemBinding.tvZan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    }
                    if (bean.note.isNullOrEmpty()) {
                        itemBinding.tvTags.visible(false)
                    } else {
                        itemBinding.tvTags.visible(true)
                        // Only the two listed note values show the tag with a colour and
                        // background. Any other non-empty note hides it, the same as an empty one.
                        when (bean.note) {
                            "资深玩家" -> {
                                itemBinding.tvTags.setTextColor(Color.parseColor("#FF6A3400"))
                                itemBinding.tvTags.setBackgroundResource(R.drawable.bg_tips)
                            }
                            "常驻玩家" -> {
                                itemBinding.tvTags.setTextColor(Color.parseColor("#FFFF5D5D"))
                                itemBinding.tvTags.setBackgroundResource(R.drawable.bg_tips)
                                // Only the second value gets a background tint. A recycled row may
                                // keep the tint from before, since the first branch does not reset
                                // it.
                                itemBinding.tvTags.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FFFFECEC"))
                            }
                            else -> {
                                itemBinding.tvTags.visible(false)
                            }
                        }
                    }

                    // No colours gives the default name colour with the gradient turned off. One
                    // colour gives that solid colour, and two or more give a gradient through all
                    // of them.
                    if (bean.color.isNullOrEmpty()) {
                        itemBinding.tvName.setTextSize(14f)
                        itemBinding.tvName.setTextColor(resources.getColor(R.color.font_33))
                        itemBinding.tvName.setGradient(false, null)
                        itemBinding.tvName.setText(bean.pet_name)
                    } else if (bean.color?.size == 1) {
                        itemBinding.tvName.setTextSize(14f)
                        itemBinding.tvName.setText(bean.pet_name)
                        itemBinding.tvName.setGradient(false, null)
                        itemBinding.tvName.setTextColor(Color.parseColor(bean.color!![0]))
                    } else {
                        // For example, two colour strings become a two-element IntArray. The text
                        // colour is still set to the first one as well.
                        val colors = IntArray(bean.color!!.size)
                        bean.color?.forEachIndexed { index, color ->
                            colors[index] = Color.parseColor(color)
                        }
                        itemBinding.tvName.setTextSize(14f)
                        itemBinding.tvName.setTextColor(Color.parseColor(bean.color!![0]))
                        itemBinding.tvName.setText(bean.pet_name)
                        itemBinding.tvName.setGradient(true, colors)
                    }

                    // A video takes the place of the image grid. The first image, if there is one,
                    // is passed with it as the cover; otherwise null is passed.
                    if (!bean.video.isNullOrEmpty()) {
                        itemBinding.revImg.visible(false)
                        itemBinding.videoPlayer.visible(true)
                        if(bean.img !=null && bean.img.size > 0){
                            itemBinding.videoPlayer.loadVideo(bean.video, bean.img[0], holder.position)
                        }else {
                            itemBinding.videoPlayer.loadVideo(bean.video, null, holder.position)
                        }
                    } else if (!bean.img.isNullOrEmpty()) {
                        itemBinding.revImg.visible(true)
                        itemBinding.videoPlayer.visible(false)
                        // The grid has six spans, so the span size sets how many images fit in a
                        // row.
                        val manager = GridLayoutManager(requireContext(), 6)
                        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                // One image spans all 6, two images take 3 each, and three or more
                                // take 2 each, so at most three images fit in a row.
                                return when (bean.img.size) {
                                    1 -> {
                                        6 / 1
                                    }
                                    2 -> {
                                        6 / 2
                                    }
                                    else -> {
                                        6 / 3
                                    }
                                }
                            }
                        }
                        // The decoration is added only when the grid has none, so rebinding a
                        // recycled row does not stack a second one.
                        if (itemBinding.revImg.itemDecorationCount > 0) {
                            if (itemBinding.revImg.getItemDecorationAt(0) == null)
                                itemBinding.revImg.addItemDecoration(decoration!!.r())
                        } else {
                            itemBinding.revImg.addItemDecoration(decoration!!.r())
                        }
                        itemBinding.revImg.layoutManager = manager
                        val imageAdapter =
                            ImageAdapter(
                                R.layout.game_detail_banner_item1,
                                bean.img,
                                bean.video
                            )
                        itemBinding.revImg.adapter = imageAdapter
                        // Previews the dynamic's full image list, opened at the tapped position.
                        imageAdapter.setOnItemClickListener { _, _, position ->
                            ImageNavigator.previewImages(this@QuanziDynamicFragment, bean.img, position)
                        }
                    } else {
                        itemBinding.revImg.visible(false)
                        itemBinding.videoPlayer.visible(false)
                    }
                }
                1 -> {
                    // This smart cast lets the rest of the branch use item as DynamicGameBean.
                    item as DynamicGameBean
                    val gameBinding = holder.dataBinding as ItemDynamicGameBinding
                    // Tapping the row and tapping the detail button both open GameDetailActivity1
                    // with the game id, with no login check.
                    gameBinding.root.setOnClickListener {
                        GameDetailActivity1.start(requireContext(), item.id)
                    }
                    gameBinding.setData(item)
                    gameBinding.ratingBar.setGrade(item.tuijianzhishu)
                    gameBinding.tvType.text =
                        "${item.point}  ${item.type}   ${item.size}"
                    gameBinding.btnDetail.setOnClickListener {

                        GameDetailActivity1.start(requireContext(), item.id)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
