/*
 * Runs the login screen: it shows the app logo and name, fills in the saved mobile number and
 * password, and sends a checked mobile and password to LoginContract.LoginPresenter. exoLogin is
 * the one path to a login request. The login button, the Enter key in the password field and a
 * successful result from RegisterActivity all reach it. When the presenter answers through
 * callBackLogin, the activity shows the message and closes. A Type extra of 1, set through
 * newInstance, opens registration as soon as the views are set up.
 */
package com.jalvinor.login.ui.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.dialog.CustomerDialogHelper
import com.jalvinor.login.presenter.LoginSharedPreference
import com.jalvinor.login.presenter.contract.LoginContract
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.login.ui.R
import com.jalvinor.utils.app.InputManagerUtils
import com.jalvinor.utils.app.MatchUtils
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity<LoginContract.LoginPresenter>(), LoginContract.LoginView {
    override fun initContentView(): Int {
        return R.layout.activity_login
    }

    override fun initData() {
        logoView.setImageResource(GlobalConfig.AppLogoID)
        nameView.text = GlobalConfig.AppName
        // Both fields start from the values kept in LoginSharedPreference.
        userTextView.setText(LoginSharedPreference.loginMobile)
        passwordEditText.setText(LoginSharedPreference.loginPassword)
    }

    override fun initPresenter(): LoginContract.LoginPresenter? {
        return LoginContract.LoginPresenter(this)
    }


    // Takes the TYPE extra from a successful registration result and starts at 0.
    private var mType = 0

    override fun initViews() {
        // A missing extra reads as 0, so only an explicit Type of 1 opens registration straight
        // away.
        if (intent.getIntExtra("Type", 0) == 1) {
            LoginHelper.getInstances().register(this@LoginActivity)
        }
        registerButton.setOnClickListener {
            LoginHelper.getInstances().register(this@LoginActivity)
        }

        forgotPasswordButton.setOnClickListener {
           LoginHelper.getInstances().findPassword(this@LoginActivity)
        }

        loginButton.setOnClickListener {
          exoLogin()
        }
        // Only ACTION_DOWN of Enter starts a login, so one key press sends one attempt. Returning
        // false leaves the event unconsumed.
        passwordEditText.setOnKeyListener { _, keyCode, event ->
            when (event.action) {
                KeyEvent.ACTION_DOWN -> when (keyCode) {
                    KeyEvent.KEYCODE_ENTER -> {
                        exoLogin()
                    }
                }
            }
            false
        }

        closeView.setOnClickListener { finish() }
    }


    // The checks run in this order: empty mobile, mobile format from MatchUtils.isMoble, then
    // empty password. The first one that fails shows its message and stops. Both values are
    // trimmed first, so input made only of spaces counts as empty. The keyboard and loading state
    // change only after every check passes.
    private fun exoLogin() {
        val moble = userTextView.text.toString().trim()
        val password = passwordEditText.text.toString().trim()
        if (TextUtils.isEmpty(moble)) {
            showMsg(getString(R.string.login_error_no_phone))
            return
        }
        if (!MatchUtils.isMoble(moble)) {
            showMsg(getString(R.string.login_error_format_phone))
            return
        }
        if (TextUtils.isEmpty(password)) {
            showMsg(getString(R.string.login_error_no_password))
            return
        }
        InputManagerUtils.closeKeybord(passwordEditText, this)
        showLoading(getString(R.string.login_loading))
        mPresenter?.login(moble, password)
    }

    // Whatever msg says, the loading state is hidden and the activity finishes.
    override fun callBackLogin(msg: String?) {
        showMsg(msg)
        hideLoading()
        finish()
    }

    private fun showHBDilog() {
        val context: Context = this
        //得到dialog布局view
        val view = View.inflate(context, R.layout.dialog_login_layout2, null)
        // The makeButton is shown only after caiButton is tapped, and tapping makeButton closes
        // the activity.
        view.findViewById<ImageView>(R.id.caiButton).setOnClickListener {
            view.findViewById<TextView>(R.id.makeButton).visibility = View.VISIBLE
        }
        view.findViewById<TextView>(R.id.makeButton).setOnClickListener { finish() }
        CustomerDialogHelper.showDialog(context, view, false)
    }

    companion object {
        /**
         * The type value becomes the "Type" extra that initViews reads.
         */
        fun newInstance(context: Context,type:Int) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("Type",type)
            context.startActivity(intent)
        }
    }

    // The method acts only on non-null data with REGISTER_CODE and RESULT_OK. It copies the MOBILE
    // and PASSWORD extras into the fields and runs exoLogin at once, so the new account goes
    // through the same checks.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data == null) return
        if (requestCode == RegisterActivity.REGISTER_CODE && resultCode == Activity.RESULT_OK) {
            userTextView.setText(data.getStringExtra("MOBILE"))
            passwordEditText.setText(data.getStringExtra("PASSWORD"))
            mType = data.getIntExtra("TYPE", 0)
           exoLogin()
        }
    }
}
