/*
 * Shows one comment in detail: a header with the comment's author, media and like state, and below
 * it a list of replies, each with a short preview of its own nested replies. start puts a
 * DynamicBean under the extra "data". onCreate sets the layout and then runs initView and
 * loadComments. initView reads the bean back, wires the buttons, builds the header through initTop
 * and attaches it to commentAdapter. Both initTop and loadComments read dynamicBean, so initView
 * must assign it before either runs. Likes on the header and on each reply are toggled locally
 * once the repository callback runs.
 */
package com.tellerel.core.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.gushenge.core.beans.DynamicBean
import com.gushenge.core.requests.CommentRepository
import com.tellerel.core.R
import com.tellerel.core.adapters.BannerAdapter2
import com.tellerel.core.databinding.ItemDynamicDiscussBinding2
import com.tellerel.core.databinding.ItemDynamicTopBinding
import com.tellerel.core.dialog.KeyboardUtils
import com.tellerel.core.utils.ImageNavigator
import com.tellerel.core.utils.setGone
import com.shuyu.gsyvideoplayer.GSYVideoManager

class PingLunDetailActivity : BaseActivity() {
    companion object {

        @JvmStatic
        fun start(context: Context, dynamic: DynamicBean) {
            val intent = Intent(context, PingLunDetailActivity::class.java).putExtra("data", dynamic)
            context.startActivity(intent)
        }
    }

    /**
     * Null until initTop inflates it. initView then attaches its root as the list header, so
     * initTop must run first.
     */
    private var topBinding: ItemDynamicTopBinding? = null
    /**
     * Filled from dynamicBean.id on each loadComments call and passed to the comment list request.
     */
    private var dynamicId: String = ""
    private var defaultText: String = ""
    private var defaultTitle = ""

    private var dynamicBean: DynamicBean? = null

    /**
     * The adapter starts out backed by this list. setNewInstance in loadComments swaps in the
     * fetched list.
     */
    private var comments: ArrayList<DynamicBean> = arrayListOf()

    private val commentAdapter = CommentAdapter(comments)

    /**
     * Does nothing while dynamicBean is null, so it only loads after initView has read the extra.
     * Every call inflates and installs a fresh empty view saying there are no comments, then
     * requests the list.
     */
    fun loadComments() {
        val dynamic = dynamicBean ?: return

        val emptyView = LayoutInflater.from(this@PingLunDetailActivity).inflate(R.layout.empty, null)
        emptyView.findViewById<TextView>(R.id.tv1).text = "暂无评论"
        commentAdapter.setEmptyView(emptyView)
        dynamicId = dynamic.id
        // A null response leaves the rows already shown. Otherwise setNewInstance replaces all
        // rows with it.data.
        CommentRepository.getCommentList(dynamicId) {
            it?.let {
                commentAdapter.setNewInstance(it.data)
            }
        }
    }


