/*
 * Walks the activity centre as seen by a user logged in through the LoggedInWithWeChat base: its
 * eight entries and the screen each one opens. The contest test reads the header figures, a
 * ranking row and the web text. It then removes the master of user 13900139000 to bring up the
 * placeholders.
 */
package com.jalvinor.ui.ui

import com.jalvinor.Stand
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.ui.R
import com.jalvinor.ui.TransmitActivity
import com.jalvinor.ui.ui.adapter.ActivityAdapter
import org.junit.Assert.*
import org.junit.Test
import android.support.v7.widget.RecyclerView

class CenterTest : LoggedInWithWeChat() {
    @Test
    fun centreListsActivitiesAndEachScreenWorks() {
        // The list then loads eight activities from the server, whose titles are checked in order.
        CenterActivity.newInstance(host(), "1", "0", "1", "1", "a", "b", "c", "d")
        val a = follow(CenterActivity::class.java)
        val list = a.findViewById<RecyclerView>(R.id.recyclerview)
        Stand.waitFor { list.adapter!!.itemCount == 8 }
        assertEquals(listOf("现金券", "收徒大赛", "转发送现金红包", "发财树", "本周进步奖", "转发送红包", "发财树", "官方网站"),
                (list.adapter as ActivityAdapter).data.map { it.title })
        // go(i) taps row i, and follow then takes the activity that tap started.
        val go = { i: Int -> a.row(R.id.recyclerview, i, R.id.rootLayout).performClick() }
        go(0)
        val card = follow(MyCardActivity::class.java)
        card.see("新人现金券", "领取")
        card.row(R.id.recyclerview, 0, R.id.actionView).performClick()
        toast("领取成功")
        card.see("已领取")
        go(1); follow(ContestActivity::class.java)
        go(2); follow(TransmitActivity::class.java).see("转发送现金红包", "已转发0次", "未达成")
        go(4); follow(ProgressActiveActivity::class.java).see("1.00元", "未达成")
        go(3)
        val tree = follow(RiceTreeActivity::class.java)
        tree.see("拆红包")
        // Opening the first red packet and then tapping receiveButton credits 0.10 to the balance;
        // the 12.6 checked below includes it.
        tree.row(R.id.packetRecyclerView, 0).performClick()
        toast("恭喜领到0.10元红包")
        tree.see("0.10元", "已领取")
        tree.click(R.id.receiveButton)
        toast("领取成功，已存入余额")
        assertEquals(12.6, me.balance, 0.001)
        go(7)
        // The last entry starts an intent whose data is BASE_URL.
        assertEquals(GlobalConfig.BASE_URL, next().dataString)
    }

    @Test
    fun contestShowsFiguresRankingOrPlaceholderAndInvites() {
        val c = open(ContestActivity::class.java)
        c.see("50")
        assertEquals(listOf("1", "1", "1"), c.texts(R.id.recruitView, R.id.effectiveView, R.id.rankView))
        assertTrue("前3名" in c.web(R.id.webView))
        // Ranking row 1 shows user 10001 with the same figures as the header.
        assertEquals(listOf("1", "10001", "1", "1", "50"), Stand.texts(c.row(R.id.recyclerview, 1)))
        c.click(R.id.submitButton)
        follow(InviteActivity::class.java)
        // Once that user is no longer an apprentice, the contest shows the no-ranking
        // placeholders.
        Stand.server.user("13900139000")!!.master_id = 0
        open(ContestActivity::class.java).see("暂无排名", "未上榜")
    }
}
