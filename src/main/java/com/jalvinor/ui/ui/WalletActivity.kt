/*
 * Shows a tabbed revenue detail screen. A ViewPager is backed by an inner FragmentPagerAdapter,
 * and a TabLayout is linked to it. Each page is a RevenueDetailFragment created with a type code
 * chosen by tab position. Tab titles and page count both come from one string array resource, so
 * that array's length fixes how many pages exist. The screen has no presenter, and its rank view
 * opens SeniorityActivity.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.widget.TextView
import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.RevenueDetailFragment

/**
 * 爱转短视频收益明细页面
 */
class WalletActivity : BaseActivity<Nothing>() {

    override fun initContentView(): Int {
        return R.layout.activity_wallet
    }

    /**
     * Because the base class is typed with Nothing, null is the only possible presenter.
     */
    override fun initPresenter(): Nothing? {
        return null
    }

    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToorBar(toolbar)

        val view = findViewById<TextView>(R.id.titleView)
        view.text = "爱转短视频收益明细"

        findViewById<TextView>(R.id.rankView).setOnClickListener { SeniorityActivity.newInstance(this) }
    }

    override fun initData() {
        val supportFragmentManager = supportFragmentManager
        val adapter = WalletPagerAdapter(supportFragmentManager)

        val pager = findViewById<ViewPager>(R.id.viewPager)
        pager.adapter = adapter
        // The pager's adapter is set before linking, so the TabLayout builds its tabs from
        // getPageTitle.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))

        // With a limit of 5, an array of up to six titles keeps every page's fragment alive
        // instead of recreating pages while swiping.
        pager.offscreenPageLimit = 5
        pager.currentItem = 0
    }

    private inner class WalletPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Read once when the adapter is created; getPageTitle and getCount both index this same
         * array.
         */
        var mTilte: Array<String> = resources.getStringArray(R.array.tab_incomerrecord_Title)

        override fun getPageTitle(position: Int): CharSequence? {
            return mTilte[position]
        }

        /**
         * Positions do not map to codes in order. For example, tab 2 gets "3" and tab 3 gets "6",
         * while any position past 4 falls back to "0".
         */
        override fun getItem(position: Int): Fragment? {
            val fragment: Fragment = when (position) {
                0 -> {
                    RevenueDetailFragment.newInstance("0")
                }
                1 -> {
                    RevenueDetailFragment.newInstance("1")
                }
                2 -> {
                    RevenueDetailFragment.newInstance("3")
                }
                3 -> {
                    RevenueDetailFragment.newInstance("6")
                }
                4 -> {
                    RevenueDetailFragment.newInstance("5")
                }
                else -> {
                    RevenueDetailFragment.newInstance("0")
                }
            }

            return fragment
        }

        /**
         * If the title array has more than five entries, the extra tabs all show the "0" fragment
         * through the else branch.
         */
        override fun getCount(): Int {
            return mTilte.size
        }


    }

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, WalletActivity::class.java))
        }
    }
}
