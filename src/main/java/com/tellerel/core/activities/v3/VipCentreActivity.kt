/*
 * Shows a VIP centre screen: onCreate inflates the layout and calls loadCentreData, whose callback
 * stores the fetched CentreBean, fills the header through bindTop and then builds the tab pager in
 * setupTabs. Because the adapter and the tab mediator read centreBean with !!, setupTabs must only
 * run after that field is set, as the callback ensures. Tab styling is done by swapping freshly
 * inflated custom views, so tab.text is kept as the source for the label.
 */
package com.tellerel.core.activities.v3

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gushenge.core.beans.CentreBean
import com.gushenge.core.consts.GlobalKeys
import com.gushenge.core.requests.CouponApi
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tellerel.core.R
import com.tellerel.core.activities.BaseActivity
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.databinding.ActivityVipcentreBinding
import com.tellerel.core.databinding.TablayoutVipTextBinding
import com.tellerel.core.fragments.feed.VipCentreFragment
import com.tellerel.core.fragments.feed.VipCentreFragment2
import com.tellerel.core.fragments.feed.VipCentreFragment3
import com.tellerel.core.uis.TitleView
import com.tellerel.core.utils.MyUtils
import com.tellerel.core.utils.isLoggedIn
import com.tellerel.core.utils.loadImage
import com.tellerel.core.utils.setVisible
import org.jetbrains.anko.textColor

class VipCentreActivity : BaseActivity() {

    private var counter = 0

