/*
 * Covers the import tab's publish flow, the contributions list and article search, with every test
 * starting up and logged in. mine() seeds the server with article 9001, owned by user 10001 in
 * category 9; the contributions test lists and then deletes it. Requests are observed through the
 * Stand server: its asked counter tracks announcement requests, and its articles list shows what
 * was published or removed.
 */
package com.jalvinor.ui

import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import com.jalvinor.Stand
import com.jalvinor.ui.ui.*
import com.jalvinor.ui.ui.adapter.ArticleAdapter
import com.jalvinor.ui.ui.fragment.HomeFragment
import com.jalvinor.ui.ui.fragment.VedioFragment
import com.jalvinor.ui.vedio.CwjSmallVedioFragment
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.Article

@RunWith(RobolectricTestRunner::class)
class PublishTest {
    @Before fun up() { Stand.up(); Stand.login() }
    @After fun down() = Stand.down()

    private fun mine() { Stand.server.articles += Article(article_id = 9001, title = "我的投稿", category_id = 9, owner = 10001, share_picture = "s") }
    private fun list(a: android.app.Activity) = a.findViewById<RecyclerView>(R.id.recyclerview)

    @Test fun importTabPublishesALinkOnceAfterRevisits() {
        val a = home()
        // The video tab's three category tabs mark the startup requests as done, so the
        // announcement count read after settle() is a stable baseline.
        Stand.waitFor("video tabs") { a.frag<VedioFragment>().view!!.findViewById<TabLayout>(R.id.tabLayout).tabCount == 3 }
        fun announcements() = Stand.server.asked["activity"] ?: 0
        Stand.settle()
        val before = announcements()
        a.click(R.id.persionView)
        val v = a.frag<HomeFragment>().view!!
        val grid = v.findViewById<RecyclerView>(R.id.radio_recy)
        // The first visit to the import page loads its single category and asks for the
        // announcement once more. The revisit below must not ask again, so the count stays at
        // before + 1.
        Stand.waitFor("categories") { grid.adapter?.itemCount == 1 && announcements() == before + 1 }
        a.click(R.id.vedioView); a.click(R.id.persionView); Stand.settle()
        assertEquals(before + 1, announcements())
        val url = v.findViewById<EditText>(R.id.url_et)
        url.setText("https://v.example/1")
        // cler_btn empties the link field, and publishing an empty link is refused with a toast.
        v.click(R.id.cler_btn)
        assertEquals("", url.text.toString())
        v.click(R.id.fabu_btn)
        assertEquals("链接不能为空,请先输入链接!", Stand.toast())
        url.setText("https://v.example/1")
        v.click(R.id.fabu_btn)
        // A successful publish starts ContributeActivity exactly once. The assertNull after it
        // checks that no second start was queued, since next() consumes each started activity.
        Stand.waitFor("published") { a.next() == "ContributeActivity" }
        assertNull(a.next())
        assertEquals("上传成功，等待审核", Stand.toast())
        // The stored article carries the user 10001, the link and category 9.
        assertTrue(Stand.server.articles.any { it.owner == 10001 && it.frame_url == "https://v.example/1" && it.category_id == 9 })
    }

    @Test fun contributionsListDeleteAndSearch() {
        mine()
        val a = Robolectric.buildActivity(ContributeActivity::class.java).setup().get()
        Stand.waitFor("list") { Stand.texts(list(a)).contains("我的投稿") }
        (a.supportFragmentManager.fragments[0] as CwjSmallVedioFragment).onRefresh()
        Stand.settle(); layout()
        list(a).item(0).click(R.id.rootLayout)
        // Tapping the row passes the loaded list as the serializable newList extra, here holding
        // one article.
        assertEquals(1, (shadowOf(a).nextStartedActivity.getSerializableExtra("newList") as List<*>).size)
        list(a).item(0).click(R.id.video_del_iv)
        // Deletion is confirmed in a dialog; afterwards both the server record and the list row
        // disappear.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.deleteView).performClick()
        Stand.waitFor("deleted") { Stand.toast() == "删除成功" }
        assertNull(Stand.server.article(9001))
        Stand.waitFor("gone from list") { !Stand.texts(list(a)).contains("我的投稿") }
        a.click(R.id.searchView)
        assertEquals("ArticleSearchActivity", a.next())
    }

    @Test fun articleSearchListsMatchesOrAsksForAWord() {
        // TYPE 1 is passed as an extra. The screen opens showing the search_nothing prompt until a
        // word is searched.
        val a = Robolectric.buildActivity(ArticleSearchActivity::class.java, Intent().putExtra("TYPE", 1)).setup().get()
        val word = a.findViewById<EditText>(R.id.searchEditText)
        val nothing = a.getString(R.string.search_nothing)
        fun shows(s: String) = Stand.texts(a.window.decorView).contains(s)
        Stand.settle()
        assertTrue(shows(nothing))
        word.setText("街头")
        a.click(R.id.searchView)
        Stand.waitFor("matches") { shows("街头趣事 第1集") && shows("街头趣事 第21集") && !shows(nothing) }
        fun titles() = (list(a).adapter as ArticleAdapter).data.map { it.title }
        word.setText("达中视频")
        a.click(R.id.searchView)
        Stand.waitFor("first page") { titles().size == 10 }
        // Reaching the bottom loads the next page of 10, taking the list from 10 to 20.
        list(a).bottom()
        Stand.waitFor("second page") { titles().size == 20 }
        list(a).scrollToPosition(0) // at the top, the new first page loads no more behind the next search
        a.click(R.id.searchView)
        // Repeating the search replaces the accumulated 20 results with a fresh first page of 10.
        Stand.waitFor("a new search starts at its first page") { titles().size == 10 && titles()[0] == "街头趣事 第1集" }
        word.setText("火锅")
        a.click(R.id.searchView)
        // A word with no matches shows the empty-data text and clears the old rows; an empty word
        // returns to the search_nothing prompt.
        Stand.waitFor("no match") { shows("暂无数据") && !shows("街头趣事 第1集") }
        word.setText("")
        a.click(R.id.searchView)
        Stand.waitFor("nothing") { shows(nothing) && !shows("街头趣事 第1集") }
    }
}
