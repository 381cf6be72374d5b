/*
 * Shows a list of comments fetched through CommentRequest and reloads them each time the fragment
 * resumes, building a new layout manager and adapter for every result. The inner PinglunAdapter
 * binds each row. It styles the author name in a default, single or gradient colour and lays out
 * any attached video or image grid in a nested list. It also fills in the text and star rating,
 * lists up to three replies and tints the like icon. Taps on the row body, its replies, the reply
 * button or the see-all link open CommentDetailActivity for that comment, while the like button is
 * handed to PinglunLikeClickListener.
 */
package com.tellerel.core.fragments.feed

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.gushenge.atools.util.size
import com.gushenge.core.beans.Pinglun
import com.gushenge.core.requests.CommentRequest
import com.tellerel.core.R
import com.tellerel.core.activities.CommentDetailActivity
import com.tellerel.core.adapters.BannerMediaAdapter
import com.tellerel.core.databinding.ItemDynamicDiscussBinding
import com.tellerel.core.utils.TextViewExpandableAnimation
import com.tellerel.core.utils.setVisible
import com.tellerel.core.utils.showImagePreview
import com.littlejerk.rvdivider.b.b
import com.shuyu.gsyvideoplayer.GSYVideoManager

import kotlinx.android.synthetic.main.fragment_comment.*

import java.util.ArrayList

import org.jetbrains.anko.dip

class CommentFragment : Fragment() {

    /**
     * Called from the fetch callback with the loaded list, which may be null; with no items the
     * adapter shows the empty layout, whose first text view reads a no-comments message.
     */
    private fun showComments(list: ArrayList<Pinglun>?) {
        rvList.layoutManager = object : LinearLayoutManager(context) {
        }

        val adapter = PinglunAdapter(list)
        // Opens the detail screen for the tapped comment; when the list is null, the comment
        // passed is null as well.
        adapter.setOnItemClickListener { _, _, position ->
            CommentDetailActivity.start(
                requireContext(),
                list?.get(position)
            )
        }

        adapter.setEmptyView(R.layout.empty)
        rvList.adapter = adapter
        val view = LayoutInflater.from(context).inflate(R.layout.empty, null)
        view.findViewById<TextView>(com.tellerel.core.R.id.tv1).text = "暂无评论"
        adapter.setEmptyView(view)
        adapter.setOnItemClickListener { _, _, _ -> }
    }

