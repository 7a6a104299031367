/*
 * Covers the video tab and the two full-screen video players against the Stand fixture, logged in.
 * The top-level helpers reach a pager page's fragment and adapter, let the main looper lay views
 * out, and scroll a list to its end so the next page loads. videos() opens the main screen and
 * returns once the first category holds its first page of 10. Paging, refresh and the player's
 * timed panel are checked by counting adapter data and advancing virtual time.
 */
package com.jalvinor.ui

import android.app.Activity
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import cn.jzvd.Jzvd
import com.jalvinor.Stand
import com.jalvinor.ui.ui.fragment.VedioFragment
import com.jalvinor.ui.vedio.*
import com.jalvinor.ui.view.JzvdStdTikTok
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * Runs main-looper tasks due within 50 ms of Robolectric's clock, so RecyclerView can lay out rows
 * before they are read.
 */
fun layout() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
/**
 * FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>. The cast fails if
 * that page has not been created yet.
 */
fun VedioFragment.page(i: Int) = childFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPager}:$i") as CwjSmallVedioFragment
fun CwjSmallVedioFragment.ad() = mRecyclerView.adapter as CwjSmallVedioFrgAdapter
/**
 * The 150 ms wait keeps the load-more request clear of the previous one. Scrolling to the last row
 * and then laying out triggers the load.
 */
fun RecyclerView.bottom() { Stand.settle(150); scrollToPosition(adapter!!.itemCount - 1); layout() }

@RunWith(RobolectricTestRunner::class)
class VideoTest {
    @Before fun up() { Stand.up(); Stand.login() }
    @After fun down() { Stand.down(); RxJavaPlugins.reset() }

    private fun videos(): Pair<MainActivity, VedioFragment> {
        val a = home()
        val f = a.frag<VedioFragment>()
        // Three category tabs and 10 items on page 0 show that the startup requests have been
        // answered.
        Stand.waitFor("first page") { f.view!!.findViewById<TabLayout>(R.id.tabLayout).tabCount == 3 && f.page(0).ad().data.size == 10 }
        return a to f
    }

