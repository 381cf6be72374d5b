/*
 * Shows a row of tabs over a ViewPager2 whose pages come from a JSON list kept in AppPrefs, one
 * tab and one child fragment per enabled entry. The fragment fills topList in onViewCreated before
 * it sets the adapter and attaches the TabLayoutMediator, because both read that list by position.
 * Tab views are rebuilt each time a tab is bound, selected, reselected or unselected, and the
 * selected tab also recolors the bar and posts its title on the event bus. A tab index held in
 * MyApplication is applied after layout and then reset to 0, and a small map caches views looked
 * up by id until the view is destroyed.
 */
package com.tellerel.core.fragments.feed

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alibaba.fastjson.JSON
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gushenge.atools.util.StatusBarUtils
import com.gushenge.atools.util.setMargins
import com.gushenge.core.beans.IndexTop
import com.gushenge.core.prefs.AppPrefs
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tellerel.core.MyApplication
import com.tellerel.core.R
import com.tellerel.core.databinding.FragQuanziBinding
import com.tellerel.core.databinding.ItemQuanziTabBinding
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.utils.setVisible

class FeedTabsFragment : BaseFragment() {
    private lateinit var binding: FragQuanziBinding
    private val topList: ArrayList<IndexTop> = ArrayList()
    /**
     * Created on first lookup and keyed by view id. It is emptied in onDestroyView so that lookups
     * never return views from an earlier layout.
     */
    private var viewCache: HashMap<Int, View>? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is not attached to the container here; the fragment system adds the returned
        // root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_quanzi, container, false)
        return binding.root
    }
    
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // When the fragment is shown again, it reselects the tab index stored in
            // MyApplication. This path does not reset that index to 0, unlike InitialTabSelector.
            // An index with no tab makes getTabAt return null, and nothing is selected.
            binding.tabLayout.getTabAt(MyApplication.getQuanziTab())?.select()
        }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Only entries with status true become tabs, in list order. A null list leaves the pager
        // with no pages. The fragment outlives its view, so a new view starts from an empty list.
        val list = JSON.parseArray(AppPrefs.getIndexTop(), IndexTop::class.java)
        // Cleared first so that entries from a previous view are not added twice. This must finish
        // before the adapter below reads topList.size.
        topList.clear()
        list?.forEach {
            if (it.status) {
                topList.add(it)
            }
        }
        
        // 设置TabLayout布局
        binding.tabLayout.setMargins(0, StatusBarUtils.getStatusBarHeight(requireActivity()), 0, 0)
        
        // 设置ViewPager2适配器
        binding.viewpager.adapter = TabPagerAdapter(this)
        
        // 连接TabLayout和ViewPager2
        TabLayoutMediator(binding.tabLayout, binding.viewpager) { tab, position ->
            tab.text = topList[position].name
            
            // 自定义Tab视图
            tab.customView = null
            // Each bound tab gets a new view in the unselected style (14sp, no underline line).
            // The selection listener later replaces it.
            val headerBinding = ItemQuanziTabBinding.inflate(layoutInflater)
            headerBinding.title.text = tab.text
            headerBinding.title.textSize = 14f
            
            // 处理特殊Tab样式
            if (tab.text == "直播") {
                headerBinding.img.setVisible(true)
            } else {
                headerBinding.img.setVisible(false)
            }
            
            tab.customView = headerBinding.root
        }.attach()
        
        // 初始化默认选中位置
        binding.tabLayout.post(InitialTabSelector(binding))
        
        // 监听Tab切换事件
        LiveEventBus.get<Int>("QuanZi").observe(viewLifecycleOwner, LiveTabObserver(binding, this))
        
        // Tab选中状态监听
        binding.tabLayout.addOnTabSelectedListener(TabSelectionListener(binding, this))
    }
    
    // ViewPager2适配器: the pages are child fragments, so they go with this fragment
    private class TabPagerAdapter(private val fragment: FeedTabsFragment) : 
        FragmentStateAdapter(fragment) {
        
        /**
         * The mediator creates one tab per page, so tab position n and page n both refer to
         * topList[n].
         */
        override fun getItemCount(): Int = fragment.topList.size
        
        override fun createFragment(position: Int): Fragment {
            // Maps the entry type to a page. For example, type 2 gives QuanziTabFragment, while
            // any type outside 1 to 3, such as 0, gives the same page as type 1.
            return when (fragment.topList[position].type) {
                1 -> QuanziDynamicFragment.newInstance()
                2 -> QuanziTabFragment.newInstance()
                3 -> com.tellerel.core.fragments.TabContentFragment()
                else -> QuanziDynamicFragment.newInstance()
            }
        }
    }
    
    // 初始化默认选中Tab
    private class InitialTabSelector(private val binding: FragQuanziBinding) : Runnable {
        override fun run() {
            // This runs through post, so the mediator has already created the tabs. For example, a
            // stored index of 2 selects the third tab when at least three exist.
            binding.tabLayout.getTabAt(MyApplication.getQuanziTab())?.select()
            // The stored index is used once. Later views start from the first tab unless something
            // sets the index again.
            MyApplication.setQuanziTab(0)
        }
    }
    
    // 实时Tab切换观察者
    private class LiveTabObserver(private val binding: FragQuanziBinding, private val fragment: FeedTabsFragment) : Observer<Int> {
        override fun onChanged(t: Int?) {
            // The posted value is ignored. Any event resets the status bar mode, turns the bottom
            // navigation white and jumps to the first tab. The observer follows this fragment's
            // view, so it ends with the view it changes.
            binding.tabLayout.post {
                // Both calls use requireActivity, and the work is posted, so it runs on a later
                // frame against the activity that hosts the fragment.
                StatusBarUtils.setStatusBarMode(fragment.requireActivity(), false)
                fragment.requireActivity().findViewById<BottomNavigationView>(R.id.navigation)
                    .setBackgroundColor(Color.WHITE)
                binding.tabLayout.getTabAt(0)?.select()
            }
        }
    }
    
    // Tab选中状态监听器
    private class TabSelectionListener(private val binding: FragQuanziBinding, private val fragment: FeedTabsFragment) : 
        TabLayout.OnTabSelectedListener {
        
        /**
         * Rebuilds the selected style (18sp with the underline line). Unlike onTabSelected, it
         * does not change the bar colors or post the title.
         */
        override fun onTabReselected(tab: TabLayout.Tab?) {
            // 转换为选中样式
            tab?.customView = null
            val headerBinding = ItemQuanziTabBinding.inflate(fragment.layoutInflater)
            headerBinding.title.text = tab?.text
            headerBinding.title.textSize = 18f
            headerBinding.ivLine.setVisible(true)
            
            // 处理特殊Tab样式
            if (tab?.text == "直播") {
                headerBinding.img.setVisible(true)
            } else {
                headerBinding.img.setVisible(false)
            }
            // The "视频" tab keeps its white title on the black bar.
            if (tab?.text == "视频") {
                headerBinding.title.setTextColor(Color.WHITE)
            }
            
            tab?.customView = headerBinding.root
        }
        
        /**
         * The old custom view is dropped and a new one is inflated, so any color set earlier on
         * this tab's title does not carry over.
         */
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // 转换为选中样式
            tab?.customView = null
            val headerBinding = ItemQuanziTabBinding.inflate(fragment.layoutInflater)
            headerBinding.ivLine.setVisible(true)
            headerBinding.title.text = tab?.text
            headerBinding.title.textSize = 18f
            
            // 处理特殊Tab样式
            if (tab?.text == "直播") {
                headerBinding.img.setVisible(true)
            } else {
                headerBinding.img.setVisible(false)
            }
            
            // 视频Tab特殊背景处理
            if (tab?.text == "视频") {
                binding.tabLayout.setBackgroundColor(Color.BLACK)
                binding.topBar.setBackgroundColor(Color.BLACK)
                
                // 更新Tab文字颜色
                for (i in 0..binding.tabLayout.tabCount) {
                    binding.tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(R.id.title)
                        ?.setTextColor(Color.WHITE)
                }
                headerBinding.title.setTextColor(Color.WHITE)
            } else {
                // 恢复深色Tab文字颜色
                for (i in 0..binding.tabLayout.tabCount) {
                    binding.tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(R.id.title)
                        ?.setTextColor(Color.parseColor("#FF444444"))
                }
                // In this branch the new title keeps the color from its layout, while the other
                // tabs get the dark grey set above.
                binding.tabLayout.setBackgroundColor(Color.WHITE)
                binding.topBar.setBackgroundColor(Color.WHITE)
            }
            
            // Other screens learn the selected title from this event. If tab is null, toString on
            // the null text posts the string "null".
            LiveEventBus.get<String>("QuanZiTitle").post(tab?.text.toString())
            tab?.customView = headerBinding.root
        }
        
        /**
         * Restores the 14sp size with no underline line. The title color is not set here; it comes
         * from the layout or from the recolor loops.
         */
        override fun onTabUnselected(tab: TabLayout.Tab?) {
            // 转换为未选中样式
            tab?.customView = null
            val headerBinding = ItemQuanziTabBinding.inflate(fragment.layoutInflater)
            headerBinding.title.text = tab?.text
            headerBinding.title.textSize = 14f
            headerBinding.ivLine.setVisible(false)
            
            // 处理特殊Tab样式
            if (tab?.text == "直播") {
                headerBinding.img.setVisible(true)
            } else {
                headerBinding.img.setVisible(false)
            }
            
            tab?.customView = headerBinding.root
        }
    }
    
    // 清理视图缓存
    override fun clearViewCache() {
        // Only the entries are removed; the map stays allocated for the next lookups.
        viewCache?.clear()
    }

    /**
     * Checks the cache first, then searches the current view. Only views that are found get
     * stored, so a missing id is searched again on each call, and the result is null when the
     * fragment has no view.
     */
    override fun findCachedView(resId: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache?.get(resId)
        if (view == null) {
            view = getView()?.findViewById(resId)
            if (view != null) {
                viewCache!![resId] = view
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the view is torn down, so cached references to the old layout are released.
        clearViewCache()
    }
}
