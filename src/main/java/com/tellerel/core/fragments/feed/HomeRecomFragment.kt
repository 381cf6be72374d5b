/*
 * Shows a home feed as one vertical RecyclerView whose rows are built from a single
 * HomeRequest.getHomeData response. loadData rebuilds the shared items list in a fixed order:
 * banner (type 0), gongneng (8), tuijian (5), the first game section (7), guanfangtuijian (6), the
 * remaining game sections (7) and the fenlei chips (4). It then notifies the inner Adapter, which
 * picks a layout per itemType and nests a child adapter for each section. Data is reloaded on
 * every onResume and from the srlRoot refresh listener, and a scroll listener picks one of two
 * banner calls depending on whether row 0 is visible. The type 8 row also has a page indicator
 * whose marks live in one list shared by InitLineImagesRunnable, LineImageScrollListener and
 * LineImageAdapter.
 */
package com.tellerel.core.fragments.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.gushenge.core.beans.Fenlei
import com.gushenge.core.beans.Game1
import com.gushenge.core.beans.GongNeng
import com.gushenge.core.beans.Guanfangtuijian
import com.gushenge.core.beans.HomeV3MultiItem
import com.gushenge.core.beans.Nav
import com.gushenge.core.beans.Slide
import com.gushenge.core.requests.HomeRequest
import com.tellerel.core.R
import com.tellerel.core.activities.GameDetailActivity1
import com.tellerel.core.activities.GiftActivity
import com.tellerel.core.activities.OtherSortActivity
import com.tellerel.core.activities.RankActivity
import com.tellerel.core.activities.ServerActivity
import com.tellerel.core.adapters.BannerAdapter
import com.tellerel.core.adapters.GameListAdapter
import com.tellerel.core.adapters.TagAdapter
import com.tellerel.core.adapters.v3.GameBorderAdapter
import com.tellerel.core.databinding.IncludeTuiBinding
import com.tellerel.core.databinding.ItemHomeRecomGongnengBinding
import com.tellerel.core.databinding.ItemHomeRecomTui3Binding
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.uis.pagergridlayoutmanager.PagerGridLayoutManager
import com.tellerel.core.utils.ImageNavigator
import com.tellerel.core.utils.ViewUtils
import com.tellerel.core.utils.loadImage
import com.makeramen.roundedimageview.RoundedImageView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zhpan.bannerview.BannerViewPager

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_homerecom.*

import org.jetbrains.anko.dip
import org.jetbrains.anko.support.v4.startActivity

class HomeRecomFragment : BaseFragment() {
    /**
     * Backing list of the feed rows. The same instance is handed to adapter, so loadData changes
     * it in place and then notifies, rather than passing in a new list.
     */
    private val items = arrayListOf<HomeV3MultiItem>()

    private val adapter = Adapter(items)