    fun loadCentreData() {
        // The result is handled in the callback; nothing happens if the bean is null, so the
        // header and tabs stay empty.
        CouponApi.getVipCentre() { bean ->
            centreBean = bean

            centreBean?.let {
                bindTop(it.top)
                setupTabs()
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Activity) {
            // Callers that want to react when this screen closes must match request code 1000 in
            // onActivityResult.
            context.startActivityForResult(
                Intent(context, VipCentreActivity::class.java),
                1000
            )
        }
    }

    private lateinit var binding: ActivityVipcentreBinding
    private var centreBean: CentreBean? = null
    fun setupTabs(){

        class TabAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity){
            override fun createFragment(position: Int): Fragment {
                // Each page's type comes from the nav entry at the same index, so the page count
                // and the tab labels both follow nav.
                val type = centreBean!!.nav[position].type
                // Positions 1 and 2 share VipCentreFragment3 with different types. Any position
                // past 3 falls back to VipCentreFragment2.
                return when(position){
                    0 -> VipCentreFragment2.create(type)
                    1 -> VipCentreFragment3.newInstance(type)
                    2 -> VipCentreFragment3.newInstance(type)
                    3 -> VipCentreFragment.newInstance(type)
                    else -> VipCentreFragment2.create(type)
                }
            }

            override fun getItemCount(): Int {
                return centreBean!!.nav.size
            }
        }

        val pager = findViewById<ViewPager2>(R.id.viewpage)
        pager.adapter = TabAdapter(this)
        // Keeps up to four pages on each side alive, so switching among a few tabs does not
        // recreate fragments.
        pager.offscreenPageLimit = 4
        val table = findViewById<TabLayout>(R.id.table)
        // Each tab gets an unselected-style custom view at first. tab.text is set as well, because
        // the listeners below rebuild the view from it.
        TabLayoutMediator(table, pager) { tab, position ->
            val tabBinding = TablayoutVipTextBinding.inflate(layoutInflater)
            tabBinding.tv.text = centreBean!!.nav[position].name
            tab.text = centreBean!!.nav[position].name
            tabBinding.tv.textColor = resources.getColor(R.color.font_99)
            tab.customView = tabBinding.root
        }.attach()
        table.tabRippleColor = ColorStateList.valueOf(resources.getColor(R.color.white1))
        // Each state change swaps in a freshly inflated custom view styled for that state
        table.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tabBinding = TablayoutVipTextBinding.inflate(layoutInflater)
                tab?.customView = null
                tabBinding.tv.text = tab?.text
                tabBinding.tv.textSize = 14f
                tabBinding.tv.textColor = resources.getColor(R.color.font_33)
                tabBinding.view.setVisible(true)
                tab?.customView = tabBinding.root
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                val tabBinding = TablayoutVipTextBinding.inflate(layoutInflater)
                tab?.customView = null
                tabBinding.tv.text = tab?.text
                tabBinding.tv.textColor = resources.getColor(R.color.font_33)
                tabBinding.tv.textSize = 14f
                tabBinding.view.setVisible(true)
                tab?.customView = tabBinding.root
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tabBinding = TablayoutVipTextBinding.inflate(layoutInflater)
                tab?.customView = null
                tabBinding.tv.text = tab?.text
                tabBinding.tv.textSize = 12f
                tabBinding.tv.textColor = resources.getColor(R.color.font_99)
                tabBinding.view.visibility = View.INVISIBLE
                tab?.customView = tabBinding.root
            }

        })
        // Posted so it runs after attach and layout. If tab 0 is already selected, TabLayout
        // reports a reselection, which is why onTabReselected applies the same selected styling as
        // onTabSelected.
        table.post {
            table.selectTab(table.getTabAt(0))
        }
    }

    fun bindTop(top: CentreBean.Top) {
        binding.tvName.text = top.name
        binding.iconHead.loadImage(top.head)
        binding.tvTime.text = top.end_time

        // The button label depends only on the vip flag: one text when vip is 0, the other for any
        // other value. The click handler below reuses this label in the browser title.
        if (top.vip == 0) binding.tvOpen.text = "开通" else binding.tvOpen.text = "续费"

        // Integer percentage, for example exp 30 and last_exp 120 gives 3000 / 120 = 25.
        binding.progress.progress = top.exp * 100 / top.last_exp

        // The format receives the current exp and the amount still needed. With the numbers above,
        // those are 30 and 90.
        val result = String.format(resources.getString(R.string.exotips),
            top.exp, (top.last_exp - top.exp)
        )

        binding.tvExp.text = result
        binding.imgUp.loadImage(top.style_img)

        // A change containing a minus sign is shown in red, and any other value in green.
        if(top.style_exp.contains("-")){
            binding.tvUp.textColor = resources.getColor(R.color.exp_red)
        }else{
            binding.tvUp.textColor = resources.getColor(R.color.exp_green)
        }
        binding.tvUp.text = top.style_exp

        // Hides the image and text when their sources are null or empty, regardless of the colour
        // chosen above.
        binding.imgUp.setVisible(!top.style_img.isNullOrEmpty())
        binding.tvUp.setVisible(!top.style_exp.isNullOrEmpty())

        binding.igBg.loadImage(top.head_frame)

        binding.tvOpen.setOnClickListener {
            // Does nothing unless the user is logged in. Otherwise it opens the pay_url in
            // BrowserActivity, titled with the current button label followed by "vip".
            if (isLoggedIn(this)) {
                MyUtils.startActivity(
                    this,
                    BrowserActivity::class.java,
                    Pair(GlobalKeys.TITLE, binding.tvOpen.text.toString() + "vip"),
                    Pair(GlobalKeys.LINK, top.pay_url)
                )
            }
        }
        // Later frame images posted on this key replace the head frame loaded above, for as long
        // as this activity's lifecycle is active.
        LiveEventBus.get<String>("frame_img").observe(this) {
            binding.igBg.loadImage(it)
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be assigned before loadCentreData, because its callback writes into binding
        // views through bindTop.
        binding =  DataBindingUtil.setContentView<ActivityVipcentreBinding>(this, R.layout.activity_vipcentre)
        findViewById<TitleView>(R.id.titleView).setBg(R.drawable.bg_standard)
        loadCentreData()
    }

}