    fun loadComments() {
        // Hands whatever list the request delivers to showComments, so each call replaces the
        // adapter rather than adding to it.
        CommentRequest.fetchComments { showComments(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_comment, container, false)
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.F()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the first one after the view is created, so coming
        // back from CommentDetailActivity shows a fresh list.
        loadComments()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    fun initViews() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Inner, so binding can reach the fragment's resources, requireContext and requireActivity.
     */
    inner class PinglunAdapter(comments: ArrayList<Pinglun>?) : BaseQuickAdapter<Pinglun, BaseDataBindingHolder<ItemDynamicDiscussBinding>>(R.layout.item_dynamic_discuss, comments) {
        var comments: ArrayList<Pinglun>? = comments
        /**
         * Rows are recycled, so the name style, the nested media list and the reply list are each
         * set in full on every bind rather than relying on what a previous comment left behind.
         */
        override fun convert(holder: BaseDataBindingHolder<ItemDynamicDiscussBinding>, item: Pinglun) {

            holder.dataBinding?.apply {
                val color = item.color
                // With no colour list, the name gets the default dark 14sp text and the gradient
                // is switched off.
                if (color.isNullOrEmpty()) {
                    tvName.textSize = 14f
                    tvName.setTextColor(this@CommentFragment.resources.getColor(R.color.font_33))
                    tvName.setGradient(false, null)
                    tvName.text = item.user_name
                } else if (color.size == 1) {
                    tvName.textSize = 14f
                    tvName.text = item.user_name
                    tvName.setGradient(false, null)
                    tvName.setTextColor(Color.parseColor(color[0]))
                } else {
                    // With two or more colours, each is parsed into the gradient array and the
                    // first is also the plain text colour; for example, three colour strings give
                    // a three-entry array.
                    val ints = IntArray(color.size)
                    color.forEachIndexed { index, s ->
                        ints[index] = Color.parseColor(s)
                    }
                    tvName.textSize = 14f
                    tvName.setTextColor(Color.parseColor(color[0]))
                    tvName.text = item.user_name
                    tvName.setGradient(true, ints)
                }

                // A video takes priority over images: the nested list is sized with 160dp and
                // given a single column.
                if (item.video.isNullOrEmpty() == false) {
                    rvList.size(requireActivity().dip(160))
                    // the nested media list must not scroll on its own
                    val layoutManager = object : GridLayoutManager(context, 1) {
                        override fun canScrollVertically(): Boolean = false
                    }
                    rvList.setVisible(true)
                    // With no images, a one-entry list is passed so the media adapter still has an
                    // item to pair with the video.
                    val list = if (item.images == null || item.images.size == 0) arrayListOf<String>("") else item.images
                    val divider = b(requireContext())
                        .N(3f)
                        .C(Color.BLUE)
                        .G(Color.WHITE)
                        .P(Color.WHITE)
                        .M(false)
                        .V(true)
                    rvList.layoutManager = layoutManager
                    // A recycled row already has its divider, so only a new row gets one.
                    if (rvList.itemDecorationCount == 0) rvList.addItemDecoration(divider.r())
                    val mediaAdapter = BannerMediaAdapter(
                        R.layout.game_detail_banner_item1,
                        list,
                        item.video
                    )
                    rvList.adapter = mediaAdapter
                    // 设置item中图片的点击事件
                    mediaAdapter.setOnItemClickListener { adapter, view, position ->
                        showImagePreview(
                            this@CommentFragment, item.images,
                            position
                        )
                    }

                } else if (item.images != null && item.images.size > 0 && item.images[0] != "http:" && item.images[0] != "") {
                    // Six spans per row let one image fill the width (span 6), two images share it
                    // (span 3 each), and three or more sit three to a row (span 2).
                    val layoutManager = object : GridLayoutManager(context, 6) {
                        override fun canScrollVertically(): Boolean = false
                    }
                    layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            return when (item.images.size) {
                                1 -> 6
                                2 -> 3
                                else -> 2
                            }
                        }
                    }
                    rvList.setVisible(true)
                    rvList.layoutManager = layoutManager
                    val divider = b(requireContext())
                        .N(3f)
                        .C(Color.BLUE)
                        .G(Color.WHITE)
                        .P(Color.WHITE)
                        .M(false)
                        .V(true)
                    // As in the video branch, a decoration is added only when the row has none
                    // yet.
                    if (rvList.itemDecorationCount == 0) rvList.addItemDecoration(divider.r())

                    val mediaAdapter = BannerMediaAdapter(
                        R.layout.game_detail_banner_item1,
                        item.images,
                        item.video,
                        false
                    )
                    rvList.adapter = mediaAdapter
                    // The height passed to size follows the row count: 1 image gives 125dp, 2
                    // images give 95dp, otherwise 95dp per row of three, rounded up. For example,
                    // 4 images give 4 / 3 + 1 = 2 rows (190dp), and 6 images give 6 / 3 = 2 rows.
                    when {
                        item.images?.size == 1 -> rvList.size(requireActivity().dip(125))
                        item.images?.size == 2 -> rvList.size(requireActivity().dip(95))
                        item.images?.size!! % 3 == 0 -> rvList.size(requireActivity().dip(95) * (item.images?.size!! / 3))
                        else -> rvList.size(requireActivity().dip(95) * (item.images?.size!! / 3 + 1))
                    }
                    // 设置item中图片的点击事件
                    mediaAdapter.setOnItemClickListener { adapter, view, position ->
                        showImagePreview(
                            this@CommentFragment, item.images,
                            position
                        )
                    }
                } else {
                    // No video and no usable first image URL, so the nested list is hidden.
                    rvList.setVisible(false)
                }
                setData(item)
                holder.getView<TextViewExpandableAnimation>(R.id.tvContent).apply {
                    text = item.content
                    setExpandable(true)
                }
                // The rating is set only when a point value is present.
                if (item.point.isNullOrEmpty() == false) {
                    rbStar.rating = item.point.toFloat()
                }

                // Replies never scroll on their own, so drags reach the outer list.
                val layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                    override fun canScrollVertically(): Boolean = false
                }
                clContent.setOnClickListener { CommentDetailActivity.start(context, item) }
                rvPingLun.layoutManager = layoutManager
                // Lists only the first 3 replies; the item keeps all of them, so later binds and
                // CommentDetailActivity still get every reply.
                var replies = item.son_list
                if (item.son_list != null && item.son_list.size > 3) {
                    tvPingLunAll.setVisible(true)
                    replies = ArrayList(item.son_list.take(3))
                } else {
                    tvPingLunAll.setVisible(false)
                }

                // Only a null reply list hides the list; an empty one stays visible with no rows.
                if (item.son_list == null) {
                    rvPingLun.setVisible(false)
                } else {
                    rvPingLun.setVisible(true)
                }

                // Receives the trimmed replies together with the full item, the author name and
                // the comment id.
                val replyAdapter = CommentReplyAdapter(replies, item.user_name, item.id, item)
                rvPingLun.adapter = replyAdapter
                replyAdapter.setOnItemClickListener { _, _, _ ->
                    CommentDetailActivity.start(
                        context,
                        item
                    )
                }

                tvReply.setOnClickListener { CommentDetailActivity.start(context, item) }
                tvPingLunAll.setOnClickListener { CommentDetailActivity.start(context, item) }

                // Mutated, so this row's tint does not change the icon of every other row.
                val zan = this@CommentFragment.resources.getDrawable(R.drawable.ic_zan).mutate()

                // The liked state is the string "1"; liked rows get the primary dark tint, and any
                // other value gets black.
                if (item.is_zan == "1") {
                    zan.setTint(this@CommentFragment.resources.getColor(R.color.colorPrimaryDark))
                    tvLike.setCompoundDrawablesWithIntrinsicBounds(zan, null, null, null)
                } else {
                    zan.setTint(Color.BLACK)
                    tvLike.setCompoundDrawablesWithIntrinsicBounds(zan, null, null, null)
                }
                // A new listener is attached on every bind, carrying this adapter, the bound
                // comment and the row holder.
                tvLike.setOnClickListener(PinglunLikeClickListener(this@PinglunAdapter, item, holder))
            }
        }
    }

}
