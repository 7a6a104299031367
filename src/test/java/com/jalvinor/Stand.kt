package com.jalvinor

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.login.presenter.LoginSharedPreference
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StubServer

/** Test support: the stand-in server on a free port with the app pointed at it, and waiting for the app's work. */
object Stand {
    /**
     * Seeded account that login() signs in with.
     */
    const val MOBILE = "13800138000"
    const val PASSWORD = "123456"
    lateinit var server: StubServer

    /** Starts a fresh stand-in and points GlobalConfig at it; call after the application was created. */
    fun up(): StubServer {
        server = StubServer(key = GlobalConfig.DES_KEY)
        // Retrofit requires the base url to end with "/".
        GlobalConfig.BASE_URL = "http://127.0.0.1:${server.start()}/"
        // An empty token means signed out; tests wait for it to become non-empty.
        GlobalConfig.login_ToKen = ""
        // singletons outlive each test's app: start as a freshly started app would
        com.jalvinor.ui.helper.ArticleShareHelper.instance = com.jalvinor.ui.helper.ArticleShareHelper()
        (android.support.v4.content.FileProvider::class.java.getDeclaredField("sCache")
            .apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // FileProvider caches path rules per authority in sCache; cleared above so this test's app
        // directories are used.
        return server
    }

    /** Stops the stand-in and closes the app's shared dialog, which would otherwise outlive this test's looper. */
    fun down() {
        // Closed before the server stops, while this test's looper still exists.
        com.jalvinor.base.dialog.CustomerDialogHelper.closeDialog()
        server.stop()
    }

    /** Runs the main looper until [done] holds (network replies arrive on io threads). */
    fun waitFor(what: String = "condition", seconds: Int = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            // Runs callbacks that io threads posted to the main thread; without this, replies
            // never reach the UI.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(30)
        }
        // Fails the test with the name of what never happened.
        assertTrue("timed out waiting for $what", false)
    }

    /** Lets pending replies land: idles the main looper for a short while. */
    fun settle(millis: Long = 600) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            // Waits the full time even when nothing is pending.
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30)
        }
    }

    /** Logs the seeded user in through the real login call and waits for the token. */
    fun login(mobile: String = MOBILE, password: String = PASSWORD) {
        // The view ignores every callback; success is judged only by the token.
        com.jalvinor.login.presenter.contract.LoginContract.LoginPresenter(object :
            com.jalvinor.login.presenter.contract.LoginContract.LoginView {
            override fun callBackLogin(msg: String?) {}
            override fun showErr(errorType: Int, msg: String?) {}
            override fun showLoading() {}
            override fun hideLoading() {}
            override fun showMsg(msg: String?) {}
        }).login(mobile, password)
        waitFor("login") { GlobalConfig.login_ToKen.isNotEmpty() }
        // Login also stores the mobile for the next login screen.
        assertTrue(LoginSharedPreference.loginMobile == mobile)
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** Visible texts of a view tree, in order. */
    fun texts(v: View): List<String> = when {
        // INVISIBLE and GONE subtrees are skipped entirely.
        v.visibility != View.VISIBLE -> emptyList()
        // Children in index order, depth first. EditText and Button count as TextView.
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotBlank() -> listOf(v.text.toString())
        else -> emptyList()
    }
}