    /**
     * The header is inflated with no parent so it can be added later as an adapter header. Its
     * views are filled only when the detail request answers, so the header stays blank until then.
     * dynamicBean must already be set, or the !! throws.
     */
    fun initTop() {
        topBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_dynamic_top, null, false)
        topBinding?.apply {
            CommentRepository.getCommentDetail(dynamicBean!!.id){
                it?.let {
                    topBinding?.data = it
                    // Inside this apply block, findViewById is the activity's, so tvSubmit and
                    // tvTitle are looked up in the activity layout, not in the header.
                    findViewById<TextView>(R.id.tvSubmit).hint = "回复："+it.pet_name
                    findViewById<TextView>(R.id.tvTitle).text = "评论详情"

                    Glide.with(this@PingLunDetailActivity)
                            .load(it.face)
                            .into(ivFace)
                    // One colour sets a plain text colour with the gradient off. Several colours
                    // are each parsed into colorArray; for example, two entries give a two-int
                    // gradient, with the first colour also set as the base text colour.
                    // Color.parseColor throws on a string it cannot parse.
                    if (!it.color.isNullOrEmpty()) {
                        if (it.color!!.size == 1) {
                            tvName.text = it.pet_name
                            tvName.setLinearGradientColors(false, null)
                            tvName.setTextColor(Color.parseColor(it.color!![0]))
                        } else {

                            val colorArray = IntArray(it.color!!.size)

                            it.color?.forEachIndexed { index, s ->
                                colorArray[index] = Color.parseColor(s)
                            }
                            tvName.setTextColor(Color.parseColor(it.color?.get(0)))
                            tvName.text = it.pet_name
                            tvName.setLinearGradientColors(true, colorArray)
                        }
                    } else {
                        tvName.setLinearGradientColors(false, null)
                        tvName.text = it.pet_name

                    }


                    // The media list is hidden when the comment has neither images nor a video.
                    // The branches below may show it again.
                    if (it.img.isNullOrEmpty() && it.video.isNullOrEmpty()) {
                        rvList2.setGone(false)
                    }

                    if (it.is_zan == 1) {
                        val drawable = resources.getDrawable(R.drawable.ic_zan1)
                        tvDianzan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    } else {
                        val drawable = resources.getDrawable(R.drawable.ic_nozan)
                        tvDianzan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    }

                    // The repository result is ignored. Whenever the callback runs, the local
                    // state flips: zan 5 with is_zan 1 becomes zan 4 with is_zan 0, and the count
                    // text and icon are redrawn from the new values.
                    tvDianzan.setOnClickListener { _ ->
                        CommentRepository.zan(it.id){ _ ->
                            if (it.is_zan == 1) {
                                it.zan -= 1
                                it.is_zan = 0
                            } else {
                                it.zan  += 1
                                it.is_zan = 1
                            }


                            tvDianzan.text = it.zan.toString()
                            if (it.is_zan == 1) {
                                val drawable = resources.getDrawable(R.drawable.ic_zan1)
                                tvDianzan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                            } else {
                                val drawable = resources.getDrawable(R.drawable.ic_nozan)
                                tvDianzan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                            }
                        }

                    }

                    // A video takes precedence over images and uses a one-column grid. When there
                    // are no images, a one-element list is passed instead so the adapter still has
                    // a position to carry the video.
                    if (!it.video.isNullOrEmpty()) {
                        val layoutManager = object : GridLayoutManager(this@PingLunDetailActivity, 1) {}
                        rvList2.setGone(true)
                        rvList2.layoutManager = layoutManager

                        val imgUrls = if(!it.img.isNullOrEmpty()&&it.img!!.size!=0){
                            it.img!!
                        }else{
                            arrayListOf<String>().apply {
                                add("")
                            }
                        }

                        val adapter = BannerAdapter2(R.layout.game_detail_banner_item1,imgUrls,it.video)
                        rvList2.adapter = adapter
                        // The tap position indexes it.img, which is the original image list, not
                        // imgUrls.
                        adapter.setOnItemClickListener { _, _, position ->
                            ImageNavigator.previewImages(this@PingLunDetailActivity, it.img, position)
                        }
                    } else if (!it.img.isNullOrEmpty()&&it.img!!.size>0&&it.img!![0]!="http:"&&it.img!![0]!="") {
                        val layoutManager = object : GridLayoutManager(this@PingLunDetailActivity, 6) {}.apply {
                            // One image fills the row; with 3n+1 images the first one does; four images form a 2x2 grid
                            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                                override fun getSpanSize(position: Int): Int {
                                    // The six-span grid gives these layouts. One image gets 6
                                    // spans. Four images get 3 each. For 7 images, position 0 gets
                                    // 6 and the rest get 2, which is one full row and then two
                                    // rows of three. Sizes 1 and 4 also satisfy size % 3 == 1, so
                                    // their branches must stay above that check.
                                    return when {
                                        it.img!!.size == 1 -> {
                                            6
                                        }
                                        it.img!!.size == 4 -> {
                                            3
                                        }
                                        it.img!!.size % 3 == 1 -> {
                                            if (position == 0) {
                                                6
                                            } else
                                                2
                                        }
                                        else -> {
                                            2
                                        }
                                    }
                                }
                            }
                        }

                        rvList2.setGone(true)
                        var decoration = com.littlejerk.rvdivider.b.b(this@PingLunDetailActivity)
                            .N(2f)
                            .T(4f)
                            .K(4f)
                            .C(Color.BLUE)
                            .G(Color.WHITE)
                            .P(Color.WHITE)
                            .M(false)
                            .V(true)
                        // Each initTop call inflates a new header, so the decoration goes onto a
                        // fresh rvList2 rather than piling up on the same one.
                        rvList2.addItemDecoration(decoration.r())

                        rvList2.layoutManager = layoutManager
                        val adapter = BannerAdapter2(R.layout.game_detail_banner_item1, it.img!!, it.video, false)
                        rvList2.adapter = adapter
                        adapter.setOnItemClickListener { _, _, position ->
                            ImageNavigator.previewImages(this@PingLunDetailActivity, it.img, position)
                        }
                    } else {

                        // This branch runs when there is no video and the image list is empty or
                        // its first entry is "http:" or an empty string. The media list stays
                        // hidden.
                        rvList2.setGone(false)
                    }
                }
            }

        }


    }

    /**
     * The steps run in a fixed order: refresh listener, read the bean, button wiring, header
     * build, list setup, header swap. The refresh listener calls initView again, so every refresh
     * re-reads the extra and rebuilds the header. isRefreshing is cleared right away, while the
     * requests are still running.
     */
    fun initView() {
        findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener {
            initView()
            loadComments()
            findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
        }
       // The activity must be started with a DynamicBean under "data", as start does, because this
       // non-null cast accepts nothing else.
       dynamicBean = intent.getSerializableExtra("data") as DynamicBean

        findViewById<ImageView>(R.id.close).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvDiscuss).setOnClickListener {
            // The comment dialog only opens after checkLogin passes. Its sendComment call passes
            // null as the second argument, whereas CommentAdapter's reply button passes the tapped
            // reply's id there. The list reloads only when the send reports true.
            if (ImageNavigator.checkLogin(this@PingLunDetailActivity)) {
                KeyboardUtils.showCommentDialog(this) { text ->
                    CommentRepository.sendComment(dynamicBean!!.id,null,null,text){
                        if(it){
                            loadComments()
                        }
                    }
                }
            }
        }

        initTop()
        findViewById<RecyclerView>(R.id.rvList1).apply {
            layoutManager = object : LinearLayoutManager(this@PingLunDetailActivity, LinearLayoutManager.VERTICAL, false) {

            }
            adapter = commentAdapter
        }
        // Old headers are cleared before the new one is added, so repeated initView calls from
        // refresh or onActivityResult show a single header.
        commentAdapter.removeAllHeaderView()
        commentAdapter.addHeaderView(topBinding!!.root)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 10000 with RESULT_OK rebuilds the header and reloads the replies. Any
        // other result is ignored.
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            initView()
            loadComments()
        }
    }

    override fun onBackPressed() {
        // finish runs only when GSYVideoManager.E(this) returns false. Otherwise the back press
        // goes to GSYVideoManager.B and the activity stays open.
        if (GSYVideoManager.E(this)) {
            GSYVideoManager.B(this)
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be set before initView, because initView looks up swipe, close,
        // tvDiscuss and rvList1 with findViewById.
        setContentView(R.layout.activity_pinglun_detail)
        initView()
        loadComments()

    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.F()
    }


    /**
     * Binds the nested reply rows shown inside each CommentAdapter row. It uses the same layout
     * but, unlike CommentAdapter, sets no reply, like or view-all click handlers.
     */
    inner class ReplyAdapter(data: ArrayList<DynamicBean>) : BaseQuickAdapter<DynamicBean, BaseDataBindingHolder<ItemDynamicDiscussBinding2>>(R.layout.item_dynamic_discuss2, data) {
        override fun convert(holder: BaseDataBindingHolder<ItemDynamicDiscussBinding2>, item: DynamicBean) {
            holder.dataBinding?.apply {
                data = item

                // Whether the nested list and the view-all link appear depends only on whether
                // data_num is nonzero.
                rvList.setGone(item.data_num != 0)
                tvShow.setGone(item.data_num != 0)

                // Takes the count from data_num, so a value of 3 reads "查看全部 3 条回复".
                tvShow.text = "查看全部 ${item.data_num} 条回复"
                //设置颜色渐变
                if (!item.color.isNullOrEmpty()) {
                    if (item.color!!.size == 1) {
                        tvName.text = item.pet_name
                        tvName.setLinearGradientColors(false, null)
                        tvName.setTextColor(Color.parseColor(item.color!![0]))
                    } else {

                        val colorArray = IntArray(item.color!!.size)

                        item.color?.forEachIndexed { index, s ->
                            colorArray[index] = Color.parseColor(s)
                        }
                        tvName.setTextColor(Color.parseColor(item.color?.get(0)))
                        tvName.text = item.pet_name
                        tvName.setLinearGradientColors(true, colorArray)
                    }
                } else {
                    // Rows are recycled, so an item without colours must reset the text colour and
                    // turn the gradient off. Otherwise it would keep the styling of a previously
                    // bound item.
                    tvName.setTextColor(resources.getColor(R.color.font_33))
                    tvName.setLinearGradientColors(false, null)
                    tvName.text = item.pet_name

                }

                // The like icon goes in the top drawable slot here, whereas the header puts it on
                // the left.
                if (item.is_zan == 1) {
                    val drawable = resources.getDrawable(R.drawable.ic_zan1)
                   tvZan.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
                } else {
                    val drawable = resources.getDrawable(R.drawable.ic_nozan)
                    tvZan.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
                }
            }
        }
    }

    /**
     * Binds each first-level reply under the header. It wires view-all, reply and like handlers,
     * and it builds a ReplyAdapter for the item's nested replies on every bind.
     */
    inner class CommentAdapter(data: ArrayList<DynamicBean>) : BaseQuickAdapter<DynamicBean, BaseDataBindingHolder<ItemDynamicDiscussBinding2>>(R.layout.item_dynamic_discuss2, data) {
        override fun convert(holder: BaseDataBindingHolder<ItemDynamicDiscussBinding2>, item: DynamicBean) {
            holder.dataBinding?.apply {
                data = item
                rvList.setGone(item.data_num != 0)
                tvShow.setGone(item.data_num != 0)
                tvShow.text = "查看全部 ${item.data_num} 条回复"
                // Before opening the second-level screen, pinglun is set to data_num as text, for
                // example "3". The screen receives the item together with the id of the comment
                // shown here.
                tvShow.setOnClickListener {
                    item.pinglun = item.data_num.toString()
                    PingLunErJiDetailActivity.start(this@PingLunDetailActivity, item,dynamicBean!!.id)
                }

                tvReply.setOnClickListener {
                    // Replies to this row send item.id as the second argument to sendComment. The
                    // list reloads only when the send reports true.
                    KeyboardUtils.showReplyDialog(this@PingLunDetailActivity, "回复@"+ item.pet_name) { text ->
                        CommentRepository.sendComment(dynamicBean!!.id,item.id,null,text){
                            if(it){
                                loadComments()
                            }
                        }
                    }
                }

                //设置颜色渐变
                if (!item.color.isNullOrEmpty()) {
                    if (item.color!!.size == 1) {
                        tvName.text = item.pet_name
                        tvName.setLinearGradientColors(false, null)
                        tvName.setTextColor(Color.parseColor(item.color!![0]))
                    } else {

                        val colorArray = IntArray(item.color!!.size)

                        item.color?.forEachIndexed { index, s ->
                            colorArray[index] = Color.parseColor(s)
                        }
                        tvName.setTextColor(Color.parseColor(item.color?.get(0)))
                        tvName.text = item.pet_name
                        tvName.setLinearGradientColors(true, colorArray)
                    }
                } else {
                    tvName.setTextColor(resources.getColor(R.color.font_33))
                    tvName.setLinearGradientColors(false, null)
                    tvName.text = item.pet_name

                }

                // A fresh layout manager and ReplyAdapter are created on each bind, wrapping
                // item.data directly. Tapping any nested reply opens the second-level screen for
                // this row's item, not for the nested reply that was tapped.
                if (item.data != null) {
                    rvList.layoutManager = LinearLayoutManager(this@PingLunDetailActivity)
                    rvList.adapter = ReplyAdapter(item.data!!).apply {
                        setOnItemClickListener { adapter, view, position ->
                            item.pinglun = item.data_num.toString()
                            PingLunErJiDetailActivity.start(this@PingLunDetailActivity, item,dynamicBean!!.id)
                        }
                    }
                }

                if (item.is_zan == 1) {
                    val drawable = resources.getDrawable(R.drawable.ic_zan1)
                    tvZan.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
                } else {
                    val drawable = resources.getDrawable(R.drawable.ic_nozan)
                    tvZan.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
                }
                // zanComment is called with the row's id and "1". The callback's value is not
                // read, so every callback flips is_zan and moves zan by one; for example, zan 0
                // with is_zan 0 becomes zan 1 with is_zan 1. The count text and icon are then
                // redrawn.
                tvZan.setOnClickListener {
                    CommentRepository.zanComment(item.id,"1"){
                        if (item.is_zan == 1) {
                            item.zan -= 1
                            item.is_zan = 0
                        } else {
                            item.zan += 1
                            item.is_zan = 1
                        }


                        tvZan.text = item.zan.toString()
                        if (item.is_zan == 1) {
                            val drawable =  resources.getDrawable(R.drawable.ic_zan1)
                            tvZan.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
                        } else {
                            val drawable =  resources.getDrawable(R.drawable.ic_nozan)
                            tvZan.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
                        }
                    }

                }


            }
        }
    }

}
