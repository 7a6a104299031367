/*
 * Drives the main screen's bottom tabs under Robolectric against the Stand fixture, which every
 * test starts in up() and stops in down(). The top-level helpers wrap view lookup, clicks and
 * Robolectric shadows, so a test reads as a sequence of taps and checks. next() pops the next
 * started activity, so each launch is seen only once. The tests cover which page each tab selects,
 * login gating, the personal tab's data and dialogs, and whether a destroyed main screen still
 * reacts to RxBus events.
 */
package com.jalvinor.ui

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.jalvinor.Stand
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.dialog.CustomerDialogHelper
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.ui.ui.fragment.PersionFragment
import com.jalvinor.utils.rx.RxBus
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * home() returns only once the pager has an adapter, so later tab clicks and fragment lookups find
 * their pages in place.
 */
fun home(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .also { a -> Stand.waitFor("pager") { a.pager().adapter != null } }
fun Activity.pager() = findViewById<ViewPager>(R.id.mViewPager)
fun View.tv(id: Int) = findViewById<TextView>(id)
fun View.click(id: Int) = findViewById<View>(id).performClick()
fun Activity.click(id: Int) = findViewById<View>(id).performClick()
fun Activity.tv(id: Int) = findViewById<TextView>(id)
/**
 * Returns the first fragment of type F in the activity's fragment manager. first() throws if none
 * is attached, so call it only after the tab holding that fragment has been created.
 */
inline fun <reified F> FragmentActivity.frag() = supportFragmentManager.fragments.first { it is F } as F
/**
 * Robolectric's nextStartedActivity removes the intent it returns, so a second call yields null
 * unless another activity was started. The result is the simple class name, e.g. "LoginActivity".
 */
fun Activity.next(): String? = shadowOf(this).nextStartedActivity?.component?.className?.substringAfterLast('.')
/**
 * The !! fails when position i has no laid-out view holder, so the list must be laid out before
 * rows are read.
 */
fun RecyclerView.item(i: Int) = findViewHolderForAdapterPosition(i)!!.itemView
/**
 * Null unless the latest dialog is still showing and contains loginView, so a dismissed dialog or
 * a different dialog does not count.
 */
fun loginDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.loginView) != null }

