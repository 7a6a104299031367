/*
 * Runs the withdrawal screen: initData reads the voucher extras and asks the presenter for data
 * with money_view, and the presenter answers through showData. showData fills in the balance, the
 * earnings, an HTML notice and a three-column grid of amounts, and picks the first type and the
 * first amount as defaults. The fields money, type, my_voucherid and allMoney are shared by the
 * grid tap handler, the submit button and showData, so submit sends whatever they hold at that
 * moment. The presenter reports the outcome through showWithDrawError, showWithdDrawSuccess or
 * gotoBindWC, and each of these opens a dialog.
 */
package com.jalvinor.ui.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.dialog.DialogHelper
import com.jalvinor.presenter.constract.WithDrawContract
import com.jalvinor.presenter.modle.IncomeModle
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.WithDrawAdapter
import com.jalvinor.utils.log.LogUtlis

class WithDrawActivity : BaseActivity<WithDrawContract.WithDrawPresenter>(), WithDrawContract.WithDrawView {

    override fun initContentView(): Int {
        return R.layout.activity_with_draw;
    }

    companion object {
        /**
         * Opens the screen with voucher id 0 and a fixed default title by delegating to the
         * three-argument overload.
         */
        fun newInstance(context: Context) {
            return newInstance(context, 0, "请选择现金券")
        }

        /**
         * The extras MY_VOUCHERID and TITLE are read back under the same keys by initData and
         * onNewIntent, so the keys must stay in step on both sides.
         */
        fun newInstance(act: Context, my_voucherid: Int, title: String?) {
            val intent = Intent(act, WithDrawActivity::class.java)
            intent.putExtra("MY_VOUCHERID", my_voucherid)
            intent.putExtra("TITLE", title)
            act.startActivity(intent)
        }
    }

    private var mAdapter: WithDrawAdapter? = null

    private var my_voucherid = 0
    private var voucheridTitle = ""
    /**
     * Withdrawal type sent to doWithDraw; it stays 0 until showData copies the value of the first
     * entry in modle.list.
     */
    private var type = 0
    /**
     * Selected amount as a whole number; showData sets it from the first typelist entry and every
     * grid tap replaces it.
     */
    private var money = 0
    /**
     * Balance taken from profit_balance; every change of money is checked against it to enable or
     * disable submit.
     */
    private var allMoney = 0.0

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToorBar(toolbar)

        mAdapter = WithDrawAdapter()
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
                GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter

        mAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The tapped amount becomes the pending withdrawal and is passed to the adapter
                // before a full redraw of the grid.
                money = mAdapter?.getItem(position) ?: throw NullPointerException()
                mAdapter?.money = money
                this@WithDrawActivity.findViewById<TextView>(R.id.withdrawMoneyView).text = "${money}元"

                mAdapter?.notifyDataSetChanged() ?: throw NullPointerException()

