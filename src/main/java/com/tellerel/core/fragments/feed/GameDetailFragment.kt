/*
 * Shows the lower part of a game's detail page inside a NestedScrollView: a screenshot strip with
 * an optional video header, a description, welfare text, a row of related games and a preview of
 * comments. onCreateView stores the host activity that the list binders build their layout
 * managers with. onViewCreated wires the "all comments" link and registers the fragment with
 * CommentRepository, and onGameDetailLoaded then fills images, summary, likes and welfare from a
 * GameBottomDetail. Comments are fetched on every onResume, cut to two and drawn by the inner
 * PinglunAdapter, which styles each row's name, media grid, up to three replies and like button.
 */
package com.tellerel.core.fragments.feed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gushenge.atools.util.setHeight
import com.gushenge.core.beans.GameBottomDetail
import com.gushenge.core.beans.Pinglun
import com.gushenge.core.listeners.GameDetailView
import com.gushenge.core.requests.CommentRepository
import com.tellerel.core.R
import com.tellerel.core.activities.CommentDetailActivity
import com.tellerel.core.activities.GameDetailActivity1
import com.tellerel.core.adapters.BannerAdapter
import com.tellerel.core.adapters.ImagesAdapter
import com.tellerel.core.adapters.LikeAdapter
import com.tellerel.core.databinding.HeaderVideoBinding
import com.tellerel.core.databinding.ItemDynamicDiscussBinding
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.utils.DimensionUtils
import com.tellerel.core.utils.TextViewExpandableAnimation
import com.tellerel.core.utils.openGame
import com.tellerel.core.utils.openImages
import com.tellerel.core.utils.setVisible
import com.tellerel.core.utils.setup
import com.littlejerk.rvdivider.b.b
import com.shuyu.gsyvideoplayer.GSYVideoManager
import org.jetbrains.anko.dip

/**
 * Passed to CommentRepository.register as a GameDetailView; onGameDetailLoaded and showError are
 * its callback methods.
 */
class GameDetailFragment : BaseFragment(), GameDetailView {

    /**
     * Set in onCreateView. The bind methods and click handlers that read it assume onCreateView
     * has already run, since reading a lateinit before assignment throws.
     */
    private lateinit var hostActivity: Activity

    /**
     * Returns what getLocalVisibleRect reports for checkView, which is true while any part of the
     * view is visible. As a side effect it stores the view's window y coordinate in its tag. The
     * context must be an Activity because of the cast.
     */
    private fun checkViewInScreen(context: Context, checkView: View, dp: Int): Boolean {
        // 获取手机的分辨率
        val point = Point()
        (context as Activity).windowManager.defaultDisplay.getSize(point)
        val location = IntArray(2, init = { 0 })
        location[1] += DimensionUtils.dp2px(context, dp)
        val rec = Rect(0, 0, point.x, point.y)
        // 获取控件在窗体的坐标
        checkView.getLocationInWindow(location)
        checkView.tag = location[1]
        return checkView.getLocalVisibleRect(rec)
    }

    @SuppressLint("NewApi")
    private fun bindImages(imgs: GameBottomDetail.Imgs) {
        val nsv = view?.findViewById<NestedScrollView>(R.id.gameNsv)
        nsv?.setOnScrollChangeListener(object: View.OnScrollChangeListener{
            override fun onScrollChange(v:View, scrollX:Int, scrollY:Int, oldScrollX:Int, oldScrollY:Int) {
                val activity = requireContext()
                // Runs on every scroll step. GSYVideoManager.F is called only when the banner list
                // is wholly off screen and a video is playing.
                val checkInScreen = checkViewInScreen(activity, requireView().findViewById(R.id.banner), 1120)
                if (!checkInScreen) {
                    if (GSYVideoManager.instance().isPlaying) {
                        GSYVideoManager.F()
                    }
                }
            }
        })
        // Refusing vertical scrolling keeps the strip horizontal and leaves vertical drags
        // unconsumed by the list.
        val horizontalLayoutManager: LinearLayoutManager = object : LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false) {
            override fun canScrollVertically(): Boolean { //禁止纵向滚动
                return false
            }}
        // The adapter gets a copy, while clicks pass the original imgs.imgs list to openImages.
        val imgsList = ArrayList(imgs.imgs)

        requireView().findViewById<RecyclerView>(R.id.banner).layoutManager = horizontalLayoutManager

