/*
 * Drives the personal-center screen, which switches a header between logged-in and logged-out
 * states, offers login-gated entry points to other screens, shows a non-scrolling list of index
 * links and shows an announcement dialog. Requests flow from visiable(), onRefresh(), the refresh
 * counter in initData() and mLoginCallBack into presenter calls such as getUserInfo() and
 * getindexUrl(). Results return through the view callbacks showUser, callBackUrl, callBacInform
 * and showAnnouncementDialog. mView is assigned in initView and read by every callback, so
 * initView must run before any of them. mDailogModle keeps the last announcement so the alert icon
 * can reopen it, and lastRest counts login events between hides.
 */
package com.jalvinor.ui.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.umeng.analytics.MobclickAgent
import com.jalvinor.base.BaseFragment
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.config.MobclickAgentHelper
import com.jalvinor.base.dialog.CustomerDialogHelper
import com.jalvinor.base.dialog.DialogCallBack
import com.jalvinor.base.dialog.DialogHelper
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.login.presenter.modle.bean.DaoRuBean
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.login.ui.callback.LoginCallBack
import com.jalvinor.presenter.constract.PersionContract
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.presenter.modle.TitleModle
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.TransmitActivity
import com.jalvinor.ui.helper.UserHelper
import com.jalvinor.ui.ui.ApprenticeListActivity
import com.jalvinor.ui.ui.CenterActivity
import com.jalvinor.ui.ui.ColloctListActivity
import com.jalvinor.ui.ui.ContestActivity
import com.jalvinor.ui.ui.CustomerActivity
import com.jalvinor.ui.ui.InviteActivity
import com.jalvinor.ui.ui.ProgressActiveActivity
import com.jalvinor.ui.ui.RiceTreeActivity
import com.jalvinor.ui.ui.SettingActivity
import com.jalvinor.ui.ui.UserInfoActivity
import com.jalvinor.ui.ui.Wallet2Activity
import com.jalvinor.ui.ui.WalletActivity
import com.jalvinor.ui.ui.WithDrawActivity
import com.jalvinor.ui.ui.adapter.IndexUrlAdapter
import com.jalvinor.ui.web.WebActivity
import com.jalvinor.utils.app.StatusBarUtils
import com.jalvinor.utils.browser.BrowserUtils
import com.jalvinor.utils.rx.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_persion.view.*

class PersionFragment : BaseFragment<PersionContract.PersionPresenter>(), PersionContract.PersionView, SwipeRefreshLayout.OnRefreshListener {

    // The synthetic accessors used on mView, such as swiperefreshlayout and recyclerview, resolve
    // against ids in this layout, so renaming an id there breaks them.
    override fun initContentView(): Int {
        return R.layout.fragment_persion
    }

    companion object {
        /**
         * Builds the fragment with no arguments bundle, so everything it shows comes from
         * presenter callbacks and global state.
         */
        fun newInstance(): PersionFragment {
            return PersionFragment()
        }
    }

