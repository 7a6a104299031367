/*
 * Shows video categories fetched through the presenter as tabbed pages, with a grid overlay for
 * jumping to a category, and gates content behind login. initData requests the category list and,
 * for a logged-in user, an announcement; otherwise it shows a login prompt dialog. showData stores
 * the list in mList, which the inner pager adapter, the tab strip and the grid adapter all read,
 * so their indices line up. showAnnouncementDialog stores its model in mDailogModle, and
 * showDialog builds an HTML or image dialog whose click routes by activityType. visiable repeats
 * the login check and calls initData again only while mList is null or empty.
 */
package com.jalvinor.ui.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalvinor.base.BaseFragment
import com.jalvinor.base.dialog.CustomerDialogHelper
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.presenter.constract.HomeContract
import com.jalvinor.presenter.modle.ArticleTypeModle
import com.jalvinor.presenter.modle.PublishModle
import com.jalvinor.presenter.modle.TitleModle
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.TransmitActivity
import com.jalvinor.ui.ui.ContestActivity
import com.jalvinor.ui.ui.InviteActivity
import com.jalvinor.ui.ui.ProgressActiveActivity
import com.jalvinor.ui.ui.RiceTreeActivity
import com.jalvinor.ui.ui.adapter.ArticleTtitleAdapter
import com.jalvinor.ui.vedio.CwjSmallVedioFragment
import com.jalvinor.ui.web.WebActivity
import com.jalvinor.utils.app.StatusBarUtils
import com.jalvinor.utils.browser.BrowserUtils

class VedioFragment : BaseFragment<HomeContract.HomePresenter>(), HomeContract.HomeView {

    /**
     * Layout resource handed to BaseFragment; initView looks up viewPager, tabLayout,
     * selectLayout, menuImageView, emptyViewLayout and titlerecyclerview in it.
     */
    override fun initContentView(): Int {
        return R.layout.fragment_vedio
    }

    /**
     * Left empty, so explain results from the presenter have no effect on this screen.
     */
    override fun showExplain(msg: PublishModle?) {

    }

    override fun initPresenter(): HomeContract.HomePresenter? {

        return HomeContract.HomePresenter(this)
    }

    /**
     * Set in initView; showData and the click listeners use these, so touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mViewPager: ViewPager
    private lateinit var mTabLayout: TabLayout
    override fun initView(view: View) {
        mViewPager = view.findViewById(R.id.viewPager)
        mTabLayout = view.findViewById(R.id.tabLayout)
        selectLayout = view.findViewById(R.id.selectLayout)
        // The menu icon toggles the category overlay, and tapping the empty area around the grid
        // hides it.
        view.findViewById<ImageView>(R.id.menuImageView).setOnClickListener {
            selectLayout.visibility = if(selectLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        view.findViewById<View>(R.id.emptyViewLayout).setOnClickListener {
            selectLayout.visibility =  View.GONE
        }
        selectAdapter = ArticleTtitleAdapter()
        // Four columns; a grid position is also a pager page index because both adapters receive
        // the same mList in showData.
        view.findViewById<RecyclerView>(R.id.titlerecyclerview).layoutManager = GridLayoutManager(activity, 4)
        view.findViewById<RecyclerView>(R.id.titlerecyclerview).adapter = selectAdapter
        selectAdapter?.setOnItemClickListener { adapter, view, position ->
            mViewPager.currentItem = position
            selectLayout.visibility =  View.GONE
        }


    }


    internal lateinit var selectLayout: View
    private var adapter: HomePagerAdapter? = null
    /**
     * Null or empty means no categories yet, which visiable treats as a reason to call initData
     * again.
     */
    internal var mList: List<ArticleTypeModle.DataBean>? = null
    private var selectAdapter: ArticleTtitleAdapter? = null
    override fun initData() {

        // The category request is made whether or not the user is logged in; its result arrives
        // through showData.
        mPresenter?.requestData(2)
        // Logged-in users get the announcement request, answered through showAnnouncementDialog;
        // others get the login prompt instead.
        if (LoginHelper.instances.isLogin()) {
            mPresenter?.initArticleDialog()
        } else {
            showLogin()
        }
    }

