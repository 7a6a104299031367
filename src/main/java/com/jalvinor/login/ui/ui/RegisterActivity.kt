package com.jalvinor.login.ui.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.dialog.DialogCallBack
import com.jalvinor.base.dialog.DialogHelper
import com.jalvinor.login.presenter.LoginSharedPreference
import com.jalvinor.login.presenter.contract.RegisterContract
import com.jalvinor.login.ui.R
import com.jalvinor.utils.app.InputManagerUtils
import com.jalvinor.utils.app.MatchUtils
import com.jalvinor.utils.image.ImageCodeUtil
import com.jalvinor.utils.log.LogUtlis
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 注册页面
 */
class RegisterActivity : BaseActivity<RegisterContract.RegisterPresenter>(), RegisterContract.RegisterView {

    /**
     * Holds the request code used to start this screen for a result, and the two values of the
     * "TYPE" extra that switch the screen between registration and password reset.
     */
    companion object {

        var REGISTER_CODE = 1111

        var REGISTER_TYPE = 1

        var PASSWORD_TYPE = 2


        /**
         * Starts this screen for a result under REGISTER_CODE; when it ends with RESULT_OK, the
         * caller receives the MOBILE, PASSWORD and TYPE extras set in callBackfinish.
         */
        fun newInstance(act: AppCompatActivity, type: Int) {
            val intent = Intent(act, RegisterActivity :: class.java)
            intent.putExtra("TYPE", type)
            act.startActivityForResult(intent, REGISTER_CODE)
        }
    }

    /**
     * Invitation number parsed from the clipboard by getClipContent; it stays 0 when no usable
     * number was found.
     */
    var msgaa: Long = 0

    /**
     * Set once in initData; when false, checkImageCode passes without reading the image-code
     * field.
     */
    private var needCheck = false//判断是否需要校验图形验证码

    /**
     * Assigned in exoRegister (phone also in getCode) before doRegister runs; doRegister and
     * callBackfinish read both, so they rely on a submit having happened first.
     */
    private lateinit var password : String

    private lateinit var phone : String

    private var mType = 1//页面类型

    /**
     * Invitation code sent with a registration; filled by getCopy or, if still empty at submit
     * time, read from the master code field.
     */
    var inviteCode: String = ""

    /**布局*/
    override fun initContentView(): Int {
        return R.layout.activity_register
    }


