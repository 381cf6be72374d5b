/*
 * Shows one category of VIP centre gifts, chosen by an integer type, as a list where the user can
 * wear or take off one gift at a time. newInstance stores the type in the arguments. onViewCreated
 * reads it, sets up the list with refresh disabled and calls loadGifts once, which fetches the
 * gifts and hands that same list to the adapter. VipGiftAdapter draws each row from its is_peidai
 * flag and the type. GiftClickListener asks the server to switch the gift, then edits the flags in
 * gifts, redraws the changed rows and, for types 1 and 4, posts the new frame or medal image on
 * LiveEventBus.
 */
package com.tellerel.core.fragments.feed

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.gushenge.core.beans.VipCentreGift
import com.gushenge.core.requests.CouponApi
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tellerel.core.R
import com.tellerel.core.databinding.VipGiftItemBinding
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.utils.ViewUtils
import kotlinx.android.synthetic.main.fragment_vipcentre.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class VipCentreFragment3 : BaseFragment() {
    /**
     * Built from an inner class, so the adapter reads this fragment's type and gifts. Rows use the
     * item_vipcentre_content_header layout with VipGiftItemBinding.
     */
    val adapter: BaseQuickAdapter<VipCentreGift, BaseDataBindingHolder<VipGiftItemBinding>> =
            VipGiftAdapter(R.layout.item_vipcentre_content_header)
    private var gifts: ArrayList<VipCentreGift> = arrayListOf()
    /**
     * Null only when the fragment has no arguments, since Bundle.getInt reads a missing key as 0.
     * Type 2 hides and disables the action button, while types 1 and 4 post image changes on
     * click.
     */
    private var type: Int? = 0

    companion object {
        fun newInstance(type: Int): VipCentreFragment3 {
            val bundle = Bundle()
            bundle.putInt("type", type)
            val fragment = VipCentreFragment3()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_vipcentre, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before the adapter binds any row, since convert and the click listener both branch
        // on it.
        type = arguments?.getInt("type")
        rvList.layoutManager = LinearLayoutManager(requireContext())
        ViewUtils.setVisible(heade, false)
        swipe.isRefreshing = false
        // Pull-to-refresh is switched off, so the list is loaded only here, once per view.
        swipe.isEnabled = false
        rvList.adapter = adapter
        adapter.setEmptyView(R.layout.empty)
        adapter.addChildClickViewIds(R.id.ad_full_id)
        loadGifts()
    }

    fun loadGifts() {
        // A null result leaves gifts and the adapter as they were. Otherwise gifts and the adapter
        // receive the same list object, which the click listener relies on when it edits flags in
        // gifts and then notifies adapter positions.
        CouponApi.getVipCentreGifts(type) { arr ->
            arr?.let {
                gifts = it
                adapter.setNewInstance(arr)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class VipGiftAdapter(layoutResId: Int) :
            BaseQuickAdapter<VipCentreGift, BaseDataBindingHolder<VipGiftItemBinding>>
                (layoutResId) {

        override fun convert(holder: BaseDataBindingHolder<VipGiftItemBinding>, item: VipCentreGift) {
            holder.dataBinding?.setItem(item)
            holder.dataBinding?.apply {
                if(item.name.isNullOrBlank()){
                    ViewUtils.setVisible(tvTab,false)
                }else{
                    ViewUtils.setVisible(tvTab,true)
                }
                // is_peidai 1 marks the worn gift and 0 a wearable one. Any other value shows a
                // greyed, disabled button. For example, type 3 with is_peidai 0 gets a visible,
                // enabled button, while type 2 with the same item has it hidden.
                when (item.is_peidai) {
                    0 -> {
                        content.setBackgroundResource(R.drawable.act_answer_submit_bg_red)
                        content.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#F3F4F8"))
                        tvAction.isEnabled = (type == null || type != 2)
                        ViewUtils.setVisible(tvAction,type == null || type != 2)
                        tvAction.text = "穿戴"
                        tvTips.text = item.title
                        tvTips.textColor = resources.getColor(R.color.font_66)
                        if (type != null && type == 2) {
                            tvTips.textSize = 14f
                        }
                        tvAction.textColor = Color.parseColor("#FF4F3200")
                        tvAction.backgroundResource = R.drawable.bg_btn_open
                    }
                    1 -> {
                        content.setBackgroundResource(R.drawable.bg_item_vip_select)
                        content.backgroundTintList = null
                        tvAction.isEnabled =( type == null || type != 2)
                        ViewUtils.setVisible(tvAction,type == null || type != 2)
                        // On type 2 the title is replaced by the 当前 label in gold, marking the
                        // worn gift in place of a button.
                        if (type == null || type != 2) {
                            tvTips.text = item.title
                            tvAction.textColor = Color.parseColor("#FF4F3200")
                        } else {
                            tvTips.textSize = 14f
                            tvTips.text = "当前"
                            tvTips.textColor = Color.parseColor("#FFE7BD60")
                        }
                        tvAction.text = "脱下"
                        tvAction.backgroundResource = R.drawable.bg_btn_opened
                    }
                    else -> {
                        content.setBackgroundResource(R.drawable.act_answer_submit_bg_red)
                        content.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#F3F4F8"))
                        tvAction.isEnabled = false
                        ViewUtils.setVisible(tvAction, type == null || type != 2)
                        tvTips.text = item.title
                        tvTips.textColor = resources.getColor(R.color.font_66)
                        if (type != null && type == 2) {
                            tvTips.textSize = 14f
                        }
                        tvAction.text = "穿戴"
                        tvAction.textColor = resources.getColor(R.color.font_66)
                        tvAction.backgroundResource = R.drawable.bg_btn_unopen
                    }
                }
                // Set on every bind, so a recycled row always clicks for the item it now shows.
                tvAction.setOnClickListener(GiftClickListener(item, holder))

                item.color?.let {
                    // Fewer than two colours gives a solid colour from the first entry, if there is
                    // one; two or more give a gradient.
                    if (it.size < 2) {
                        tvName.textSize = 12f
                        if (it.isNotEmpty()) tvName.setTextColor(Color.parseColor(item.color!![0]))
                        tvName.setGradient(false, null)
                        tvName.text = item.pet_name
                    } else {
                        // Example: colours ["#FF0000", "#0000FF"] give an IntArray of two parsed
                        // ints passed to setGradient(true, ...). Color.parseColor throws on a
                        // string it cannot parse, in either branch.
                        var colorArr = IntArray(
                                item.color!!.size
                        )
                        item.color?.forEachIndexed { index, color ->
                            colorArr[index] = Color.parseColor(color)
                        }
                        tvName.textSize = 12f
                        tvName.setGradient(true, colorArr)
                        tvName.text = item.pet_name
                    }

                }
            }
        }

        inner class GiftClickListener(private val gift: VipCentreGift, private val holder: BaseDataBindingHolder<VipGiftItemBinding>) : View.OnClickListener {
            override fun onClick(view: View) {
                // The flags change only in the success callback, after the server accepts the
                // switch for this type and gift id.
                CouponApi.switchVipCentreGift(type,gift.id){
                    // Take off the gift currently worn; wear the clicked one unless it was that gift
                    var wornIndex = -1
                    // Every worn flag is cleared, so at most one gift stays worn; wornIndex ends as
                    // the last worn index, or -1 if none was worn.
                    gifts.forEachIndexed { index, giftItem ->
                        if (giftItem.is_peidai == 1) {
                            wornIndex = index
                            gifts[wornIndex].is_peidai = 0
                        }
                    }

                    // Equal positions mean the clicked gift was the worn one. It has just been
                    // cleared, so nothing is worn and an empty string is posted to clear the frame
                    // (type 1) or icon (type 4).
                    if (holder.position == wornIndex) {
                        notifyItemChanged(wornIndex)
                        if (type == 1) {
                            LiveEventBus.get<String>("frame_img").post("")
                        }
                        if (type == 4) {
                            LiveEventBus.get<String>("icon_img").post("")
                        }

                    } else {
                        // Redraws the row that lost its flag, then marks the clicked row worn,
                        // redraws it and posts its frame_img or medal_img.
                        notifyItemChanged(wornIndex)
                        gifts[holder.position].is_peidai = 1
                        notifyItemChanged(holder.position)
                        if (type == 1) {
                            LiveEventBus.get<String>("frame_img").post(gift.frame_img)
                        }
                        if (type == 4) {
                            LiveEventBus.get<String>("icon_img").post(gift.medal_img)
                        }
                    }
                }

            }
        }
    }
}
