/*
 * Checks the invite screen and master binding for the logged-in user 10001. The invite test adds
 * apprentices, then follows each button to its share, clipboard, poster or next screen. The
 * binding test feeds a series of ids into one field and expects a specific toast for each.
 */
package com.jalvinor.ui.ui

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import com.jalvinor.Stand
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.share.constants.SharePluginConfig
import com.jalvinor.ui.R
import org.junit.Assert.*
import org.junit.Test
import server.User

class InviteTest : LoggedInWithWeChat() {
    @Test
    fun inviteShowsFiguresSharesAndLeadsOn() {
        val url = GlobalConfig.BASE_URL + "invite.html?invite_code=10001"
        // Ten added apprentices of 10001 join the one already in the fixture, giving the 11
        // recruits shown and listed.
        repeat(10) { Stand.server.users.add(User(20000 + it, "1360000000$it", master_id = 10001)) }
        val a = open(InviteActivity::class.java)
        a.see("暂无师傅,去绑定")
        assertEquals(listOf("11", "0", "0.50"), a.texts(R.id.invite_1_view, R.id.invite_2_view, R.id.invite_3_view))
        a.click(R.id.copyView)
        val msg = said()
        assertTrue(msg, "【分享赚】" in msg)
        ok()
        // The clipboard holds the shown message and the invite URL, joined by a semicolon.
        assertEquals("$msg;$url", clip())
        a.click(R.id.wcShareLayout)
        assertEquals(WX, pkg())
        a.click(R.id.wcfriendLayout)
        // Sharing to friends appends &from=friend to the same URL.
        assertTrue("$url&from=friend" in next().getStringExtra(Intent.EXTRA_TEXT)!!)
        a.click(R.id.posterView)
        assertEquals(url, follow(InviteFaceActivity::class.java).qrOf(R.id.posterQrView))
        a.click(R.id.apprenticeListView)
        // Row 10 is the eleventh apprentice, and the masked phone 139****9000 must be on screen.
        follow(ApprenticeListActivity::class.java).apply { see("共11个徒弟"); row(R.id.recyclerview, 10); see("139****9000") }
        a.click(R.id.moneyLayout)
        follow(WalletActivity::class.java)
        a.click(R.id.first_user_view)
        follow(TeacherActivity::class.java)
        a.click(R.id.descriptionView)
        val p = follow(ProblemActivity::class.java)
        p.see("怎样邀请徒弟？")
        p.findViewById<RecyclerView>(R.id.problemRecyclerView).getChildAt(0).performClick()
        Stand.waitFor { "好友注册时填写你的ID" in p.web(R.id.problemWebView) }
        // Each shareTypeButton tap flips SharePluginConfig.shareType, first to 2 and then back to
        // 1.
        assertEquals(listOf(2, 1), (1..2).map { a.click(R.id.shareTypeButton); SharePluginConfig.shareType })
        // onRefresh reloads the user, so a master set on the server appears without reopening the
        // screen.
        me.master_id = 10000
        a.onRefresh()
        a.see("10000")
    }

    @Test
    fun bindingAMasterRefusesEmptyOwnUnknownApprenticeAndSecond() {
        val t = open(TeacherActivity::class.java)
        // The same field is reused for every case. An empty id, the user's own id, an unknown id
        // and an apprentice's id are each refused; 10000 binds; a later bind is refused because a
        // master already exists.
        for ((id, msg) in listOf("" to "请输入师傅ID", "10001" to "不能绑定自己为师傅", "99999" to "师傅ID不存在",
                "10002" to "不能绑定自己的徒弟为师傅", "10000" to "绑定成功", "10002" to "已经绑定过师傅了")) {
            t.findViewById<EditText>(R.id.teacherIdEdit).setText(id)
            t.click(R.id.teacherBindButton)
            toast(msg)
        }
        // A successful bind finishes the screen, and the reopened invite screen shows the master
        // id.
        assertTrue(t.isFinishing)
        open(InviteActivity::class.java).see("10000")
    }
}