    // Created in initView, so it is null before then; callBackUrl reaches it only through a safe
    // call.
    private var adapter: IndexUrlAdapter? = null

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView(view: View) {
        // Stored first because the listeners below and every later presenter callback read mView
        // rather than the view parameter.
        mView = view
        // The fragment itself is the listener, so a pull gesture ends up in onRefresh.
        mView.swiperefreshlayout.setOnRefreshListener(this)
        mView.swiperefreshlayout.setColorSchemeResources(R.color.colorAccent)

        // Most entries follow one pattern: log an analytics event, then open the target only when
        // isLogin(activity, mLoginCallBack) returns true. When it returns false nothing opens
        // here, and the only follow-up coded in this fragment is mLoginCallBack reloading user
        // data.
        mView.signLayout.setOnClickListener {
            MobclickAgent.onEvent(activity!!, MobclickAgentHelper.type_11.toString())
            if (LoginHelper.getInstances().isLogin(activity!!, mLoginCallBack)) {
                Wallet2Activity.newInstance(activity!!)
            }
        }
        mView.inviteLayout.setOnClickListener {
            MobclickAgent.onEvent(activity!!, MobclickAgentHelper.type_14.toString())
            if (LoginHelper.getInstances().isLogin(activity!!, mLoginCallBack)) {
                InviteActivity.newInstance(activity!!)
            }
        }

        mView.userLayout.setOnClickListener {
            if (LoginHelper.getInstances().isLogin(activity!!, mLoginCallBack)) {
                UserInfoActivity.newInstance(activity!!)
            }
        }

        mView.withdrawLayout.setOnClickListener {
            MobclickAgent.onEvent(activity!!, MobclickAgentHelper.type_12.toString())
            if (LoginHelper.getInstances().isLogin(activity!!, mLoginCallBack)) {
                WithDrawActivity.newInstance(activity!!)
            }
        }

        // The inner isLogin check without a callback runs only after the outer check has already
        // returned true.
        mView.mLayout.setOnClickListener {
            if (LoginHelper.getInstances().isLogin(activity!!, mLoginCallBack)) {
                if (LoginHelper.getInstances().isLogin(activity!!)) {
                    WalletActivity.newInstance(activity!!)
                }
            }
        }
        mView.moneyLayout.setOnClickListener {
            if (LoginHelper.getInstances().isLogin(activity!!, mLoginCallBack)) {
                WalletActivity.newInstance(activity!!)
            }
        }
        mView.setImageView.setOnClickListener {
            if (LoginHelper.getInstances().isLogin(activity!!, mLoginCallBack)) {
                SettingActivity.newInstance(activity!!)
            }
        }
        mView.customerLayout.setOnClickListener {
            MobclickAgent.onEvent(activity!!, MobclickAgentHelper.type_13.toString())
            CustomerActivity.newInstance(activity!!)
        }
        mView.activityLayout.setOnClickListener {
            MobclickAgent.onEvent(activity!!, MobclickAgentHelper.type_15.toString())
            if (LoginHelper.getInstances().isLogin(activity!!, mLoginCallBack)) {
                // Each presenter value is read with a safe call, so all eight arrive as null if
                // mPresenter is null.
                CenterActivity.newInstance(
                    activity!!,
                    mPresenter?.activity_type,
                    mPresenter?.progress_type,
                    mPresenter?.transmit_type,
                    mPresenter?.pachira_macrocarpa_type,
                    mPresenter?.activity_msg,
                    mPresenter?.progress_msg,
                    mPresenter?.transmit_msg,
                    mPresenter?.pachira_msg
                )
            }
        }
        // Visibility is decided once from GlobalConfig.to_lead when the view is built; the click
        // handler re-reads the value, so setting it to 0 later makes clicks return early even
        // though the layout stays as it was.
        mView.inportLayout.visibility = if (GlobalConfig.to_lead == 1) View.VISIBLE else View.INVISIBLE
        mView.inportLayout.setOnClickListener {
            if (GlobalConfig.to_lead == 0) return@setOnClickListener
            MobclickAgent.onEvent(activity!!, MobclickAgentHelper.type_17.toString())
            // This fragment only posts the DaoRuBean event with code 911 and does not subscribe to
            // that type itself.
            if (LoginHelper.getInstances().isLogin(activity!!, mLoginCallBack)) {
                //导入
                RxBus.post(DaoRuBean(911))
            }
        }
        mView.callectLayout.setOnClickListener {
            MobclickAgent.onEvent(activity!!, MobclickAgentHelper.type_16.toString())
            if (LoginHelper.getInstances().isLogin(activity!!, mLoginCallBack)) {
                ColloctListActivity.newInstance(activity!!)
            }
        }
        mView.countInvietView.setOnClickListener {
            if (LoginHelper.getInstances().isLogin(activity!!, mLoginCallBack)) {
                ApprenticeListActivity.newInstance(activity!!)
            }

        }
        mView.findViewById<TextView>(R.id.persion_setting_1).setOnClickListener {
            if (LoginHelper.getInstances().isLogin(activity!!, mLoginCallBack)) {
                WalletActivity.newInstance(activity!!)
            }

        }

        mView.findViewById<TextView>(R.id.persion_setting_2).setOnClickListener {
            if (LoginHelper.getInstances().isLogin(activity!!, mLoginCallBack)) {
                // A plain intent with no flags, so MainActivity's own launch mode decides whether
                // a new instance is created.
                activity?.startActivity(Intent(activity, MainActivity::class.java))
            }

        }
        mView.findViewById<TextView>(R.id.persion_setting_3).setOnClickListener {
            if (LoginHelper.getInstances().isLogin(activity!!, mLoginCallBack)) {
                InviteActivity.newInstance(activity!!)
            }

        }
        mView.findViewById<TextView>(R.id.noLoginLayout).setOnClickListener {
            // The result of isLogin is ignored; the click only starts the login check, with
            // mLoginCallBack reloading data on success.
            LoginHelper.getInstances().isLogin(activity!!, mLoginCallBack)
        }
        mView.findViewById<ImageView>(R.id.alertImageView).setOnClickListener {
            // Reopens the last stored announcement; showDialog returns at once if none has been
            // received yet.
            showDialog()
        }
        mView.mxLayout.setOnClickListener {
            MobclickAgent.onEvent(activity!!, MobclickAgentHelper.type_18.toString())
            if (LoginHelper.getInstances().isLogin(activity!!, mLoginCallBack)) {
                WalletActivity.newInstance(activity!!)
            }
        }
        mView.masterTextView.setOnClickListener {
            if (LoginHelper.getInstances().isLogin(activity!!, mLoginCallBack)) {
                UserInfoActivity.newInstance(activity!!)
            }
        }

        adapter = IndexUrlAdapter()
        // Vertical scrolling and nested scrolling are turned off so the list does not scroll on
        // its own and the enclosing page scrolls instead.
        view.recyclerview.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        view.recyclerview.setHasFixedSize(true)
        view.recyclerview.isNestedScrollingEnabled = false
        view.recyclerview.isFocusable = false
        view.recyclerview.adapter = adapter
    }