    @Test fun videoTabCategoriesMenuAndAnnouncement() {
        val (a, f) = videos()
        val v = f.view!!
        assertEquals("美食", v.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.text)
        // Matching on announcementTitleView picks the announcement out of any other dialogs.
        Stand.waitFor("announcement") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.announcementTitleView) != null }
        val d = ShadowDialog.getLatestDialog()
        assertTrue(Stand.texts(d.window!!.decorView).contains("平台公告"))
        d.findViewById<View>(R.id.nextView).performClick()
        assertFalse(d.isShowing)
        assertNull(a.next())
        a.click(R.id.persionView); a.click(R.id.vedioView); Stand.settle()
        // Returning to the video tab opened no new dialog, so the dismissed announcement is still
        // the latest one.
        assertSame(d, ShadowDialog.getLatestDialog())
        v.click(R.id.menuImageView)
        val menu = v.findViewById<View>(R.id.selectLayout)
        assertEquals(View.VISIBLE, menu.visibility)
        layout()
        // Tapping a title in the open menu selects that pager page and closes the menu.
        v.findViewById<RecyclerView>(R.id.titlerecyclerview).item(2).performClick()
        assertEquals(2, v.findViewById<ViewPager>(R.id.viewPager).currentItem)
        assertEquals(View.GONE, menu.visibility)
        val p = f.page(2)
        Stand.waitFor("videos") { p.ad().data.size == 2 }
        // Category 2 holds two videos in a two-column staggered grid, and itemCount adds no extra
        // row for such a short list.
        assertEquals(2, (p.mRecyclerView.layoutManager as StaggeredGridLayoutManager).spanCount)
        assertEquals("家常炒饭 第2集", p.ad().data[1].title)
        assertEquals(2, p.ad().itemCount)
    }

    @Test fun pagesLoadToTheEndAndRefreshStartsOver() {
        val (a, f) = videos()
        val p = f.page(0)
        p.mRecyclerView.bottom()
        // Pages arrive as 10, 10 and 5, so the counts go 10, 20, 25; a further scroll finds
        // nothing more and shows the end text.
        Stand.waitFor("page 2") { p.ad().data.size == 20 }
        p.mRecyclerView.bottom()
        Stand.waitFor("page 3") { p.ad().data.size == 25 }
        p.mRecyclerView.bottom()
        Stand.waitFor("end") { Stand.texts(p.mRecyclerView).contains("没有更多数据了") }
        // 25 distinct ids prove the pages do not overlap.
        assertEquals(25, p.ad().data.map { it.article_id }.toSet().size)
        Stand.settle(150) // the presenter drops a request sent <100 ms after the last
        a.click(R.id.vedioView)
        // Clicking the current video tab refreshes and starts over at page one, dropping the list
        // back to 10.
        Stand.waitFor("refresh") { p.ad().data.size == 10 }
    }

    @Test fun playerOpensAtVideoSwipesSharesAndLeaves() {
        val test = TestScheduler()
        // Routing the computation scheduler to a TestScheduler lets the test move the player's
        // timer by hand.
        RxJavaPlugins.setComputationSchedulerHandler { test }
        val (a, f) = videos()
        val p = f.page(0)
        layout()
        // Row 1 is opened, so the player must start on that item and make its JzvdStdTikTok the
        // current player.
        p.mRecyclerView.item(1).click(R.id.rootLayout)
        val intent = shadowOf(a).nextStartedActivity
        val v = Robolectric.buildActivity(CwjSmallVideoActivity::class.java, intent).setup().get()
        val rv = v.findViewById<RecyclerView>(R.id.cwjRecyclerView)
        layout()
        val shown = rv.getChildAt(0)
        assertEquals("萌宠日常 第2集", shown.tv(R.id.usertitle_tv).text)
        assertSame(shown.findViewById<JzvdStdTikTok>(R.id.jz_video), Jzvd.CURRENT_JZVD)
        rv.smoothScrollToPosition(2)
        // After scrolling to position 2 and two virtual seconds, the current player has switched
        // to that item's video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(Jzvd.CURRENT_JZVD.jzDataSource.currentUrl.toString().endsWith("1003.mp4"))
        val page = rv.getChildAt(0)
        val panel = page.findViewById<View>(R.id.dialog1_ll)
        val jz = Jzvd.CURRENT_JZVD as JzvdStdTikTok
        jz.onStatePlaying()
        Stand.settle(200)
        // The panel stays hidden at 59 seconds of playing and appears at 60.
        test.advanceTimeBy(59, TimeUnit.SECONDS)
        Stand.settle(200)
        assertEquals(View.GONE, panel.visibility)
        test.advanceTimeBy(1, TimeUnit.SECONDS)
        Stand.settle(200)
        assertEquals(View.VISIBLE, panel.visibility)
        // close_iv hides the panel, and finishing the video shows it again.
        page.click(R.id.close_iv)
        assertEquals(View.GONE, panel.visibility)
        jz.onStateAutoComplete()
        Stand.settle(200)
        assertEquals(View.VISIBLE, panel.visibility)
        page.click(R.id.share_iv)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.shareFriendView).performClick()
        // Sharing to friends is recorded on the server as one share for the user.
        Stand.waitFor("share recorded") { Stand.server.user(Stand.MOBILE)!!.shares == 1 }
        v.onBackPressed()
        assertTrue(v.isFinishing)
    }

    @Test fun smallVideoScreenShowsHandedThenCategory() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Launched through newInstant with one handed video, the screen lists that video first,
        // followed by the category's first page of 10, making 11 in all.
        SmallVedioActivity.newInstant(host, 1, 1001, "pic", "街头趣事 第1集")
        val v = Robolectric.buildActivity(SmallVedioActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val rv = v.findViewById<RecyclerView>(R.id.recyclerview)
        val ad = rv.adapter as SmallVedioDetailAdapter
        Stand.waitFor("list") { ad.data.size == 11 }
        assertEquals("街头趣事 第1集", ad.data[0]!!.vedio_title)
        assertEquals("竖屏小视频 第1集", ad.data[1]!!.vedio_title)
        rv.bottom()
        // The next page adds two items (11 to 13), and the scroll after that shows the end text.
        Stand.waitFor("more") { ad.data.size == 13 }
        rv.bottom()
        Stand.waitFor("end") { Stand.texts(rv).contains("没有更多数据了") }
        v.onRefresh()
        // After a refresh the handed video is no longer first; the list starts with the category's
        // own first item.
        Stand.waitFor("refresh") { ad.data[0]!!.vedio_title == "竖屏小视频 第1集" }
        rv.smoothScrollToPosition(1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(Jzvd.CURRENT_JZVD.jzDataSource.currentUrl.toString().endsWith("7702.mp4"))
        val swipe = v.findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.swiperefreshlayout)
        // With the server stopped, the refresh request fails, and the spinner must still stop.
        Stand.server.stop()
        swipe.isRefreshing = true; v.onRefresh()
        Stand.waitFor("spinner stops") { !swipe.isRefreshing }
    }
}