@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    @Before fun up() { Stand.up() }
    /**
     * RxJavaPlugins.reset() removes any error or scheduler handler a test installed, so it cannot
     * carry over into the next test.
     */
    @After fun down() { Stand.down(); RxJavaPlugins.reset() }

    @Test fun bottomTabsSwitchRefreshAndGate() {
        val a = home()
        // While the video tab is current, its button reads as a refresh action; moving to another
        // page turns it back into the plain tab label.
        assertEquals("刷新", a.tv(R.id.vedioView).text)
        // persionView selects pager page 2 and indexView selects page 1, as the asserts below pin
        // down.
        a.click(R.id.persionView)
        assertEquals(2, a.pager().currentItem)
        assertEquals("视频", a.tv(R.id.vedioView).text)
        a.click(R.id.indexView)
        assertEquals(1, a.pager().currentItem)
        val codes = mutableListOf<Int>()
        RxBus.toFlowable(LoginStatusBean::class.java).subscribe { codes += it.mCode }
        // Clicking the tab that is already current does not change the page. Instead it posts a
        // LoginStatusBean with code 1010 on RxBus, which the subscriber above records.
        a.click(R.id.indexView)
        Stand.waitFor("refresh event") { 1010 in codes }
        assertEquals(1, a.pager().currentItem)
        // Logged out, communityView opens LoginActivity; after Stand.login() the same tap opens
        // InviteActivity.
        a.click(R.id.communityView)
        assertEquals("LoginActivity", a.next())
        Stand.login()
        a.click(R.id.communityView)
        assertEquals("InviteActivity", a.next())
        // inportLayout inside PersionFragment sends the pager to page 2.
        a.frag<PersionFragment>().view!!.click(R.id.inportLayout)
        Stand.waitFor("import tab") { a.pager().currentItem == 2 }
    }

    @Test fun personalTabShowsUserAnnouncementAndRefreshes() {
        val a = home()
        Stand.login()
        a.click(R.id.indexView)
        val v = a.frag<PersionFragment>().view!!
        // The balance is shown with two decimals, so the 20.0 set further down must read "20.00".
        Stand.waitFor("user") { v.tv(R.id.balanceView).text == "12.50" }
        // Matches only a showing dialog that holds announcementTitleView, so other dialogs are
        // ignored.
        fun announcement() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.announcementTitleView) != null }
        Stand.waitFor("announcement") { announcement() != null }
        CustomerDialogHelper.closeDialog()
        // Leaving the personal tab and returning to it must not show the announcement again; only
        // alertImageView reopens it.
        a.click(R.id.persionView); a.click(R.id.indexView); Stand.settle()
        assertNull(announcement())
        v.click(R.id.alertImageView)
        assertNotNull(announcement())
        assertEquals("邀请码ID：10001", v.tv(R.id.idTextView).text)
        assertEquals("恭喜用户138****0000提现10元", v.tv(R.id.alertView).text)
        val links = v.findViewById<RecyclerView>(R.id.recyclerview)
        // The personal tab lists three links; rows 0 and 2 open MyCardActivity and
        // XinShouVideoActivity.
        assertEquals(3, links.adapter!!.itemCount)
        links.item(0).click(R.id.cliclView)
        assertEquals("MyCardActivity", a.next())
        links.item(2).click(R.id.cliclView)
        assertEquals("XinShouVideoActivity", a.next())
        // Changing the balance on the server and then calling onRefresh checks that the tab
        // reloads the user instead of keeping the first values.
        Stand.server.user(Stand.MOBILE)!!.balance = 20.0
        a.frag<PersionFragment>().onRefresh()
        Stand.waitFor("reload") { v.tv(R.id.balanceView).text == "20.00" }
        v.click(R.id.callectLayout)
        assertEquals("ColloctListActivity", a.next())
    }

    @Test fun closingTheMainScreenLetsGoOfItsGuideAndEvents() {
        Stand.login()
        // Built by hand rather than with home(), so the controller is kept for pause, stop and
        // destroy.
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        val a = c.get()
        Stand.waitFor("pager") { a.pager().adapter != null }
        a.click(R.id.persionView); a.click(R.id.indexView); Stand.settle()
        a.guideIconView!!.performClick()
        val guide = ShadowDialog.getLatestDialog()
        val spinner = a.frag<PersionFragment>().view!!.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)
        val errors = mutableListOf<Throwable>()
        // Captures RxJava errors that would otherwise go to the default handler; the list must
        // still be empty after the activity is destroyed.
        RxJavaPlugins.setErrorHandler { errors += it }
        c.pause().stop().destroy()
        // Destroying the activity must dismiss the guide dialog opened from guideIconView.
        assertFalse(guide.isShowing)
        GlobalConfig.login_ToKen = "" // logged out, a refresh of the personal tab would stop its spinner
        spinner.isRefreshing = true
        // Events posted after destroy must not reach the destroyed personal tab. If they did, the
        // logged-out refresh would clear the spinner set just above.
        repeat(3) { RxBus.post(LoginStatusBean(1010)) }
        RxBus.post(LoginStatusBean(10102))
        Stand.settle()
        assertTrue(spinner.isRefreshing)
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test fun loggedOutPagesOfferLogin() {
        val a = home()
        // Logged out, the video page and the personal page each show their own login dialog.
        // assertNotSame checks that each switch brings up a new dialog rather than the earlier
        // one.
        Stand.waitFor("video login dialog") { loginDialog() != null }
        val first = loginDialog()
        a.click(R.id.indexView)
        val v = a.frag<PersionFragment>().view!!
        assertNotSame(first, loginDialog())
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.noLoginLayout).visibility)
        // Logged out, the balance shows the unformatted "0.0", noLoginLayout is visible, and
        // callectLayout leads to LoginActivity.
        assertEquals("0.0", v.tv(R.id.balanceView).text)
        v.click(R.id.callectLayout)
        assertEquals("LoginActivity", a.next())
        val second = loginDialog()
        a.click(R.id.persionView)
        assertNotSame(second, loginDialog())
        assertNotNull(loginDialog())
    }
}