    /**
     * items is cleared first, so repeated calls from onResume and refresh replace the rows instead
     * of appending to them. A section is added only when its list is neither null nor empty, so a
     * response with no slide and no gongneng starts the feed at the tuijian row.
     */
    private fun loadData() {
        HomeRequest.getHomeData {
            // sort is read before the first category is removed below, and the loop further down
            // pairs the remaining game lists with sort by index.
            val sort = fenlei
            items.clear()
            if (!slide.isNullOrEmpty()) {
                items.add(HomeV3MultiItem(slide = slide, itemType = 0))
            }
            if (!gongneng.isNullOrEmpty()) {
                items.add(HomeV3MultiItem(itemType = 8, gongneng = gongneng))
            }
            if (!tuijian.isNullOrEmpty()) {
                items.add(HomeV3MultiItem(itemType = 5, tuijian = tuijian))
            }
            try {
                if (!game.isNullOrEmpty()) {

                    // The first game list is paired with the first category, and then both are
                    // removed. Example: game [g0, g1] and fenlei [A, B, C] give a row for g0 under
                    // A, and leave game [g1] for the loop and fenlei [B, C] for the type 4 chips.
                    val fenlei1 = fenlei[0]
                    val game1 = game[0]
                    items.add(HomeV3MultiItem(itemType = 7, tuijian = game1, fenlei1 = fenlei1))
                    fenlei.removeAt(0)
                    game.removeAt(0)
                }
            } catch (e: Throwable) {
                // a missing first category or game list is skipped
            }
            if (!guanfangtuijian.isNullOrEmpty()) {
                items.add(
                    HomeV3MultiItem(
                        itemType = 6,
                        guanfangtuijian = guanfangtuijian
                    )
                )
            }
            // each remaining game list is shown under the category at the same index; one with no
            // category there is left out
            game.forEachIndexed { index, _ ->
                val game1 = game[index]
                // getOrNull avoids an index error when there are more game lists than entries in
                // sort. return@forEachIndexed only skips this index, and the loop goes on with the
                // next one.
                val fenlei1 = sort.getOrNull(index) ?: return@forEachIndexed
                items.add(HomeV3MultiItem(itemType = 7, tuijian = game1, fenlei1 = fenlei1))
            }
            // Added last, so the category chips sit below every game section, and they list only
            // the categories left after the first one was taken out above.
            if (!fenlei.isNullOrEmpty()) {
                items.add(HomeV3MultiItem(itemType = 4, fenlei = fenlei))
            }
            adapter.notifyDataSetChanged()
        }
        srlRoot.isRefreshing = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_homerecom, container, false)
    }

    /**
     * The refresh listener makes the same GSYVideoManager call before it reloads.
     */
    override fun onPause() {
        super.onPause()
        GSYVideoManager.F()
    }

    /**
     * Runs on every resume, including the first one after onViewCreated, so coming back to this
     * screen rebuilds the whole feed.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        srlRoot.setOnRefreshListener {
            GSYVideoManager.F()
            loadData()
        }
        // Kept in a local so the scroll listener can ask this exact instance for the visible
        // positions.
        val layoutManager = LinearLayoutManager(requireContext())
        rvRecom.layoutManager =
            layoutManager
        rvRecom.adapter = adapter
        rvRecom.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var firstVisiblePosition = 0
            var lastVisiblePosition = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                // the banner only runs while the first item is visible
                kotlin.runCatching {
                    // getViewByPosition finds a view only while row 0 has a bound holder holding
                    // R.id.banner. When it finds none, the cast of the missing view throws,
                    // runCatching discards the failure, and neither call is made.
                    if (firstVisiblePosition != 0) {
                        (adapter.getViewByPosition(0, R.id.banner) as BannerViewPager<Slide>).z0()
                    } else {
                        (adapter.getViewByPosition(0, R.id.banner) as BannerViewPager<Slide>).y0()
                    }
                }
            }
        })
        // Up to 50 off-screen rows stay in the view cache, where RecyclerView reattaches them
        // without calling convert again. Scrolling back therefore does not rebuild the nested
        // adapters or the banner.
        rvRecom.setItemViewCacheSize(50)
        // Shows the refresh indicator from view creation on. onResume comes after onViewCreated,
        // so loadData follows and clears it.
        srlRoot.isRefreshing = true
    }

    /**
     * Types 4 to 7 share item_home_recom_tui and differ only in convert. RecyclerView still pools
     * holders by view type, so a per-type change such as the type 5 background never reaches a
     * type 6 or 7 row.
     */
    inner class Adapter(beans: ArrayList<HomeV3MultiItem>) :
        BaseMultiItemQuickAdapter<HomeV3MultiItem, BaseViewHolder>(beans) {
        init {
            addItemType(0, R.layout.item_home_recom_banner)
            addItemType(1, R.layout.item_home_recom_function)
            addItemType(2, R.layout.item_home_recom_recom)
            addItemType(3, R.layout.item_home_recom_game)
            addItemType(4, R.layout.item_home_recom_tui)
            addItemType(5, R.layout.item_home_recom_tui)
            addItemType(6, R.layout.item_home_recom_tui)
            addItemType(7, R.layout.item_home_recom_tui)
            addItemType(8, R.layout.item_home_recom_tui_gongneng)
        }

        /**
         * Every branch sets its texts, listeners, layout manager and child adapter again on each
         * bind, because a holder can be rebound to a different item of the same type.
         */
        override fun convert(holder: BaseViewHolder, item: HomeV3MultiItem) {

            when (holder.itemViewType) {
                // The click handler indexes item.slide by the clicked position. dip(10) converts
                // 10 dp to pixels for the current screen density.
                0 -> {
                    holder.getView<BannerViewPager<Slide>>(R.id.banner)
                        .g0(lifecycle)
                        .i0 { _, position ->
                            ImageNavigator.openGameDetail(context, item.slide[position].gid)
                        }
                        .N(BannerAdapter(context))
                        .f0(5000)
                        .k0(requireActivity().dip(10))
                        .p0(requireActivity().dip(10))
                        .l0(8)
                        .k(item.slide)
                }
                // ll2 opens the gift screen only when ImageNavigator.checkLogin returns true. ll1
                // and ll3 open their screens without a check.
                1 -> {
                    holder.getView<ConstraintLayout>(R.id.ll1).setOnClickListener {
                        startActivity<ServerActivity>()
                    }
                    holder.getView<ConstraintLayout>(R.id.ll2).setOnClickListener {
                        if (ImageNavigator.checkLogin(this@HomeRecomFragment)) {
                            startActivity<GiftActivity>()
                        }
                    }
                    holder.getView<ConstraintLayout>(R.id.ll3).setOnClickListener {
                        startActivity<RankActivity>()
                    }
                }
                // Point and type are joined with two spaces, so point 8.5 and type RPG show as
                // "8.5  RPG". A tap anywhere on the row opens the detail for tuijianOther.gid.
                2 -> {
                    val ivGameIcon = holder.getView<ImageView>(R.id.ivGameIcon)
                    val tvGameName = holder.getView<TextView>(R.id.tvGameName)
                    val tvGameType = holder.getView<TextView>(R.id.tvGameType)
                    val tvDetail = holder.getView<TextView>(R.id.tvDetail)
                    val bq = holder.getView<RecyclerView>(R.id.bq)
                    ivGameIcon.loadImage(item.tuijianOther.icon)
                    tvGameName.text = item.tuijianOther.name
                    tvGameType.text =
                        item.tuijianOther.point + "  " + item.tuijianOther.type
                    bq.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    bq.adapter = TagAdapter(R.layout.bq_item, item.tuijianOther.biaoqian)
                    holder.itemView.setOnClickListener {
                        ImageNavigator.startGameDetail(this@HomeRecomFragment, item.tuijianOther.gid)
                    }
                }
                // The detail button, the cl1 block and the top image all open the same game detail
                // by tuijianOther.gid, and tv1 shows item.gameTop.
                3 -> {
                    val ivGameIcon = holder.getView<ImageView>(R.id.ivGameIcon)
                    val ivTopBg = holder.getView<RoundedImageView>(R.id.ivTopBg)
                    val cl1 = holder.getView<ConstraintLayout>(R.id.cl1)
                    val tvGameName = holder.getView<TextView>(R.id.tvGameName)
                    val tvGameType = holder.getView<TextView>(R.id.tvGameType)
                    val tv1 = holder.getView<TextView>(R.id.tv1)
                    val tvDetail = holder.getView<TextView>(R.id.tvDetail)
                    val bq = holder.getView<RecyclerView>(R.id.bq)
                    val rvList = holder.getView<RecyclerView>(R.id.rvList)
                    ivGameIcon.loadImage(item.tuijianOther.icon)
                    ivTopBg.loadImage(item.tuijianOther.image)
                    tvGameName.text = item.tuijianOther.name
                    tv1.text = item.gameTop
                    tvGameType.text =
                        item.tuijianOther.point + "  " + item.tuijianOther.type
                    bq.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    bq.adapter = TagAdapter(R.layout.bq_item, item.tuijianOther.biaoqian)
                    tvDetail.setOnClickListener {
                        ImageNavigator.startGameDetail(this@HomeRecomFragment, item.tuijianOther.gid)
                    }
                    cl1.setOnClickListener {
                        ImageNavigator.startGameDetail(this@HomeRecomFragment, item.tuijianOther.gid)
                    }
                    ivTopBg.setOnClickListener {
                        ImageNavigator.startGameDetail(this@HomeRecomFragment, item.tuijianOther.gid)
                    }
                    // This layout manager reports that it cannot scroll in either direction, so
                    // the inner list does not take drags and the outer feed scrolls instead.
                    rvList.layoutManager = object : LinearLayoutManager(requireContext()) {
                        override fun canScrollVertically(): Boolean {
                            return false
                        }

                        override fun canScrollHorizontally(): Boolean {
                            return false
                        }
                    }
                    rvList.adapter = GameBorderAdapter(R.layout.item_game_border, item.game1)
                }
                // ROW with WRAP lays the category chips out left to right and starts a new line
                // when a line is full.
                4 -> {
                    holder.getView<ImageView>(R.id.v1).setImageResource(R.drawable.icon_home_title3)
                    holder.getView<TextView>(R.id.tv1).text =
                        getString(R.string.otherHotCategory)
                    val rvList = holder.getView<RecyclerView>(R.id.rvList)
                    rvList.layoutManager =
                        FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP)
                    rvList.adapter = SortAdapter(R.layout.item_home_recom_sort_item, item.fenlei)
                }
                5 -> {
                    holder.getView<TextView>(R.id.tv1).text = "重磅推荐"
                    holder.getView<TextView>(R.id.tag).text = "不能错过的精品游戏"
                    holder.getView<ImageView>(R.id.v1).setImageResource(R.drawable.icon_home_title1)
                    val rvList = holder.getView<RecyclerView>(R.id.rvList)
                    // The tint is cleared after the background is set, so bg_zhongbang shows in
                    // its own colours and is not recoloured by a tint on content in the shared
                    // layout.
                    val content = holder.getView<ConstraintLayout>(R.id.content)
                    content.setBackgroundResource(R.drawable.bg_zhongbang)
                    content.backgroundTintList = null
                    // Two columns, so five games fill three rows with one game in the last row.
                    // Scrolling is turned off, as in the other nested lists.
                    rvList.layoutManager = object : GridLayoutManager(context, 2) {
                        override fun canScrollHorizontally(): Boolean {
                            return false
                        }

                        override fun canScrollVertically(): Boolean {
                            return false
                        }
                    }
                    rvList.adapter = RecomGameAdapter(item.tuijian)
                }
                6 -> {
                    holder.getView<TextView>(R.id.tv1).text = "官方推荐"
                    holder.getView<ImageView>(R.id.v1)
                        .setImageResource(R.drawable.icon_home_title2)
                    val rvList = holder.getView<RecyclerView>(R.id.rvList)
                    rvList.layoutManager = object : LinearLayoutManager(requireContext()) {
                        override fun canScrollVertically(): Boolean {
                            return false
                        }

                        override fun canScrollHorizontally(): Boolean {
                            return false
                        }
                    }
                    rvList.adapter = OfficialAdapter(item.guanfangtuijian)
                }
                // Title and icon come from the category that loadData paired with this game list.
                // The holder position is passed to GameListAdapter as a string.
                7 -> {

                    holder.getView<TextView>(R.id.tv1).text = item.fenlei1.name
                    holder.getView<ImageView>(R.id.v1).loadImage(item.fenlei1.icon)
                    val rvList = holder.getView<RecyclerView>(R.id.rvList)
                    rvList.layoutManager = object : LinearLayoutManager(requireContext()) {
                        override fun canScrollVertically(): Boolean {
                            return false
                        }

                        override fun canScrollHorizontally(): Boolean {
                            return false
                        }
                    }
                    rvList.adapter = GameListAdapter(item.tuijian, holder.position.toString())
                }
                8 -> {
                    val rvList = holder.getView<RecyclerView>(R.id.rvList)
                    val layoutManager =
                        PagerGridLayoutManager(
                            1,
                            5,
                            0
                        )
                    // The page count is read in a posted Runnable. It runs after this convert
                    // returns, by which time the layout manager and adapter set just below are
                    // attached to rvList.
                    rvList.post(
                        InitLineImagesRunnable(
                            layoutManager,
                            holder
                        )
                    )
                    rvList.layoutManager = layoutManager
                    rvList.adapter = GongNengAdapter(item.gongneng)
                }
            }
        }

        /**
         * Builds one mark per page of the pager grid, so 3 pages give [1, 0, 0]. The same list
         * goes to the indicator adapter and to the page listener, so when the listener edits a
         * mark, the indicator shows the change.
         */
        inner class InitLineImagesRunnable(
            private val manager: PagerGridLayoutManager,
            private val holder: BaseViewHolder
        ) :
            Runnable {
            override fun run() {
                // one indicator per page, the first one marked
                val lineImageDatas = ArrayList<Int>()
                val pageCount: Int = manager.getTotalPageCount()
                for (i in 1..pageCount) {
                    lineImageDatas.add(0)
                }
                lineImageDatas[0] = 1
                val recyclerView = holder.getView<RecyclerView>(R.id.revLin)
                recyclerView.layoutManager =
                    LinearLayoutManager(
                        this@HomeRecomFragment.requireContext(),
                        RecyclerView.HORIZONTAL,
                        false
                    )
                val lineImageAdapter =
                    LineImageAdapter(
                        this@Adapter,
                        lineImageDatas,
                        R.layout.item_home_line_img,
                        lineImageDatas
                    )
                ViewUtils.setup(recyclerView, true)
                recyclerView.adapter = lineImageAdapter

                // Set last, once the indicator has its adapter, because onPageSelect notifies that
                // adapter.
                manager.setPageListener(
                    LineImageScrollListener(
                        lineImageDatas,
                        lineImageAdapter
                    )
                )
            }
        }

        internal inner class LineImageScrollListener constructor(
                private val lineImageDatas: java.util.ArrayList<Int>,
                private val lineImageAdapter: LineImageAdapter
        ) : PagerGridLayoutManager.PageListener {
            override fun onPageSelect(pageIndex: Int) {
                // Only the selected page stays marked. The adapter is notified only when a mark
                // changes.
                if (lineImageDatas[pageIndex] == 0) {
                    // Example: with [1, 0, 0], selecting page 2 gives [0, 0, 1] and one notify.
                    // Selecting page 2 again finds a 1 there and changes nothing.
                    lineImageDatas.fill(0)
                    lineImageDatas[pageIndex] = 1
                    lineImageAdapter.notifyDataSetChanged()
                }
            }

            /**
             * Scroll progress within a page is ignored, and only a page selection moves the mark.
             */
            override fun onPageScroll(positionInPage: Int, pageSize: Int, currentPage: Int) {}
        }

        /**
         * Its data list is the same instance that LineImageScrollListener edits, so a notify from
         * there rebinds the indicators from the updated marks.
         */
        internal inner class LineImageAdapter constructor(
            adapter: Adapter,
            data: ArrayList<Int>?,
            layoutResId: Int,
            lineImageDatas: java.util.ArrayList<Int>
        ) :
            BaseQuickAdapter<Int, BaseViewHolder>(layoutResId, data) {
            override fun convert(holder: BaseViewHolder, item: Int) {
                // isSelected is set for both values, so a recycled view that showed the marked
                // page is cleared when it is rebound to an unmarked one.
                holder.itemView.isSelected = item == 1
            }
        }
    }

    /**
     * Binds each entry through data binding and turns a click into a Nav built from the entry's
     * type, name, icon, url and login, which is then passed to NavUtils.openNav with the adapter's
     * context.
     */
    private inner class GongNengAdapter(beans: ArrayList<GongNeng>) :
        BaseQuickAdapter<GongNeng, BaseDataBindingHolder<ItemHomeRecomGongnengBinding>>(
            R.layout.item_home_recom_gongneng,
            beans
        ) {
        override fun convert(holder: BaseDataBindingHolder<ItemHomeRecomGongnengBinding>, item: GongNeng) {
            holder.setIsRecyclable(true)
            // dataBinding is nullable, so a holder without a binding is left unbound rather than
            // failing.
            holder.dataBinding?.setData(item)
            holder.itemView.setOnClickListener {
                com.tellerel.core.utils.NavUtils.openNav(
                    context,
                    Nav(
                        type = item.type,
                        name = item.name,
                        icon = item.icon,
                        url = item.url,
                        login = item.login
                    )
                )
            }
        }
    }

    /**
     * Each chip opens OtherSortActivity with the category id under "type" and its name under
     * "name" as intent extras.
     */
    private inner class SortAdapter(i: Int, beans: ArrayList<Fenlei>) :
        BaseQuickAdapter<Fenlei, BaseViewHolder>(i, beans) {
        override fun convert(holder: BaseViewHolder, item: Fenlei) {
            holder.setText(R.id.tv1, item.name)
            holder.itemView.setOnClickListener {
                startActivity<OtherSortActivity>(
                    "type" to item.id,
                    "name" to item.name
                )
            }
        }
    }

    /**
     * Rows of the type 6 section. Each row opens GameDetailActivity1 by item id, and its binding
     * data and rating grade are set from the same item.
     */
    private inner class OfficialAdapter(beans: ArrayList<Guanfangtuijian>) :
        BaseQuickAdapter<Guanfangtuijian, BaseDataBindingHolder<ItemHomeRecomTui3Binding>>(
            R.layout.item_home_recom_tui3,
            beans
        ) {
        override fun convert(holder: BaseDataBindingHolder<ItemHomeRecomTui3Binding>, item: Guanfangtuijian) {
            holder.dataBinding?.apply {
                root.setOnClickListener {
                    GameDetailActivity1.start(requireContext(), item.id)
                }
                setData(item)
                // Point, type and size are joined with three spaces, so "9.2", "RPG" and "1.5G"
                // show as "9.2   RPG   1.5G".
                tvType.text = "${item.point}   ${item.type}   ${item.size}"
                rb.setGrade(item.tuijianzhishu)
                rb.isEnabled = false
            }
        }
    }

    /**
     * Tiles of the type 5 grid. Each tile opens GameDetailActivity1 by id and gets its own
     * horizontal tag list, which is built again with a new layout manager on every bind because
     * the holder may be reused for another game.
     */
    private inner class RecomGameAdapter(beans: ArrayList<Game1>) :
        BaseQuickAdapter<Game1, BaseDataBindingHolder<IncludeTuiBinding>>(
            R.layout.include_tui,
            beans
        ) {
        override fun convert(holder: BaseDataBindingHolder<IncludeTuiBinding>, item: Game1) {
            holder.dataBinding?.apply {
                setData(item)
                root.setOnClickListener {
                    GameDetailActivity1.start(requireContext(), item.id)
                }
                rev.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL,false)
                rev.adapter = TagAdapter(R.layout.bq_item, item.biaoqian)
            }
        }
    }
}
