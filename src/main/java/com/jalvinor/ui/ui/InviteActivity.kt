/*
 * Shows an invitation screen. It asks its presenter for invite data on start and on
 * pull-to-refresh, and showInvite then fills the counters, two HTML panels and the share state
 * from the model. The fields url, friendUrl, first_user_id, shareBean and explain stay null until
 * showInvite runs, so the copy, share and poster buttons do nothing before the first load. The two
 * share buttons reuse one ShareBean and overwrite its link and platform on each tap. A toggle
 * button flips the global share type and stores it.
 */
package com.jalvinor.ui.ui

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import com.umeng.analytics.MobclickAgent
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.config.MobclickAgentHelper
import com.jalvinor.base.dialog.DialogCallBack
import com.jalvinor.base.dialog.DialogHelper
import com.jalvinor.base.helper.SharedPreferenceHelper
import com.jalvinor.presenter.constract.InviteContract
import com.jalvinor.presenter.modle.InviteModle
import com.jalvinor.share.constants.SharePluginConfig
import com.jalvinor.share.modle.ShareBean
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.ArticleShareHelper
import kotlin.random.Random

class InviteActivity : BaseActivity<InviteContract.InvitePresenter>(), InviteContract.InviteView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Link used by the copy dialog, the first share button and the poster screen, taken from
     * modle.url.
     */
    private var url:String ?= null
    /**
     * Link used only by the moments share button.
     */
    private var friendUrl: String ?= null
    /**
     * Null or empty means no one is bound. The first_user_view label then shows a bind prompt, and
     * tapping it opens TeacherActivity.
     */
    private var first_user_id:String ?= null
    private var shareBean:ShareBean ?= null
    /**
     * Template message with its commas turned into line breaks, passed on to InviteFaceActivity.
     */
    private var explain:String ?= null

    companion object {
        /**
         * Starts this screen with an intent that carries no extras.
         */
        fun newInstance(context: Context){
            val intent = Intent(context,InviteActivity::class.java)
            context.startActivity(intent)
        }
    }

    // 按 id 查找视图
    private fun <T : View> find(id: Int): T = findViewById(id)

    override fun initContentView(): Int {
        return R.layout.activity_invite
    }

    override fun initViews() {
        val toolbar = find<Toolbar>(R.id.toolbar)
        initToorBar(toolbar)
        find<SwipeRefreshLayout>(R.id.swiperefreshlayout).setOnRefreshListener(this)
        find<SwipeRefreshLayout>(R.id.swiperefreshlayout).setColorSchemeResources(R.color.colorAccent)
        // Colour 0 is fully transparent and the drawable alpha is zeroed too, so both HTML panels
        // let the layout behind them show through.
        find<WebView>(R.id.webView).setBackgroundColor(0) // 设置背景色
        find<WebView>(R.id.webView).background.alpha = 0
        find<WebView>(R.id.webView2).setBackgroundColor(0) // 设置背景色
        find<WebView>(R.id.webView2).background.alpha = 0

        // isSelected marks the collapsed state. The view starts unselected, so the first tap hides
        // webView and shows the expand label, and the next tap shows webView again with the
        // collapse label.
        find<TextView>(R.id.invite_expand_view).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                if (find<TextView>(R.id.invite_expand_view).isSelected){
                    find<TextView>(R.id.invite_expand_view).isSelected = false
                    find<TextView>(R.id.invite_expand_view).text = "点击收起"
                    find<WebView>(R.id.webView).visibility = View.VISIBLE
                }else{
                    find<TextView>(R.id.invite_expand_view).isSelected = true
                    find<TextView>(R.id.invite_expand_view).text = "点击展开"
                    find<WebView>(R.id.webView).visibility = View.GONE
                }
            }
        })

        find<TextView>(R.id.copyView).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // Both values are set in showInvite, so a tap before the first load is ignored.
                if (shareBean != null && !TextUtils.isEmpty(url)){
                    showCopyDialog()
                }
            }
        })

        find<LinearLayout>(R.id.wcShareLayout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                MobclickAgent.onEvent(this@InviteActivity,MobclickAgentHelper.type_6.toString())
                if (shareBean != null && !TextUtils.isEmpty(url)){
                    // Both share buttons mutate this same ShareBean, so the link and platform must
                    // be rewritten before every share.
                    shareBean?.shareLink = url
                    shareBean?.platform = "wechat_friend"
                    ArticleShareHelper.getInstance().initShareQunTail(this@InviteActivity,1,shareBean!!)
                }
            }
        })
        find<LinearLayout>(R.id.wcfriendLayout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                MobclickAgent.onEvent(this@InviteActivity,MobclickAgentHelper.type_7.toString())
                if (shareBean != null && !TextUtils.isEmpty(friendUrl)){
                    shareBean?.shareLink = friendUrl
                    shareBean?.platform = "wechat_moments"
                    ArticleShareHelper.getInstance().initShareQunTail(this@InviteActivity,2,shareBean!!)
                }
            }
        })

        find<TextView>(R.id.posterView).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // The url!! below relies on this empty check.
                if (TextUtils.isEmpty(url)) return
                InviteFaceActivity.newInstance(this@InviteActivity, url!!,explain)
            }
        })

        find<TextView>(R.id.apprenticeListView).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                ApprenticeListActivity.newInstance(this@InviteActivity)
            }
        })

        find<LinearLayout>(R.id.moneyLayout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                WalletActivity.newInstance(this@InviteActivity)

            }
        })

        find<TextView>(R.id.first_user_view).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // The tap navigates only when no first user id is known. Once one is bound, the
                // label just shows it.
                if (TextUtils.isEmpty(first_user_id)){
                    TeacherActivity.newInstance(this@InviteActivity)
                }
            }
        })

        find<TextView>(R.id.descriptionView).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                MobclickAgent.onEvent(this@InviteActivity,MobclickAgentHelper.type_10.toString())
                ProblemActivity.newInstance(this@InviteActivity,2)

            }
        })

        find<TextView>(R.id.shareTypeButton).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // Any value other than 2 switches to 2, so the setting flips between 1 and 2. The
                // new value is written both to SharePluginConfig and to shared preferences.
                if (SharePluginConfig.shareType == 2){
                    SharePluginConfig.shareType = 1
                    SharedPreferenceHelper.setShareType(this@InviteActivity,1)
                }else{
                    SharePluginConfig.shareType = 2
                    SharedPreferenceHelper.setShareType(this@InviteActivity,2)
                }
                this@InviteActivity.showMsg("切换成功！请重新分享")
            }
        })
    }

    /**
     * 复制群聊分享
     */
    private fun showCopyDialog(){
        val ss = resources.getStringArray(R.array.invite_copy)
        // Picks one of the first three entries of invite_copy, so the array needs at least three
        // items or indexing throws. The bracketed app name in the text is replaced with
        // GlobalConfig.AppName.
        val msg = ss[Random.nextInt(3)].replace("【达中APP】","【"+ GlobalConfig.AppName+"】")

        DialogHelper.showDialog(this,getString(R.string.invite_copy),msg,"复制",
                getString(R.string.dialog_cancle),
                false,object : DialogCallBack{
            override fun onNext() {
                val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 将得到的字符串，添加到粘贴板中
                clipboardManager.text = msg+";"+url
                this@InviteActivity.showMsg(getString(R.string.copy_success))
            }

            override fun cancle() {
            }
        })

    }

    override fun initPresenter(): InviteContract.InvitePresenter? {
        return InviteContract.InvitePresenter(this)
    }

    override fun initData() {
        // If mPresenter is null, nothing loads.
        mPresenter?.invite()
    }

    /**
     * Pull-to-refresh repeats the same request, and showInvite stops the spinner.
     */
    override fun onRefresh() {
        mPresenter?.invite()
    }

    override fun showInvite(modle: InviteModle) {
        find<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
        find<TextView>(R.id.invite_1_view).text = modle.first_num.toString()
        find<TextView>(R.id.invite_2_view).text = modle.second_num.toString()
        // The three totals are strings and fall back to "0" when null or empty. first_num and
        // second_num are printed as they are.
        find<TextView>(R.id.invite_3_view).text = if(TextUtils.isEmpty(modle.count_all)) "0"  else modle.count_all
        find<TextView>(R.id.invite_4_view).text = if(TextUtils.isEmpty(modle.today_count)) "0"  else modle.today_count
        find<TextView>(R.id.invite_5_view).text = if(TextUtils.isEmpty(modle.yesterday_count)) "0"  else modle.yesterday_count

        first_user_id = modle.first_user_id
        find<TextView>(R.id.first_user_view).text = if (TextUtils.isEmpty(first_user_id)) "暂无师傅,去绑定" else first_user_id
        // With a null base URL, relative links in the HTML resolve against about:blank.
        find<WebView>(R.id.webView).loadDataWithBaseURL(null,modle.explains,"text/html", "utf-8", null)
        find<WebView>(R.id.webView2).loadDataWithBaseURL(null,modle.explain,"text/html", "utf-8", null)

        // Every load builds a new ShareBean, which drops the platform and link set by earlier
        // taps.
        shareBean = ShareBean()
        shareBean?.shareLogo = modle.share?.share_picture
        shareBean?.shareTitle = modle.share?.title
        shareBean?.shareDescribe = modle.share?.content_describe
        shareBean?.shareType = modle.shareType
        this.url = modle.url
        this.friendUrl = modle.friend_url
        // Example: "a,b" becomes "a" and "b" on two lines. A null template leaves explain null.
        explain = modle.template_msg?.replace(",","\n")
    }

}