    /**初始化布局*/
    override fun initViews() {

        findViewById<TextView>(R.id.codeView).setOnClickListener { getCode() }
        findViewById<Button>(R.id.registerButton).setOnClickListener { exoRegister() }
        findViewById<ImageView>(R.id.backView).setOnClickListener { onBackPressed() }

        // Pressing Enter in the password field submits the same way as the button; returning false
        // leaves the key event to the field's normal handling.
        findViewById<EditText>(R.id.passwordEditText).setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                exoRegister()
            }
            false
        }

        findViewById<Button>(R.id.loginButton).setOnClickListener {
            finish()
        }
    }


    /**初始化Presenter*/
    override fun initPresenter(): RegisterContract.RegisterPresenter? {
        return RegisterContract.RegisterPresenter(this)
    }

    /**从剪贴板读取师傅邀请码*/
    fun getClipContent() {
        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // An empty or missing clip shows the manual invitation field instead. This method runs on
        // an IO coroutine, so each view change is posted with runOnUiThread.
        if (!cmb.hasPrimaryClip()/*判断是否有内容*/ || cmb.primaryClip?.itemCount!! <= 0/*获得内容中有多少条数据，我们要的只是第一条*/) {
            runOnUiThread { findViewById<LinearLayout>(R.id.masterLayout).visibility = View.VISIBLE }
            return
        }
        val item = cmb.primaryClip?.getItemAt(0)
        val text = item?.text
        val txt = text.toString()
        if (TextUtils.isEmpty(txt)) {
            runOnUiThread { findViewById<LinearLayout>(R.id.masterLayout).visibility = View.VISIBLE }
            return
        }
        // Only text carrying the $pid$ marker counts as an invitation. The number is the text
        // after the first marker: "join$pid$ 1024" splits into ["join", " 1024"], which gives
        // 1024.
        if (!txt.contains("\$pid\$")/*是否含有内容*/) {
            runOnUiThread { findViewById<LinearLayout>(R.id.masterLayout).visibility = View.VISIBLE }
            return
        }
        val list = txt.split("\$pid\$")
        if (list.isNotEmpty() && list.size > 1) {
            // A part that is not a number falls back to 0, which leads to the manual field being
            // shown.
            msgaa = list[1].trim().toLongOrNull() ?: 0
        }
        // A positive number is written into the master field and the field is hidden; exoRegister
        // later reads the invitation code back from that field.
        if (msgaa > 0) {
            runOnUiThread {
                findViewById<EditText>(R.id.masterEditText).setText(msgaa.toString())
                findViewById<LinearLayout>(R.id.masterLayout).visibility = View.GONE
            }
        } else {
            runOnUiThread {
                findViewById<LinearLayout>(R.id.masterLayout).visibility = View.VISIBLE
            }
        }
        Log.e("注册邀请码：结果为：", msgaa.toString() + "")
    }

    /**初始化数据流*/
    override fun initData() {
        // A missing extra defaults to 1, which is registration.
        mType = intent.getIntExtra("TYPE", 1)

        if (mType == REGISTER_TYPE) {

            findViewById<TextView>(R.id.titleView).text = getString(R.string.login_register)
            findViewById<Button>(R.id.registerButton).text = getString(R.string.register_now)
            findViewById<LinearLayout>(R.id.masterLayout).visibility = View.GONE

            // The clipboard is read on an IO thread after a 300 ms pause. The master layout stays
            // hidden until getClipContent decides whether to show it.
            GlobalScope.launch(Dispatchers.IO) {
                delay(300)
                getClipContent()
            }

        } else if (mType == PASSWORD_TYPE) {

            // Reset mode prefills the phone number last saved in LoginSharedPreference.
            findViewById<AutoCompleteTextView>(R.id.mobileEditText).setText(LoginSharedPreference.loginMobile)

            findViewById<TextView>(R.id.titleView).text = getString(R.string.login_password)
            findViewById<Button>(R.id.registerButton).text = getString(R.string.login_password)
            findViewById<LinearLayout>(R.id.masterLayout).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.imageCodeView).setImageBitmap(ImageCodeUtil.getInstance().createBitmap())
        // Tapping the image draws a new one. checkImageCode compares against whatever code the
        // shared ImageCodeUtil instance holds at check time.
        findViewById<ImageView>(R.id.imageCodeView).setOnClickListener {
            findViewById<ImageView>(R.id.imageCodeView).setImageBitmap(ImageCodeUtil.getInstance().createBitmap())
        }

        // Password reset never checks the image code. Registration checks it only when
        // GlobalConfig.imagecode_type is non-zero.
        needCheck = if (mType == PASSWORD_TYPE) {
            findViewById<LinearLayout>(R.id.imageCodeLayout).visibility = View.GONE
            false
        } else {
            if (GlobalConfig.imagecode_type == 0) {
                findViewById<LinearLayout>(R.id.imageCodeLayout).visibility = View.GONE
                false
            } else {
                findViewById<LinearLayout>(R.id.imageCodeLayout).visibility = View.VISIBLE
                true
            }
        }
    }

    /**
     * 检测验证码是否正确
     */
    private fun checkImageCode() :  Boolean{
        return if (needCheck) {
            val code = findViewById<EditText>(R.id.imageCodeEditText).text.toString()
                    .trim().toLowerCase()
            // The match ignores case after trimming the input, so a typed " aB3d" matches a stored
            // "AB3D".
            code == ImageCodeUtil.getInstance().code.toLowerCase()
        } else {
            true
        }
    }

    /**
     * Works like getClipContent but runs synchronously. It sets inviteCode to the untrimmed text
     * after the first marker and puts the whole clip text into the master field; any exception
     * shows the field.
     */
    fun getCopy(context: Context) {
        try {
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            //此处得到一个数据的副本，不是原内容。
            val cData = cm.primaryClip
            if (cData != null && cData.itemCount > 0) {
                val item = cData.getItemAt(0)
                //查询到数据
                val str = item.text.toString()
                if (str.contains("\$pid\$")) {
                    val list = str.split("\$pid\$")
                    if (list.isNotEmpty() && list.size > 1) {
                        inviteCode = list[1]
                        findViewById<LinearLayout>(R.id.masterLayout).visibility = View.GONE
                    }
                    findViewById<EditText>(R.id.masterEditText).setText(str)
                    LogUtlis.e("粘贴板内容：$str")
                }
            }
        } catch (e: Exception) {
            LogUtlis.e("粘贴板异常：$e")
            findViewById<LinearLayout>(R.id.masterLayout).visibility = View.VISIBLE
        }

    }

    /**
     * 获取验证码
     */
    private fun getCode() {

        if (!checkImageCode()){
            showMsg("图片验证码错误")
            return
        }

        // Trimming with `it <= ' '` strips spaces and control characters from both ends.
        phone = findViewById<AutoCompleteTextView>(R.id.mobileEditText).text.toString().trim { it <= ' ' }

        if (TextUtils.isEmpty(phone)) {
            showMsg(getString(R.string.login_error_no_phone))
            return
        }

        if (!MatchUtils.isMoble(phone)) {
            showMsg(getString(R.string.login_error_format_phone))
            return
        }

        // The presenter sends the SMS code request and drives the countdown through
        // updataMobileCodeStatus and endMobileCode. The image code is checked here first, before
        // any phone validation.
        mPresenter?.requestMobileCode(phone, mType)
    }

    /**
     * 提交注册和找回密码
     */
    private fun exoRegister() {

        // Each check below stops at the first failure with its own message; the image code is
        // checked last here, after phone, SMS code and password.
        phone = findViewById<AutoCompleteTextView>(R.id.mobileEditText).text.toString().trim { it <= ' ' }

        if (TextUtils.isEmpty(phone)) {
            showMsg(getString(R.string.login_error_no_phone))
            return
        }

        if (!MatchUtils.isMoble(phone)) {
            showMsg(getString(R.string.login_error_format_phone))
            return
        }

        // The SMS code must be exactly 6 characters after trimming; "12345" gets
        // code_format_error.
        val code = findViewById<EditText>(R.id.codeEditText).text.toString().trim()

        if (TextUtils.isEmpty(code)) {
            showMsg(getString(R.string.code_empty))
            return
        } else if (code.length != 6) {
            showMsg(getString(R.string.code_format_error))
            return
        }

        password = findViewById<EditText>(R.id.passwordEditText).text.toString().trim()

        if (TextUtils.isEmpty(password)) {
            showMsg(getString(R.string.login_error_no_password))
            return
        }

        if (!checkImageCode()){
            showMsg("图片验证码错误")
            return
        }

        // 2 is the password-reset type, which needs no invitation code and skips the confirmation
        // dialog.
        if (mType == 2) {
            doRegister( code )
        }else{
            if (TextUtils.isEmpty(inviteCode)) {
                inviteCode = findViewById<EditText>(R.id.masterEditText).text.toString().trim()
            }
            if ( TextUtils.isEmpty(inviteCode) ){
                // With no invitation code the user must confirm before registering; cancelling
                // does nothing and leaves the form as it is.
                DialogHelper.showDialog(this@RegisterActivity, "", "您还没有填写师傅邀请码，是否确认注册", "立即注册", "取消", false, object : DialogCallBack{
                    override fun onNext() {
                        doRegister( code )
                    }

                    override fun cancle() {
                    }
                })
            }else{
                doRegister( code )
            }
        }
    }

    /**执行注册*/
    fun doRegister( code : String ) {

        // Hides the keyboard and shows a loading dialog that callBackfinish later hides. Type
        // values other than 1 and 2 send neither request.
        InputManagerUtils.closeKeybord(findViewById<EditText>(R.id.passwordEditText), this@RegisterActivity)

        if ( mType == REGISTER_TYPE ){
            showLoading(getString(R.string.register_loading))
            mPresenter?.doRegister( phone, code, password, inviteCode )
        }else if (mType == PASSWORD_TYPE){
            showLoading(getString(R.string.find_password_loading))
            mPresenter?.resetPassword( phone, code, password )
        }
    }

    @SuppressLint("SetTextI18n")
    override fun updataMobileCodeStatus(time: Long) {
        findViewById<TextView>(R.id.codeView).text = "剩余$time S"
        findViewById<TextView>(R.id.codeView).isEnabled = false
    }

    override fun endMobileCode() {
        findViewById<TextView>(R.id.codeView).text = getString(R.string.register_code)
        findViewById<TextView>(R.id.codeView).isEnabled = true
    }

    @SuppressLint("CheckResult")
    override fun callBackfinish() {

        // Saves the password to LoginSharedPreference on an io thread; the subscription is not
        // kept.
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .subscribe {

                    LoginSharedPreference.loginPassword = password
                }

        hideLoading()

        // Returns the submitted phone, password and type to the caller started from newInstance.
        val intent = Intent()

        intent.putExtra("MOBILE", phone)
        intent.putExtra("PASSWORD", password)
        intent.putExtra("TYPE", mType)

        setResult(Activity.RESULT_OK, intent)

        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the presenter's countdown so it no longer updates this screen's views.
        mPresenter?.closeTimer()
    }

    override fun callBackImageCode() {
    }
}