                // The Int amount is compared with the Double balance. For example, with a balance
                // of 25.5, picking 30 disables submit and shows the insufficient-balance label,
                // while picking 20 enables it.
                if (allMoney < money) {
                    findViewById<Button>(R.id.submitButton).text = "余额不足"
                    findViewById<Button>(R.id.submitButton).isEnabled = false
                } else {
                    findViewById<Button>(R.id.submitButton).text = "立即提现"
                    findViewById<Button>(R.id.submitButton).isEnabled = true
                }
            }
        })

        findViewById<Button>(R.id.submitButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Sends the current state. Before showData has run, money and type are still 0.
                mPresenter?.doWithDraw(money, type, my_voucherid)
            }
        })

        findViewById<TextView>(R.id.withdrawBillView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                WithDrawBillActivity.newInstance(this@WithDrawActivity)
            }
        })
        findViewById<LinearLayout>(R.id.cardLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MyCardActivity.newInstance(this@WithDrawActivity)
            }
        })
        // The voucher card row is shown only while GlobalConfig.cashCoupon is true.
        findViewById<LinearLayout>(R.id.cardLayout).visibility = if (GlobalConfig.cashCoupon) View.VISIBLE else View.GONE

        findViewById<LinearLayout>(R.id.withdrawmoneyLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Each tap on the amount row switches the grid between VISIBLE and GONE.
                findViewById<RecyclerView>(R.id.recyclerview).visibility =
                        if (findViewById<RecyclerView>(R.id.recyclerview).visibility == View.VISIBLE)
                            View.GONE
                        else
                            View.VISIBLE
            }
        })
    }

    override fun initPresenter(): WithDrawContract.WithDrawPresenter? {
        return WithDrawContract.WithDrawPresenter(this)
    }

    override fun initData() {
        // The voucher id defaults to 0 when the extra is absent. The presenter's answer comes
        // later through showData.
        my_voucherid = intent.getIntExtra("MY_VOUCHERID", 0);
        voucheridTitle = intent.getStringExtra("TITLE");
        findViewById<TextView>(R.id.cardTitleView).text = voucheridTitle

        mPresenter?.money_view()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // When the activity receives a new intent, only the voucher id and title are refreshed;
        // the data is not requested again.
        my_voucherid = intent.getIntExtra("MY_VOUCHERID", 0);
        voucheridTitle = intent.getStringExtra("TITLE");
        findViewById<TextView>(R.id.cardTitleView).text = voucheridTitle
    }

    @SuppressLint("SetTextI18n")
    override fun showData(modle: IncomeModle) {
        // The first entries of list and typelist become the defaults. A null list, typelist or
        // first value throws NullPointerException.
        type = modle.list?.get(0)?.value ?: throw NullPointerException()
        findViewById<TextView>(R.id.withdrawTypeView).text = (modle.list ?: throw NullPointerException())[0].title
        money = modle.typelist?.get(0)?.toInt() ?: throw NullPointerException()
        findViewById<TextView>(R.id.withdrawMoneyView).text = "${money}元"
        allMoney = modle.profit_balance
        findViewById<TextView>(R.id.balanceView).text = "$allMoney"

        findViewById<TextView>(R.id.dayEarningView).text = "${modle.all_money}"
        findViewById<TextView>(R.id.totalEarningView).text = "${modle.profit_total}"

        // The notice text is rendered as UTF-8 HTML with no base URL.
        findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, modle.msg, "text/html", "utf-8", null)

        // The adapter receives the selected amount before its data, so the default amount is set
        // when the grid is first drawn.
        mAdapter?.money = money
        mAdapter?.setNewData(modle.typelist)

        // This is the same balance check as the grid tap, repeated because showData has just
        // replaced both money and allMoney.
        if (allMoney < money) {
            findViewById<Button>(R.id.submitButton).text = "余额不足"
            findViewById<Button>(R.id.submitButton).isEnabled = false
        } else {
            findViewById<Button>(R.id.submitButton).text = "立即提现"
            findViewById<Button>(R.id.submitButton).isEnabled = true
        }

        // A wechat_subscribe value of 0 starts a withdrawal right away with the default amount and
        // type, with no tap on submit.
        if (modle.wechat_subscribe == 0) {
            mPresenter?.doWithDraw(money, type, my_voucherid)
        }
    }

    override fun showWithDrawError(msg: String?) {
        // Shows a dialog with only a confirm button, and confirming does nothing more.
        DialogHelper.showDialog(
                this,
                "",
                msg,
                getString(R.string.dialog_positive),
                "",
                false,
                {
                    return@showDialog;
                }
        )
    }

    override fun showWithdDrawSuccess(msg: String?) {
        // Shows a dialog with only a confirm button, and confirming closes this screen.
        DialogHelper.showDialog(
                this,
                "",
                msg,
                getString(R.string.dialog_positive),
                "",
                false,
                {
                    finish()
                }
        )
    }


    override fun gotoBindWC(msg: String?, url: String?, content: String?) {
        // Returns without any dialog when url is null or empty. On confirm, the mini-program path
        // embeds innerTuiCode after it is parsed by Integer.valueOf.
        if (TextUtils.isEmpty(url)) return
        try {
            DialogHelper.showDialog(
                    this,
                    "",
                    msg,
                    getString(R.string.dialog_positive),
                    getString(R.string.dialog_cancle),
                    false,
                    {
                        shareWXMiniweChat(
                                GlobalConfig.getFinalWXMINIPROGRAMID(),
                                "pages/apple/apple?str=" + Integer.valueOf(mPresenter!!.innerTuiCode),
                                url,
                                getString(R.string.app_name),
                                msg
                        )
                    }
            )
        } catch (e: Exception) {
            LogUtlis.e(e);
        }
    }
}