    private fun showLogin() {
        // Builds the login prompt: the close icon uses CloseLoginDialogListener, and the login
        // icon hands 1 and a CloseLoginDialogCallBack to LoginHelper; activity!! throws if the
        // fragment is detached.
        val view = View.inflate(activity, R.layout.dialog_login_layout, null)
        view.findViewById<ImageView>(R.id.closeView).setOnClickListener(CloseLoginDialogListener)
        view.findViewById<ImageView>(R.id.loginView).setOnClickListener {
            LoginHelper.instances.isLogin(activity!!, 1, CloseLoginDialogCallBack())
        }
        CustomerDialogHelper.showDialog(activity!!, view, false)
    }

    /**
     * Switches the status bar to light mode and shows two MainActivity views; if the host is
     * another activity, the cast throws and the empty catch swallows it.
     */
    override fun visiable() {
        StatusBarUtils.setLightMode(activity!!)
        try {
            (activity as MainActivity).imageView?.visibility = View.VISIBLE
            (activity as MainActivity).guideIconView?.visibility = View.VISIBLE
        } catch (e: Exception) {
        }

        // Example: logged in with 5 categories loaded does nothing more; logged in with mList null
        // re-runs initData; logged out shows the login dialog on every call.
        if (LoginHelper.instances.isLogin()) {
            if (mList != null && mList!!.size > 0) {
            } else {
                initData()
            }
        } else {
            showLogin()
        }
    }

    override fun showData(lists: List<ArticleTypeModle.DataBean>?) {
        // A null or empty list is still stored but leaves the existing pager, tabs and grid
        // unchanged.
        mList = lists
        if (mList != null && mList!!.size > 0) {
            // A fresh adapter per non-empty result, built on childFragmentManager so the category
            // pages are nested in this fragment.
            adapter = HomePagerAdapter(childFragmentManager)
            mViewPager.adapter = adapter
            // ViewPager treats a limit below 1 as 1, so neighbouring pages are still kept alive.
            mViewPager.offscreenPageLimit = 0
            // Tabs are rebuilt from the adapter, taking each title from getPageTitle, that is, the
            // category name.
            mTabLayout.setupWithViewPager(mViewPager) //绑定ViewPager
            selectAdapter?.setNewData(mList)
        }
    }

    private var lastTime = 0L
    private var mDexTime = 8L
    /**
     * A null model is ignored; otherwise it replaces any earlier one and the dialog is built
     * immediately.
     */
    override fun showAnnouncementDialog(modle: TitleModle?) {
        if (modle == null) return
        mDailogModle = modle
        showDialog()


    }

