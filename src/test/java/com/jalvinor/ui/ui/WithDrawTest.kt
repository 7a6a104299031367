/*
 * Tests the withdraw flow against the seeded user, whose balance starts at 12.5. It covers amount
 * choice, submit, refusal on low balance, the WeChat bind prompt, and a voucher chosen on
 * MyCardActivity and returned through newIntent. Each test opens WithDrawActivity with the intent
 * that newInstance itself starts.
 */
package com.jalvinor.ui.ui

import android.widget.Button
import com.jalvinor.Stand
import com.jalvinor.ui.R
import org.junit.Assert.*
import org.junit.Test

class WithDrawTest : LoggedInWithWeChat() {
    /**
     * newInstance starts the screen from a plain host, and next returns that exact intent for the
     * test to open.
     */
    private fun withDraw() = WithDrawActivity.newInstance(host()).let { next() }

    @Test
    fun withdrawChecksBalanceSubmitsAndBindsWechat() {
        me.wechat_bound = true
        var w = open(WithDrawActivity::class.java, withDraw())
        w.see("12.5", "1元", "50元", "微信提现", "请选择现金券", "立即提现")
        val submit = w.findViewById<Button>(R.id.submitButton)
        w.row(R.id.recyclerview, 3).performClick()
        // Row 3 is 20元, more than the 12.5 balance, so the button reads 余额不足 and is disabled.
        assertEquals(listOf("20元", "余额不足", "false"), listOf(w.text(R.id.withdrawMoneyView), submit.text, "${submit.isEnabled}"))
        w.row(R.id.recyclerview, 2).performClick()
        assertTrue(submit.isEnabled)
        submit.performClick()
        says("提现申请已提交，请等待审核")
        ok()
        assertTrue(w.isFinishing)
        // 12.5 minus the 10元 of row 2 leaves 2.5, matching the -10.00元 bill.
        assertEquals(2.5, me.balance, 0.001)
        w.click(R.id.withdrawBillView)
        follow(WithDrawBillActivity::class.java).see("微信提现", "-10.00元", "审核中")

        w = open(WithDrawActivity::class.java, withDraw())
        w.see("2.5")
        // Lowered on the server after the screen showed 2.5, so the refusal comes only when
        // submitting.
        me.balance = 0.5
        w.click(R.id.submitButton)
        says("余额不足")

        me.wechat_bound = false
        open(WithDrawActivity::class.java, withDraw())
        says("请先绑定微信后再提现")
        ok()
        // These are the second and third arguments the app passed in its query to the fake WeChat
        // provider.
        assertEquals(listOf("gh_000000000000", "pages/apple/apple?str=10001"), args!!.subList(1, 3))
    }

    @Test
    fun aChosenVoucherComesBackAndIsSpentOnce() {
        me.wechat_bound = true
        // The controller is kept so the intent MyCardActivity starts can be delivered back with
        // newIntent.
        val c = ctl(WithDrawActivity::class.java, withDraw())
        val w = c.get()
        w.see("12.5")
        w.click(R.id.cardLayout)
        val card = follow(MyCardActivity::class.java)
        card.see("新人现金券", "领取")
        card.row(R.id.recyclerview, 0, R.id.actionView).performClick()
        card.see("已领取")
        card.click(R.id.mineTabView)
        card.see("去使用")
        card.row(R.id.recyclerview, 0, R.id.actionView).performClick()
        assertTrue(card.isFinishing)
        c.newIntent(next())
        assertEquals("新人现金券", w.text(R.id.cardTitleView))
        w.click(R.id.submitButton)
        says("提现申请已提交，请等待审核")
        assertEquals("含现金券1元", me.bills[0].remark)
        w.click(R.id.submitButton)
        // The voucher was spent by the first submit, so a second one is refused and the card list
        // is empty.
        says("现金券不可用")
        open(MyCardActivity::class.java).apply { click(R.id.mineTabView); see("暂无现金券") }
    }
}
