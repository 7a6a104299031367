/*
 * Opens article screens while signed in on the local server and checks what they show and what
 * they change there. This covers collecting, sharing as text or picture, related articles, the ad,
 * content types and the collected list. Jzvd.CURRENT_JZVD is a static field, so it is cleared
 * before each test. open passes the id, price and image URL as extras and waits until the title
 * appears.
 */
package com.jalvinor.ui

import android.content.Intent
import android.content.pm.PackageInfo
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.jalvinor.Stand
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.share.constants.SharePluginConfig
import com.jalvinor.ui.ui.ArticleDetailActivity
import com.jalvinor.ui.ui.ColloctListActivity
import com.jalvinor.ui.web.WebActivity
import com.jalvinor.utils.rx.RxBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ArticleDetailTest {
    @Before fun up() { Jzvd.CURRENT_JZVD = null; Stand.up(); Stand.login() }
    @After fun down() = Stand.down()

    private fun open(id: Int, money: String = "0.5") = Robolectric.buildActivity(ArticleDetailActivity::class.java,
            Intent().putExtra("ARTICLEID", id).putExtra("MONEY", money).putExtra("IMAGEURL", "")).setup().get().also { a ->
        Stand.waitFor("article") { a.findViewById<TextView>(R.id.articleTitleView).text.isNotEmpty() }
    }

    private fun <T : View> ArticleDetailActivity.v(id: Int) = findViewById<T>(id)

    @Test
    fun showsCollectsSharesAndLinksOn() {
        // Installs a package under the name the share intent targets, so sharing resolves to it
        // instead of falling back to the download page.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val a = open(2001)
        val web = a.v<WebView>(R.id.contentWebView)
        // The article body from the server is in the HTML passed to loadDataWithBaseURL.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("城市地铁新线开通"))
        assertEquals("+0.5元/位→", a.v<TextView>(R.id.shareMoneyTitle).text)
        assertEquals("+0.5元/位", a.v<TextView>(R.id.sharePriceView).text)
        val star = a.v<View>(R.id.colloctView)
        // collects is the server's live list, so it reflects each call the app makes.
        val collects = Stand.server.user(Stand.MOBILE)!!.collects
        star.performClick(); Stand.waitFor("collect") { star.isSelected }
        assertEquals(listOf(2001), collects)
        star.performClick(); Stand.waitFor("uncollect") { !star.isSelected && collects.isEmpty() }

        val app = shadowOf(a)
        a.v<View>(R.id.wcShareView).performClick()
        Stand.waitFor("share") { app.peekNextStartedActivity() != null }
        // A text share goes to that package's image UI with a link holding article_id=2001, and
        // the server counts one share.
        val share = app.nextStartedActivity
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.component!!.className)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("article_id=2001"))
        assertEquals(1, Stand.server.user(Stand.MOBILE)!!.shares)
        // The switched type applies to the next share, which then sends a picture as EXTRA_STREAM.
        a.v<View>(R.id.shareTypeButton).performClick()
        assertEquals("切换成功！请重新分享", Stand.toast())
        a.v<View>(R.id.wcShareView).performClick()
        Stand.waitFor("picture share") { app.peekNextStartedActivity() != null }
        assertTrue(app.nextStartedActivity.hasExtra(Intent.EXTRA_STREAM))

        val list = a.v<RecyclerView>(R.id.recyclerview)
        Stand.waitFor("more") { list.adapter!!.itemCount == 3 }
        // Gives the list a size, so findViewHolderForAdapterPosition returns bound holders.
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        val item = list.findViewHolderForAdapterPosition(1)!!.itemView
        // A related item shows its own price, 0.2, not the 0.5 of the opened article.
        assertEquals("分享观看0.2元/位", item.findViewById<TextView>(R.id.moneyshareView).text)
        item.performClick()
        assertEquals(2002, app.nextStartedActivity.getIntExtra("ARTICLEID", 0))

        Stand.waitFor("ad") { a.v<View>(R.id.cView) != null }
        val ad = a.v<View>(R.id.cView).parent as View
        // Tapping the ad's container opens BASE_URL + activity.html; tapping cView hides the ad.
        ad.performClick()
        assertEquals(GlobalConfig.BASE_URL + "activity.html", app.nextStartedActivity.getStringExtra("URL"))
        a.v<View>(R.id.cView).performClick()
        assertEquals(View.GONE, ad.visibility)
        SharePluginConfig.setShareType(1) // a new start reads the switched type back
        RuntimeEnvironment.getApplication().onCreate()
        assertEquals(2, SharePluginConfig.getShareType())
    }

    @Test
    fun collectedArticlesAreListedAndOpen() {
        val collects = Stand.server.user(Stand.MOBILE)!!.collects
        for (id in listOf(2001, 2002)) { open(id).v<View>(R.id.colloctView).performClick(); Stand.waitFor("collect") { id in collects } }
        // Article 2001 must still be listed even without a cover picture.
        Stand.server.article(2001)!!.cover_picture = null
        val lists = mutableListOf<org.robolectric.android.controller.ActivityController<ColloctListActivity>>()
        // The controllers are kept so that every list can be destroyed before the event check at
        // the end.
        fun list() = Robolectric.buildActivity(ColloctListActivity::class.java).setup().also { lists += it }.get()
        val titles = listOf("天气提醒：本周末有降温", "今日热点：城市地铁新线开通")
        val c = list()
        Stand.waitFor("collected") { Stand.texts(c.window.decorView).containsAll(titles) }
        layout()
        c.findViewById<RecyclerView>(R.id.recyclerview).item(1).click(R.id.rootLayout)
        val d = Robolectric.buildActivity(ArticleDetailActivity::class.java, shadowOf(c).nextStartedActivity).setup().get()
        // The opened detail must show the second title and a selected collect star.
        Stand.waitFor("detail") { d.v<TextView>(R.id.articleTitleView).text == titles[1] && d.v<View>(R.id.colloctView).isSelected }
        d.v<View>(R.id.colloctView).performClick()
        Stand.waitFor("uncollected") { collects == listOf(2002) }
        val left = list()
        Stand.waitFor("one left") { Stand.texts(left.window.decorView).let { titles[0] in it && titles[1] !in it } }
        // Once every list is destroyed, a login status event must not trigger another collect_list
        // request, so the count stays the same.
        val asked = Stand.server.asked["collect_list"]
        lists.forEach { it.pause().stop().destroy() }
        RxBus.post(LoginStatusBean(100)); Stand.settle()
        assertEquals(asked, Stand.server.asked["collect_list"])
    }

    @Test
    fun showsEachContentTypeAndConfiguredPrice() {
        // Changing the server's article changes what each later open receives.
        val art = Stand.server.article(2001)!!
        art.frame_url = "https://example.com/v.mp4"
        for (type in 2..4) {
            art.content_type = type
            // Type 2 gets an empty MONEY, so the shown price of 0.2 is not taken from the intent.
            val a = open(2001, if (type == 2) "" else "0.5")
            val web = shadowOf(a.v<WebView>(R.id.contentWebView))
            val player = a.v<JzvdStd>(R.id.videoplayer)
            // Only type 2 shows the video player; type 3 embeds the URL in an iframe, and type 4
            // loads it directly.
            assertEquals(type == 2, player.visibility == View.VISIBLE)
            when (type) {
                2 -> {
                    assertEquals(art.frame_url, player.jzDataSource.currentUrl)
                    assertEquals("+0.2元/位", a.v<TextView>(R.id.sharePriceView).text)
                }
                3 -> assertTrue(web.lastLoadData.data.contains("<iframe src=\"${art.frame_url}\""))
                4 -> assertEquals(art.frame_url, web.lastLoadedUrl)
            }
        }
    }

    @Test
    fun shareWithoutTheAppOpensItsDownload() {
        val a = open(2001)
        // Without the target package installed, sharing opens its download page under BASE_URL and
        // shows a toast.
        a.v<View>(R.id.wcFriendShareView).performClick()
        Stand.waitFor("download") { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals(GlobalConfig.BASE_URL + "weixin/", shadowOf(a).nextStartedActivity.dataString)
        assertEquals("请先安装微信", Stand.toast())
    }

    @Test
    fun webPageLoadsTheHandedAddress() {
        // WebActivity loads exactly the URL given as its extra.
        val a = Robolectric.buildActivity(WebActivity::class.java, Intent().putExtra("URL", "https://example.com/a.html")).setup().get()
        assertEquals("https://example.com/a.html", shadowOf(a.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