    /**
     * Click listeners read this when tapped, so routing uses whatever model is stored at click
     * time, not at build time.
     */
    internal var mDailogModle: TitleModle? = null
    @SuppressLint("CheckResult")
    private fun showDialog() {


        if (mDailogModle == null) return
        var view = View.inflate(context,  R.layout.dialog_announcement_layout, null)
        // Type 0 renders content as HTML with a title and next button; type 1 loads content as an
        // image; any other type shows the layout as inflated.
        if (mDailogModle?.type == 0) {

            view.findViewById<WebView>(R.id.dialogWebView).apply {
                // Transparent background so the dialog layout shows through behind the HTML.
                setBackgroundColor(0);
                getBackground().setAlpha(0);
                loadDataWithBaseURL(null, mDailogModle?.content, "text/html", "utf-8", null)
            }
            view.findViewById<TextView>(R.id.announcementTitleView).text = mDailogModle?.title

            view.findViewById<TextView>(R.id.nextView).setOnClickListener {

                // Closes the dialog, then routes: 0 opens MainActivity, 1 does nothing, 10 opens
                // url in the browser, 100 to 104 open their screens only if LoginHelper reports a
                // login, anything else, null included, opens url in WebActivity. Example: 102 with
                // a logged-in user opens TransmitActivity.
                CustomerDialogHelper.closeDialog()
                // Route by the announcement's activity type
                when(mDailogModle?.activityType){
                    0 -> activity?.startActivity(Intent(activity, MainActivity::class.java))
                    1 -> { }
                    10 -> BrowserUtils.openBrowser(activity!!, mDailogModle?.url)
                    100 -> if (LoginHelper.instances.isLogin(activity!!))  ContestActivity.newInstance(activity!!)
                    101 -> if (LoginHelper.instances.isLogin(activity!!))  ProgressActiveActivity.newInstance(activity!!)
                    102 -> if (LoginHelper.instances.isLogin(activity!!))  TransmitActivity.newInstance(activity!!)
                    103 -> if (LoginHelper.instances.isLogin(activity!!))  RiceTreeActivity.newInstance(activity!!)
                    104 -> if (LoginHelper.instances.isLogin(activity!!))  InviteActivity.newInstance(activity!!)
                    else -> WebActivity.newInstance(activity!!, mDailogModle?.url)
                }
            }

            view.findViewById<LinearLayout>(R.id.webDialogLayout).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.announcementLogoView).visibility = View.GONE
        } else if (mDailogModle?.type == 1) {


            view.findViewById<ImageView>(R.id.announcementLogoView).let {
                // toString turns a null content into the text "null" before it is passed to the
                // loader.
                GlideUtils.loadImage(activity, mDailogModle?.content.toString(), it)
            }
            view.findViewById<LinearLayout>(R.id.webDialogLayout).visibility = View.GONE
            view.findViewById<ImageView>(R.id.announcementLogoView).visibility = View.VISIBLE
            // Same routing as the HTML dialog's next button, triggered by tapping the image.
            view.findViewById<ImageView>(R.id.announcementLogoView).setOnClickListener {
                CustomerDialogHelper.closeDialog()
                // Route by the announcement's activity type
                when(mDailogModle?.activityType){
                    0 -> activity?.startActivity(Intent(activity, MainActivity::class.java))
                    1 -> { }
                    10 -> BrowserUtils.openBrowser(activity!!, mDailogModle?.url)
                    100 -> if (LoginHelper.instances.isLogin(activity!!))  ContestActivity.newInstance(activity!!)
                    101 -> if (LoginHelper.instances.isLogin(activity!!))  ProgressActiveActivity.newInstance(activity!!)
                    102 -> if (LoginHelper.instances.isLogin(activity!!))  TransmitActivity.newInstance(activity!!)
                    103 -> if (LoginHelper.instances.isLogin(activity!!))  RiceTreeActivity.newInstance(activity!!)
                    104 -> if (LoginHelper.instances.isLogin(activity!!))  InviteActivity.newInstance(activity!!)
                    else -> WebActivity.newInstance(activity!!, mDailogModle?.url)
                }
            }


        }

      // Both dialog types reach this call; it uses the two-argument overload, while the login
      // prompt passes false as a third argument.
      CustomerDialogHelper.showDialog(activity!!, view)
    }



    /**
     * Reads mList at call time; it is only attached after showData has checked mList is non-empty,
     * so the !! calls hold. Each page is a CwjSmallVedioFragment for that category_id, passed 1.
     */
    private inner class HomePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return CwjSmallVedioFragment.newInstance(mList!![position].category_id, 1)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mList!![position].name
        }

        override fun getCount(): Int {
            return mList!!.size
        }

    }


    /**
     * The factories put arguments under CATEGORYID, ARTICE_TYPE and TYPE; the String overload
     * pairs TYPE with CATEGORYID set to -1.
     */
    companion object {
        /**
         * 初始化
         */
        fun newInstance(): VedioFragment {
            return VedioFragment()
        }

        /**
         * 初始化
         */
        fun newInstance(categoryId: Int): VedioFragment {
            val fragment = VedioFragment()
            val bundle = Bundle()
            bundle.putInt("CATEGORYID", categoryId)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * 初始化
         */
        fun newInstance(categoryId: Int, artice_type: Int): VedioFragment {
            val fragment = VedioFragment()
            val bundle = Bundle()
            bundle.putInt("CATEGORYID", categoryId)
            bundle.putInt("ARTICE_TYPE", artice_type)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * 初始化
         */
        fun newInstance(type: String): VedioFragment {
            val fragment = VedioFragment()
            val bundle = Bundle()
            bundle.putString("TYPE", type)
            bundle.putInt("CATEGORYID", -1)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mType = ""

}
