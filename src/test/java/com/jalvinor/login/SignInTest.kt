/*
 * Drives the login, registration and password-reset screens under Robolectric against the local
 * server that Stand.up starts. The tests check toasts, the users and SMS codes the server stores,
 * and the token in GlobalConfig. Each test begins with a fresh server and no token. down also
 * resets RxJava hooks and imagecode_type, which are global and would otherwise leak into later
 * tests. Robolectric records started activities without launching them, so register builds the
 * next screen from the intent a click recorded.
 */
package com.jalvinor.login

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.jalvinor.Stand
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.login.presenter.LoginSharedPreference
import com.jalvinor.login.ui.R
import com.jalvinor.login.ui.ui.LoginActivity
import com.jalvinor.login.ui.ui.RegisterActivity
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.ui.SettingActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @Before fun up() { Stand.up() }
    @After fun down() { Stand.down(); RxJavaPlugins.reset(); GlobalConfig.imagecode_type = 0 }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.click(id: Int) = findViewById<android.view.View>(id).performClick()
    private fun login() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /**
     * Reads the newest toast right after the click, so it only sees messages shown synchronously;
     * replies from the server need Stand.waitFor.
     */
    private fun tryLogin(a: LoginActivity, mobile: String, password: String): String? {
        a.type(R.id.userTextView, mobile); a.type(R.id.passwordEditText, password); a.click(R.id.loginButton)
        return Stand.toast()
    }

    @Test
    fun loginChecksInputThenPassword() {
        val a = login()
        // Local checks are reported at once and in this order: empty phone, then a seven-digit
        // phone, then an empty password with a valid phone.
        assertEquals(a.getString(R.string.login_error_no_phone), tryLogin(a, "", "x"))
        assertEquals(a.getString(R.string.login_error_format_phone), tryLogin(a, "1380013", "x"))
        assertEquals(a.getString(R.string.login_error_no_password), tryLogin(a, Stand.MOBILE, ""))
        // A wrong password reaches the server; its refusal arrives asynchronously and leaves the
        // token empty.
        tryLogin(a, Stand.MOBILE, "wrong1")
        Stand.waitFor("server refusal") { Stand.toast() == "密码错误" }
        assertEquals("", GlobalConfig.login_ToKen)
        tryLogin(a, Stand.MOBILE, Stand.PASSWORD)
        // The activity finishing marks a successful login.
        Stand.waitFor("login") { a.isFinishing }
        assertTrue(GlobalConfig.login_ToKen.isNotEmpty())
        // A new LoginActivity is prefilled with the mobile and password of the last successful
        // login.
        val next = login()
        assertEquals(Stand.MOBILE, next.findViewById<TextView>(R.id.userTextView).text.toString())
        assertEquals(Stand.PASSWORD, next.findViewById<TextView>(R.id.passwordEditText).text.toString())
    }

    /** Opens RegisterActivity the way the given click does and returns it with its caller. */
    private fun register(from: Activity, click: Int): RegisterActivity {
        from.click(click)
        val intent = shadowOf(from).nextStartedActivityForResult.intent
        // Building from the recorded intent keeps the caller's extras, such as TYPE.
        return Robolectric.buildActivity(RegisterActivity::class.java, intent).setup().get()
    }

    private fun askCode(r: RegisterActivity, mobile: String) {
        r.type(R.id.mobileEditText, mobile); r.click(R.id.codeView)
        // Waiting for the countdown text gives the request time to reach the server before the
        // tests read lastSmsCode.
        Stand.waitFor("countdown") { r.findViewById<TextView>(R.id.codeView).text.startsWith("剩余") }
    }

    @Test
    fun registerWithInviteFromClipboardThenSignIn() {
        val l = login()
        (l.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("", "来赚钱\$pid\$10000"))
        val r = register(l, R.id.registerButton)
        Stand.waitFor("invite code") { r.findViewById<EditText>(R.id.masterEditText).text.toString() == "10000" }
        val mobile = "13600136000"
        askCode(r, mobile)
        assertFalse(r.findViewById<TextView>(R.id.codeView).isEnabled)
        r.type(R.id.passwordEditText, "pass99")
        // Blank and three-digit codes are refused locally, each with its own message.
        r.type(R.id.codeEditText, ""); r.click(R.id.registerButton)
        assertEquals(r.getString(R.string.code_empty), Stand.toast())
        r.type(R.id.codeEditText, "123"); r.click(R.id.registerButton)
        assertEquals(r.getString(R.string.code_format_error), Stand.toast())
        r.type(R.id.codeEditText, Stand.server.lastSmsCode(mobile)!!); r.click(R.id.registerButton)
        Stand.waitFor("registered") { r.isFinishing }
        // A master_id of 10000 on the server shows that the clipboard invite was sent along with
        // the registration.
        assertEquals(10000, Stand.server.user(mobile)!!.master_id)
        val result = shadowOf(r).resultIntent
        // Hands the register result back to LoginActivity as the system would; LoginActivity then
        // signs in with the new account by itself.
        shadowOf(l).receiveResult(Intent(l, RegisterActivity::class.java), Activity.RESULT_OK, result)
        Stand.waitFor("signed in with the new account") { GlobalConfig.login_ToKen.isNotEmpty() }
        assertEquals(mobile, LoginSharedPreference.loginMobile)
    }

    @Test
    fun registerSkipsAWordyInviteAndFreesItsThread() {
        val l = login()
        (l.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("", "来赚钱\$pid\$快来注册"))
        val r = register(l, R.id.registerButton)
        Stand.waitFor("invite asked") { r.findViewById<android.view.View>(R.id.masterLayout).visibility == android.view.View.VISIBLE }
        // Afterwards no thread may still be running RegisterActivity code, which means the
        // clipboard read has ended.
        Stand.waitFor("clipboard read ends") { Thread.getAllStackTraces().values.none { s -> s.any { it.className.startsWith(RegisterActivity::class.java.name) } } }
    }

    @Test
    fun registerRulesImageCodeConfirmAndCountdownEnd() {
        val clock = TestScheduler()
        // With TestScheduler as the computation scheduler, timers there advance only when the test
        // moves the clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        GlobalConfig.imagecode_type = 1
        val r = Robolectric.buildActivity(RegisterActivity::class.java, Intent().putExtra("TYPE", 1)).setup().get()
        r.type(R.id.mobileEditText, "13500135000")
        r.type(R.id.imageCodeEditText, "wrong"); r.click(R.id.codeView)
        // A wrong image code is refused at once with a toast.
        assertEquals("图片验证码错误", Stand.toast())
        // The right answer is the code of the shared ImageCodeUtil, which the screen drew last.
        r.type(R.id.imageCodeEditText, com.jalvinor.utils.image.ImageCodeUtil.getInstance().code)
        r.click(R.id.codeView)
        // triggerActions runs only actions already due, so the wait repeats it until the first
        // tick shows 60 seconds left.
        Stand.waitFor("countdown start") { clock.triggerActions(); r.findViewById<TextView>(R.id.codeView).text.toString() == "剩余60 S" }
        // Advancing 60 s runs the remaining ticks, and settle lets the main looper apply them.
        clock.advanceTimeBy(60, TimeUnit.SECONDS); Stand.settle(100)
        // When the countdown ends, the button gets its label back and is enabled again.
        assertEquals(r.getString(R.string.register_code), r.findViewById<TextView>(R.id.codeView).text.toString())
        assertTrue(r.findViewById<TextView>(R.id.codeView).isEnabled)

        r.type(R.id.codeEditText, Stand.server.lastSmsCode("13500135000")!!); r.type(R.id.passwordEditText, "pass99")
        r.click(R.id.registerButton)
        // In this mode, registering first shows a confirmation dialog; the server creates the user
        // only after the positive button is pressed.
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(confirm.isShowing)
        assertEquals(null, Stand.server.user("13500135000"))
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        Stand.waitFor("registered") { r.isFinishing }
        assertTrue(Stand.server.user("13500135000") != null)
    }

    @Test
    fun resetPasswordFromLoginThenOnlyNewPasswordWorks() {
        val l = login()
        // The forgot-password button opens the same RegisterActivity for a reset.
        val r = register(l, R.id.forgotPasswordButton)
        askCode(r, Stand.MOBILE)
        r.type(R.id.codeEditText, Stand.server.lastSmsCode(Stand.MOBILE)!!); r.type(R.id.passwordEditText, "newpass1")
        r.click(R.id.registerButton)
        Stand.waitFor("reset") { r.isFinishing }
        // The old password is now refused, and only the new one logs in.
        tryLogin(l, Stand.MOBILE, Stand.PASSWORD)
        Stand.waitFor("old refused") { Stand.toast() == "密码错误" }
        Stand.login(Stand.MOBILE, "newpass1")
    }

    @Test
    fun resetFromSettingsKeepsTheSessionThenLogoutAsksLogin() {
        Stand.login()
        val s = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val reset = register(s, R.id.findPasswodLayout)
        assertEquals(RegisterActivity.PASSWORD_TYPE, reset.intent.getIntExtra("TYPE", 0))
        askCode(reset, Stand.MOBILE)
        reset.type(R.id.codeEditText, Stand.server.lastSmsCode(Stand.MOBILE)!!); reset.type(R.id.passwordEditText, "newpass1")
        reset.click(R.id.registerButton)
        Stand.waitFor("reset") { reset.isFinishing }
        val user = Robolectric.buildActivity(com.jalvinor.ui.ui.UserInfoActivity::class.java).setup().get()
        // UserInfoActivity still showing the mobile means the token survived the reset.
        Stand.waitFor("still signed in") { Stand.texts(user.window.decorView).any { Stand.MOBILE in it } }
        s.click(R.id.logoutButton)
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        Stand.settle(100)
        // Logout clears the token and opens LoginActivity.
        assertEquals("", GlobalConfig.login_ToKen)
        assertEquals(LoginActivity::class.java.name, shadowOf(s).nextStartedActivity.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Once signed out, the community tab on the main screen also leads to LoginActivity.
        main.findViewById<android.view.View>(com.jalvinor.ui.R.id.communityView).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