        val baseQuickAdapter: BaseQuickAdapter<String, BaseViewHolder> =
            ImagesAdapter(imgsList)
        requireView().findViewById<RecyclerView>(R.id.banner).adapter = baseQuickAdapter
        if (imgs.video.video_url.isNotEmpty() == true) {
            // Cleared first so that a repeated detail load does not stack a second video header.
            baseQuickAdapter.removeAllHeaderView()
            val headerBinding = HeaderVideoBinding.inflate(layoutInflater)
            headerBinding.scv.setup(imgs.video.video_url, imgs.video.video_pic)
            baseQuickAdapter.addHeaderView(headerBinding.root)
        }
        baseQuickAdapter.setOnItemClickListener { _, _, position ->
            openImages(this, imgs.imgs, position)
        }
    }

    private fun bindLikes(likes: ArrayList<GameBottomDetail.Cnlike>?) {
        // With no related games the list is left without a layout manager or adapter.
        if (likes.isNullOrEmpty()) return
        val horizontalLayoutManager: LinearLayoutManager = object : LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false) {
            override fun canScrollVertically(): Boolean { //禁止纵向滚动
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return true
            }
        }
        requireView().findViewById<RecyclerView>(R.id.like).layoutManager = horizontalLayoutManager

        val baseQuickAdapter =
            LikeAdapter(R.layout.game_detail_like_item, likes)
        requireView().findViewById<RecyclerView>(R.id.like).adapter = baseQuickAdapter
        baseQuickAdapter.setOnItemClickListener { _, _, position ->
            openGame(this, likes[position].id)
        }
    }

    private fun loadComments() {
        // Hidden before each fetch and shown again only when more than two comments arrive. The
        // count is checked here, before bindComments trims the list, so five comments show the
        // link and two rows.
        requireView().findViewById<TextView>(R.id.tvPingLunAll).setVisible(false)
        CommentRepository.getComments { comments ->
            if (comments != null && comments.size > 2) {
                requireView().findViewById<TextView>(R.id.tvPingLunAll).setVisible(true)
            }
            bindComments(comments)
        }
    }

    private fun bindComments(comments: ArrayList<Pinglun>?) {
        // Neither direction scrolls, so the comment list lays out in full and the enclosing scroll
        // view does all the scrolling.
        val verticalLayoutManager: LinearLayoutManager = object : LinearLayoutManager(hostActivity) {
            override fun canScrollVertically(): Boolean { // 禁止纵向滚动
                return false
            }

            override fun canScrollHorizontally(): Boolean { // 禁止横向滚动
                return false
            }
        }
        requireView().findViewById<RecyclerView>(R.id.pinglun).layoutManager = verticalLayoutManager
        // Trims in place: take copies the first two entries before clear empties the list. With
        // four comments the adapter receives exactly the first two.
        if (comments != null && comments.size > 2) {
            val firstTwo = comments.take(2)
            comments.clear()
            comments.addAll(firstTwo)
        }
        val baseQuickAdapter = PinglunAdapter(comments)
        baseQuickAdapter.setOnItemClickListener { _, _, pos ->
            CommentDetailActivity.launcher.open(hostActivity, comments?.get(pos))
        }
        requireView().findViewById<RecyclerView>(R.id.pinglun).adapter = baseQuickAdapter
        // Shown by the adapter when comments is null or empty.
        val view = LayoutInflater.from(hostActivity).inflate(R.layout.empty, null)
        view.findViewById<TextView>(R.id.tv1).text = "暂无评论"
        baseQuickAdapter.setEmptyView(view)
        // Registered after the first listener; this one reads the tapped comment from the
        // adapter's own data.
        baseQuickAdapter.setOnItemClickListener { adapter, _, pos ->
            CommentDetailActivity.launcher.open(adapter.context, adapter.getItem(pos) as Pinglun?)
        }
    }

    private fun bindSummary(content: String) {
        requireView().findViewById<TextViewExpandableAnimation>(R.id.summary).setText(content)
        requireView().findViewById<TextViewExpandableAnimation>(R.id.summary).setExpanded(true)
    }

    private fun registerCallback() {
        CommentRepository.register(this)
    }

    private fun setupListeners() {
        // Assumes the host is a GameDetailActivity1, otherwise the cast throws on click;
        // showTab(1) switches that activity's tab.
        requireView().findViewById<TextView>(R.id.tvPingLunAll).setOnClickListener {
            (hostActivity as GameDetailActivity1).showTab(1)
        }
    }

    override fun onGameDetailLoaded(game: Any) {
        game as GameBottomDetail
        bindImages(game.imgs)
        bindSummary(game.content)
        bindLikes(game.cnlike)
        // Null or empty welfare text hides tvFuli and shows the weal image; otherwise the text is
        // shown and the image hidden.
        if (game.fuli.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tvFuli).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.weal).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvFuli).visibility = View.VISIBLE
            // Carriage returns become <br> tags so Html.fromHtml keeps the line breaks, e.g.
            // "a\rb" renders as two lines.
            val replace = game.fuli.replace("\r", "<br>")
            requireView().findViewById<TextView>(R.id.tvFuli).text = Html.fromHtml(replace)
            requireView().findViewById<ImageView>(R.id.weal).visibility = View.GONE
        }
    }

    override fun showError(error: String) {
        Toast.makeText(requireActivity(), error, Toast.LENGTH_SHORT).show()
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater The LayoutInflater object that can be used to inflate
     * any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's
     * UI should be attached to. The fragment should not add the view itself,
     * but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     *
     * @return Return the View for the fragment's UI, or null.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_game_detail, container, false)
        // Must be stored before any bind method builds a layout manager with it.
        hostActivity = requireActivity()
        return view
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.F()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so comments are reloaded whenever the page returns to the
        // foreground.
        loadComments()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        registerCallback()
    }

    /**
     * Binds one comment row: a styled user name, an optional video or image grid, the star rating,
     * the content, up to three replies and the like icon.
     */
    inner class PinglunAdapter(comments: ArrayList<Pinglun>?) : BaseQuickAdapter<Pinglun, BaseDataBindingHolder<ItemDynamicDiscussBinding>>(
        R.layout.item_dynamic_discuss, comments) {

        /**
         * Keeps the same list reference that was handed to the base adapter.
         */
        var comments: ArrayList<Pinglun>? = comments

        @SuppressLint("UseCompatLoadingForDrawables")
        override fun convert(holder: BaseDataBindingHolder<ItemDynamicDiscussBinding>, item: Pinglun) {
            val binding: ItemDynamicDiscussBinding? = holder.dataBinding
            binding?.run {
                val color = item.color
                // Name colours: none gives the default colour, one gives that solid colour, and
                // several give a gradient. For example ["#FF0000","#0000FF"] becomes a two-entry
                // int array with red as the base text colour.
                if (color.isNullOrEmpty()) {
                    tvName.textSize = 14F
                    tvName.setTextColor(resources.getColor(R.color.font_33))
                    tvName.setGradient(false, null)
                    tvName.text = item.user_name
                } else if (color.size == 1) {
                    tvName.textSize = 14F
                    tvName.text = item.user_name
                    tvName.setGradient(false, null)
                    tvName.setTextColor(Color.parseColor(color[0]))
                } else {
                    // Each entry must be a string Color.parseColor accepts, or binding the row
                    // throws.
                    val colors = IntArray(color.size)
                    color.forEachIndexed { index, _ ->
                        colors[index] = Color.parseColor(color[index])
                    }
                    tvName.textSize = 14F
                    tvName.setTextColor(Color.parseColor(color[0]))
                    tvName.text = item.user_name
                    tvName.setGradient(true, colors)
                }

                if (!item.video.isNullOrEmpty()) {
                    // A video takes priority over images and gets a single-column list 160dp tall.
                    rvList.setHeight(requireActivity().dip(160))
                    val gridLayoutManager = VideoLayoutManager(context, 1, this@PinglunAdapter, item, holder)
                    rvList.setVisible(true)
                    rvList.layoutManager = gridLayoutManager
                    // With no images, a one-element list holding an empty string still gives the
                    // banner adapter one cell to show alongside the video.
                    val images: ArrayList<String> = if (item.images != null && item.images!!.size != 0) {
                        item.images!!
                    } else {
                        arrayListOf("")
                    }
                    val adapter = BannerAdapter(R.layout.game_detail_banner_item1, images, item.video)
                    rvList.adapter = adapter
                    adapter.setOnItemClickListener { _, _, position ->
                        openImages(this@GameDetailFragment, item.images, position)
                    }
                } else if (!item.images.isNullOrEmpty() && item.images!![0] != "http:" && item.images!![0] != "") {
                    val imageCount = item.images!!.size
                    val gridLayoutManager = ImageGridLayoutManager(context, 6, this@PinglunAdapter, item, holder)
                    gridLayoutManager.spanSizeLookup = (object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            // The grid has six spans. One image takes all six (full width), two
                            // take three each (two per row), and three or more take two each
                            // (three per row).
                            return  when (item.images!!.size) {
                                1 -> 6
                                2 -> 3
                                else -> 2
                            }
                        }
                    })
                    rvList.setVisible(true)
                    rvList.layoutManager = gridLayoutManager
                    val adapter = BannerAdapter(R.layout.game_detail_banner_item1, item.images, item.video, false)
                    rvList.adapter = adapter
                    // One image is 125dp tall and two are one 95dp row. Otherwise the height is
                    // 95dp per row of three, rounded up: four images give 4/3 = 1 plus a partial
                    // row, so 190dp, and six give exactly 190dp.
                    if (item.images!!.size == 1) {
                        rvList.setHeight(requireActivity().dip(125))
                    } else if (item.images!!.size == 2) {
                        rvList.setHeight(requireActivity().dip(95))
                    } else {
                        if (imageCount % 3 == 0) {
                            rvList.setHeight(requireActivity().dip(95) * (imageCount/3))
                        } else {
                            rvList.setHeight(requireActivity().dip(95) * (imageCount/3 + 1))
                        }
                    }
                    adapter.setOnItemClickListener { _, _, position ->
                        openImages(this@GameDetailFragment, item.images, position)
                    }
                } else {
                    rvList.setVisible(false)
                }
                binding.pinglun = item
                if (!item.point.isNullOrEmpty()) {
                    // point must parse as a float, or toFloat throws; an empty or null point
                    // leaves the rating as it was.
                    binding.rbStar.rating = item.point.toFloat()
                }
                // The custom layout managers receive this adapter, the comment and its holder
                // along with their layout settings.
                rvPingLun.layoutManager = CommentLayoutManager(context, LinearLayoutManager.VERTICAL, false, this@PinglunAdapter, item, holder)

                // Only the first three replies are listed; the item keeps all of them. The "all"
                // link appears only when there are more than three.
                var replies = item.son_list
                // With five replies, the first three are shown and the "all" link opens the full
                // thread.
                if( item.son_list != null && item.son_list!!.size > 3) {
                    tvPingLunAll.setVisible(true)
                    replies = ArrayList(item.son_list!!.take(3))
                } else {
                    tvPingLunAll.setVisible(false)
                }

                val divider = b(requireContext()).N(3F).C(Color.BLUE).G(Color.WHITE).P(Color.WHITE).M(false).V(true)
                // A recycled row already has its divider, so only a new row gets one.
                if (rvList.itemDecorationCount == 0) rvList.addItemDecoration(divider.r())

                val tv = holder.getView<TextViewExpandableAnimation>(R.id.tvContent)
                tv.setText(item.content)
                tv.setExpanded(true)

                // At most three replies are listed.
                val adapter = CommentReplyAdapter(replies, item.user_name, item.id, item)
                rvPingLun.adapter = adapter
                // Tapping a reply, the reply list, the reply button, the row or the "all" link
                // opens the same comment detail.
                adapter.setOnItemClickListener { _, _, _ ->
                    CommentDetailActivity.launcher.open(context, item)
                }

                rvPingLun.setOnClickListener {
                    CommentDetailActivity.launcher.open(context, item)
                }

                tvReply.setOnClickListener {
                    CommentDetailActivity.launcher.open(context, item)
                }

                clComment.setOnClickListener {
                    CommentDetailActivity.launcher.open(context, item)
                }

                // 如果没有楼中楼就隐藏掉
                if (item.son_list == null) {
                    rvPingLun.setVisible(false)
                } else {
                    rvPingLun.setVisible(true)
                }

                tvPingLunAll.setOnClickListener {
                    CommentDetailActivity.launcher.open(context, item)
                }

                // Mutated, so this row's tint does not change the icon of every other row.
                val drawable = resources.getDrawable(R.drawable.ic_zan).mutate()
                // A comment counts as liked only when is_zan is exactly "1"; any other value tints
                // the icon black.
                if (item.is_zan == "1") {
                    drawable.setTint(resources.getColor(R.color.colorPrimaryDark))
                    binding.tvLike.setCompoundDrawablesWithIntrinsicBounds(/* left = */ drawable, /* top = */
                        null,  /* right = */
                        null,  /* bottom = */
                        null
                    );
                } else {
                    drawable.setTint(Color.BLACK)
                    binding.tvLike.setCompoundDrawablesWithIntrinsicBounds(/* left = */ drawable, /* top = */
                        null,  /* right = */
                        null,  /* bottom = */
                        null
                    );
                }
                binding.tvLike.setOnClickListener(LikeClickListener(item, holder))
            }
        }

        /**
         * Holds the comment and its row holder, so the like result can be applied to the matching
         * row.
         */
        inner class LikeClickListener(val pinglun: Pinglun,
                                      val holder: BaseDataBindingHolder<ItemDynamicDiscussBinding>)
            : View.OnClickListener {
            override fun onClick(v: View) {
                // Sends the like by comment id and hands this listener to LikeCallback.
                CommentRepository.like(pinglun.id, LikeCallback(this))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