    // A null model returns before touching the adapter, so earlier rows stay in it while hidden. A
    // model with a null or empty list hides the list but still passes that list to setNewData; for
    // example a list of three entries makes the list visible and shows three rows.
    override fun callBackUrl(modle: AdConfigModle?) {
        if (modle == null) {
            mView.recyclerview.visibility = View.GONE
            return
        }
        if (modle?.list == null || modle?.list!!.isEmpty()) {
            mView.recyclerview.visibility = View.GONE
        } else {
            mView.recyclerview.visibility = View.VISIBLE
        }
        adapter?.setNewData(modle?.list)
    }

    // Every presenter call in this file uses mPresenter with a safe call, so each one is skipped
    // while it is null.
    override fun initPresenter(): PersionContract.PersionPresenter? {
        return PersionContract.PersionPresenter(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Resetting on hide means that after the screen is shown again, three more code-1010 login
        // events are needed before the counter triggers a refresh.
        if (hidden) {
            lastRest = 0
        }
    }

    private lateinit var mView: View

    // Counts LoginStatusBean events with code 1010 since the last hide; a refresh runs once it
    // passes 2.
    private var lastRest: Int = 0
    private var loginEvents: Disposable? = null

    override fun onDestroyView() {
        // Disposed before the view goes away so a late login event cannot call onRefresh, which
        // touches mView.
        loginEvents?.dispose()
        super.onDestroyView()
    }

    override fun initData() {
        // Requested once per initData; the result comes back through callBacInform.
        mPresenter?.inform()

        // Subscribed on the io scheduler but observed on the main thread, so accept can update
        // views directly.
        loginEvents = RxBus.toFlowable(LoginStatusBean::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<LoginStatusBean> {
                override fun accept(bean: LoginStatusBean) {
                    // Trace: three 1010 events in a row give lastRest 1 and 2 with no action, then
                    // 3 triggers onRefresh; every further 1010 event also refreshes until
                    // onHiddenChanged resets the counter. Other codes are ignored.
                    if (bean.mCode == 1010) {
                        lastRest++
                        if (lastRest > 2) {
                            Log.e("个人中心按钮刷新", lastRest.toString())
                            onRefresh()
                        }
                    }
                }
            })
    }

    // Passed to every login-gated click; on success it runs the same two presenter requests as
    // onRefresh, and a cancel does nothing.
    private val mLoginCallBack = object : LoginCallBack {
        override fun loginSuccess() {
            mPresenter?.getUserInfo()
            mPresenter?.getindexUrl()

        }

        override fun loginCancle() {

        }

    }

    // Builds a fresh login prompt each call; the close icon only dismisses it, while the login
    // icon dismisses it first and then starts the login check with mLoginCallBack.
    private fun showLogin() {
        val view = View.inflate(activity, R.layout.dialog_login_layout, null)
        view.findViewById<ImageView>(R.id.closeView).setOnClickListener {
            CustomerDialogHelper.closeDialog()
        }
        view.findViewById<ImageView>(R.id.loginView).setOnClickListener {
            CustomerDialogHelper.closeDialog()
            LoginHelper.getInstances().isLogin(activity!!, mLoginCallBack)
        }
        CustomerDialogHelper.showDialog(activity!!, view, false)
    }

    override fun visiable() {
        StatusBarUtils.setDarkMode(activity!!)
        // The casts throw when the host is not MainActivity; the exception is swallowed so the
        // rest of this method still runs.
        try {
            (activity as MainActivity).imageView?.visibility = View.GONE
            (activity as MainActivity).guideIconView?.visibility = View.GONE
        } catch (e: Exception) {
        }

        // Logged in, it loads user info, the link list and the article dialog data. Logged out, it
        // hides the list, resets the header to zero values and shows the login prompt again on
        // each call.
        if (LoginHelper.getInstances().isLogin()) {
            mPresenter?.getUserInfo()
            mPresenter?.getindexUrl()
            mPresenter?.initArticleDialog()
        } else {
            mView.recyclerview.visibility = View.GONE
            resetUser()
            showLogin()
        }
    }

    // The logged-out branch stops the spinner at once; in the logged-in branch only showUser
    // clears it in this file.
    override fun onRefresh() {
        if (LoginHelper.getInstances().isLogin()) {
            mPresenter?.getUserInfo()
            mPresenter?.getindexUrl()
        } else {
            mView.swiperefreshlayout.isRefreshing = false
        }
    }

    override fun callBacInform(key: String?) {
        // Marking a TextView selected is what lets marquee ellipsizing scroll, if the layout sets
        // it.
        mView.alertView.isSelected = true
        mView.alertView.text = key
    }

    // Shows the message with an empty title and only a positive button label; all three callbacks
    // are empty, so closing the dialog is the only effect.
    override fun callBackSign(key: String?) {
        DialogHelper.showDialog(
            activity,
            "",
            key,
            getString(R.string.dialog_positive),
            "",
            false,
            object : DialogCallBack {
                override fun positiveCallBack() {

                }

                override fun negativeCallBack() {

                }

                override fun callBack() {
                }
            })
    }

    // Switches the header into the logged-in state, which is the reverse of resetUser, and stores
    // id, nickname and header in the UserHelper singleton for use outside this screen. msg3View is
    // hidden when msg3 is null or empty, because TextUtils.isEmpty is true for both; for example
    // an empty msg3 gives GONE.
    @SuppressLint("SetTextI18n")
    override fun showUser(
        phone: String?,
        userNick: String?,
        userId: String,
        master: String,
        header: String?,
        balance: String,
        totalEarning: String,
        dayEarning: String,
        count_invite: String,
        pt_money: String,
        msg1: String?,
        msg2: String?,
        msg3: String?,
        describe_fc: String?
    ) {
        mView.swiperefreshlayout.isRefreshing = false
        mView.loginLayout.visibility = View.VISIBLE
        mView.noLoginLayout.visibility = View.GONE
        mView.moneyLayout.visibility = View.VISIBLE
        mView.headerImageView.visibility = View.VISIBLE
        mView.masterTextView.visibility = View.VISIBLE
        UserHelper.getInstances().mUserID = userId
        UserHelper.getInstances().mUserName = userNick
        UserHelper.getInstances().mUserHeader = header
        mView.idTextView.text = "邀请码ID：" + userId
        mView.masterTextView.text = master
        GlideUtils.loadCircleImage(context, header, mView.headerImageView)
        mView.balanceView.text = balance
        mView.totalEarningView.text = totalEarning
        mView.dayEarningView.text = dayEarning
        mView.phoneView.text = "手机号：$phone"
        mView.masterAllView.text = count_invite
        mView.ptmoneyView.text = pt_money
        mView.describe_fc_view.text = describe_fc
        mView.describe_zsView.text = msg1
        mView.describe_ykVIew.text = msg2
        mView.msg3View.text = msg3
        if (TextUtils.isEmpty(msg3)) {
            mView.msg3View.visibility = View.GONE
        } else {
            mView.msg3View.visibility = View.VISIBLE
        }
    }

    // Restores the logged-out header: money fields show "0.0" and the invite count "0", while the
    // logged-in layouts, the avatar and the master text are hidden.
    fun resetUser() {
        mView.noLoginLayout.visibility = View.VISIBLE
        mView.masterTextView.visibility = View.GONE
        mView.balanceView.text = "0.0"
        mView.totalEarningView.text = "0.0"
        mView.dayEarningView.text = "0.0"
        mView.masterAllView.text = "0"
        mView.loginLayout.visibility = View.GONE

        mView.visibility = View.VISIBLE
        mView.moneyLayout.visibility = View.GONE
        mView.headerImageView.visibility = View.GONE
    }

    // The last announcement received; it is replaced on each non-null showAnnouncementDialog and
    // never cleared here, which lets the alert icon reopen it.
    private var mDailogModle: TitleModle? = null
    /**
     * 显示公告弹窗
     */
    override fun showAnnouncementDialog(modle: TitleModle?) {
        // A null model is ignored, so a previously stored announcement is kept.
        if (modle == null) return
        mDailogModle = modle
        showDialog()
    }

    // Inflates a new dialog view on every call. Type 0 shows HTML content with a title and a next
    // button, type 1 shows an image that is itself clickable, and any other type shows the layout
    // unchanged with no listeners. Both clickable branches route by activityType in the same way:
    // 0 opens MainActivity, 1 only closes, 10 opens the browser, 100 to 104 open login-checked
    // screens, and any other value, such as 7, opens WebActivity with the url.
    @SuppressLint("CheckResult")
    private fun showDialog() {
        if (mDailogModle == null) {
            return
        }
        val view = View.inflate(context, R.layout.dialog_announcement_layout, null)

        //弹窗类型  0 H5  1 图片
        when (mDailogModle?.type) {
            // The background color 0 and background alpha 0 make the WebView transparent. With a
            // null base URL the content is treated as an HTML string, and relative links resolve
            // against about:blank.
            0 -> {
                (view.findViewById<WebView>(R.id.dialogWebView)).setBackgroundColor(0)
                (view.findViewById<WebView>(R.id.dialogWebView)).getBackground()
                    .setAlpha(0) // 设置填充透明度 范围：0-255
                (view.findViewById<WebView>(R.id.dialogWebView)).loadDataWithBaseURL(
                    null,
                    mDailogModle?.content,
                    "text/html",
                    "utf-8",
                    null
                );
                (view.findViewById<TextView>(R.id.announcementTitleView)).setText(mDailogModle?.title ?: "")
                view.findViewById<TextView>(R.id.nextView).setOnClickListener {
                    // The dialog is closed before navigating; mDailogModle is still read
                    // afterwards because closing does not clear it.
                    CustomerDialogHelper.closeDialog()
                    when (mDailogModle?.activityType) {
                        0 -> {
                            //首页
                            if (activity != null) {
                                activity?.startActivity(Intent(activity, MainActivity::class.java))
                            }
                        }
                        1 -> {
                        }
                        10 -> {//浏览器
                            BrowserUtils.openBrowser(activity!!, mDailogModle?.url)
                        }
                        100 -> {
                            // These checks pass no callback, so after a successful login the
                            // chosen screen is not opened automatically by this code.
                            if (LoginHelper.getInstances().isLogin(activity!!)) {
                                ContestActivity.newInstance(activity!!)
                            }
                        }
                        101 -> {
                            if (LoginHelper.getInstances().isLogin(activity!!)) {
                                ProgressActiveActivity.newInstance(activity!!)
                            }
                        }
                        102 -> {
                            if (LoginHelper.getInstances().isLogin(activity!!)) {
                                TransmitActivity.newInstance(activity!!)
                            }
                        }
                        103 -> {//种大米
                            if (LoginHelper.getInstances().isLogin(activity!!)) {
                                RiceTreeActivity.newInstance(activity!!)
                            }
                        }
                        104 -> {//邀请有礼
                            if (LoginHelper.getInstances().isLogin(activity!!)) {
                                InviteActivity.newInstance(activity!!)
                            }
                        }
                        else -> {//H5
                            WebActivity.newInstance(activity!!, mDailogModle?.url)
                        }
                    }
                }
                view.findViewById<LinearLayout>(R.id.webDialogLayout).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.announcementLogoView).visibility = View.GONE
            }
            1 -> {//公告
                // Here content is used as an image address; calling toString on a null content
                // yields the text "null", which is passed on to GlideUtils as is.
                GlideUtils.loadImage(activity, mDailogModle?.content.toString(), view.findViewById<ImageView>(R.id.announcementLogoView))
                view.findViewById<LinearLayout>(R.id.webDialogLayout).visibility = View.GONE
                view.findViewById<ImageView>(R.id.announcementLogoView).visibility = View.VISIBLE
                // The whole image acts as the button, using the same activityType routing as the
                // next button in the HTML branch.
                view.findViewById<ImageView>(R.id.announcementLogoView).setOnClickListener {
                    CustomerDialogHelper.closeDialog()
                    when (mDailogModle?.activityType) {
                        0 -> {
                            //首页
                            if (activity != null) {
                                activity?.startActivity(Intent(activity, MainActivity::class.java))
                            }
                        }

                        1 -> {
                        }
                        10 -> {//浏览器
                            BrowserUtils.openBrowser(activity!!, mDailogModle?.url)
                        }
                        100 -> {
                            if (LoginHelper.getInstances().isLogin(activity!!)) {
                                ContestActivity.newInstance(activity!!)
                            }
                        }
                        101 -> {
                            if (LoginHelper.getInstances().isLogin(activity!!)) {
                                ProgressActiveActivity.newInstance(activity!!)
                            }
                        }
                        102 -> {
                            if (LoginHelper.getInstances().isLogin(activity!!)) {
                                TransmitActivity.newInstance(activity!!)
                            }
                        }
                        103 -> {//种大米
                            if (LoginHelper.getInstances().isLogin(activity!!)) {
                                RiceTreeActivity.newInstance(activity!!)
                            }
                        }
                        104 -> {//邀请有礼
                            if (LoginHelper.getInstances().isLogin(activity!!)) {
                                InviteActivity.newInstance(activity!!)
                            }
                        }
                        else -> {//H5
                            WebActivity.newInstance(activity!!, mDailogModle?.url)
                        }
                    }
                }
            }
            else -> {

            }
        }
        // Reached for every type, including unknown ones, which show the inflated layout without
        // changes.
        CustomerDialogHelper.showDialog(activity!!, view)
    }
}
