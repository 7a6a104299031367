/*
 * Tests wallet screens against the server seeded by Stand: income lists paged by type, the daily
 * sign-in streak, WeChat binding from the user info screen, and the customer service contacts.
 * Each test changes the user through me, or moves the server clock. It then opens screens and
 * checks the text shown, the clipboard and the package of each started intent.
 */
package com.jalvinor.ui.ui

import android.support.design.widget.TabLayout
import android.widget.*
import com.jalvinor.Stand
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.RevenueDetailFragment
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import server.Entry
import java.time.*

class WalletTest : LoggedInWithWeChat() {
    @Test
    fun walletListsIncomeByTypeInPagesAndOpensRank() {
        // Adds twelve type-1 incomes of 0.01 dated today.
        repeat(12) { me.incomes.add(Entry(title = "分享$it", money = "0.01", time = "${LocalDate.now()} 10:00:00", type = 1)) }
        val w = open(WalletActivity::class.java)
        val tabs = w.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("全部", "分享收益", "徒弟贡献", "活动奖励", "其他"), (0..4).map { tabs.getTabAt(it)!!.text })
        // Sorting by the TYPE argument fixes the page order, since the fragment manager's order is
        // not relied on.
        val pages = w.supportFragmentManager.fragments.map { it as RevenueDetailFragment }.sortedBy { it.arguments!!.getString("TYPE") }
        fun sizes() = pages.map { (it.mRecyclerView.adapter as RevenueDetailFragment.RevenueAdapter).data.size }
        Stand.waitFor { sizes() == listOf(10, 10, 1, 0, 1) } // types 0, 1, 3, 5, 6
        // Position 10 is past the ten loaded rows, so this binds the load-more row. That asks for
        // the next page, after which the first list holds 15.
        pages[0].mRecyclerView.scrollToPosition(10)
        Stand.waitFor { sizes()[0] == 15 }
        w.click(R.id.rankView)
        // 0.12元 is the twelve added incomes of 0.01 each.
        follow(SeniorityActivity::class.java).see("测试用户", "0.12元")
    }

    @Test
    fun signingInWorksOncePerDayAndKeepsTheStreak() {
        // Each call opens a fresh screen, so the streak text shows what the server reports.
        fun sign() = open(Wallet2Activity::class.java).apply { Stand.settle(); click(R.id.signButton) }
        val s = sign()
        toast("签到成功，获得0.10元")
        s.see("已连续签到1天", "今日已签到")
        assertFalse(s.findViewById<Button>(R.id.signButton).isEnabled)
        s.click(R.id.signButton)
        toast("今天已经签到过了")
        // A balance of 12.5 plus the single 0.10 reward gives 12.6; the repeated tap added
        // nothing.
        assertEquals(12.6, me.balance, 0.001)
        for ((day, streak) in listOf(1L to "2", 3L to "1")) {
            // Offsets count from the real now, not from each other. So +1 day continues the streak
            // to 2, while +3 skips a day and resets it to 1.
            Stand.server.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(day))
            sign().see("已连续签到${streak}天", "今日已签到")
        }
    }

    @Test
    fun userInfoShowsBindingAndBindWechatOffersQrPasswordAndLink() {
        // With wc_bind at 1 the bind screen offers the QR code and password. Lines further on set
        // 0 on both client and server to get the picture instead.
        GlobalConfig.wc_bind = 1
        val u = open(UserInfoActivity::class.java)
        u.see("10001", "13800138000", "未绑定，去绑定")
        u.click(R.id.bindWcLayout)
        val b = follow(BindWcActivity::class.java)
        val url = GlobalConfig.BASE_URL + "bind_wechat.html?uid=10001"
        b.see("关注公众号并绑定微信后即可提现")
        assertEquals(url, b.qrOf(R.id.wcLogoView))
        b.click(R.id.hintMsgView)
        // Tapping the hint copies the password and launches WeChat, and both are checked as one
        // pair.
        assertEquals(Stand.PASSWORD to WX, clip() to pkg())
        fun sheet(id: Int) {
            // A long press on the logo opens a sheet; the option is then tapped in the latest
            // dialog.
            b.findViewById<ImageView>(R.id.wcLogoView).performLongClick()
            ShadowDialog.getLatestDialog().findViewById<TextView>(id).performClick()
        }
        sheet(R.id.copyView)
        assertEquals(url to WX, clip() to pkg())
        sheet(R.id.sendWcView)
        assertEquals(WX, next().`package`)
        // An empty URL with a content extra shows that content.
        open(BindWcActivity::class.java, android.content.Intent().putExtra("URL", "").putExtra("content", "无链接")).see("无链接")
        GlobalConfig.wc_bind = 0
        Stand.server.config.addProperty("wc_bind", 0)
        open(UserInfoActivity::class.java).click(R.id.bindWcLayout)
        val picture = follow(BindWcActivity::class.java).findViewById<ImageView>(R.id.wcLogoView)
        Stand.waitFor("bind picture") { picture.drawable != null }
        // Binding is changed on the server, so only a reopened screen shows it.
        me.wechat_bound = true
        open(UserInfoActivity::class.java).see("已绑定")
    }

    @Test
    fun customerServiceShowsContactsAndOpensThem() {
        val c = open(CustomerActivity::class.java)
        c.see("123456789", "dazhong_kefu")
        c.click(R.id.wechatLayout)
        assertEquals("dazhong_kefu" to WX, clip() to pkg())
        c.click(R.id.qqLayout)
        assertTrue(next().dataString!!.endsWith("abcdefKEY"))
    }
}
