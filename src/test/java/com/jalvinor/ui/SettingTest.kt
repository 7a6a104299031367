/*
 * Exercises the settings screen: its cache size label, the clear-cache confirmation, the pages its
 * rows open, and the feedback form's field-by-field checks. Files are written into the app's cache
 * directories before the activity is built, so the size shown at start already includes them.
 */
package com.jalvinor.ui

import android.app.AlertDialog
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.jalvinor.Stand
import com.jalvinor.login.ui.ui.RegisterActivity
import com.jalvinor.ui.ui.FeedBackActivity
import com.jalvinor.ui.ui.ServiceActivity
import com.jalvinor.ui.ui.SettingActivity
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
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingTest {
    private val app get() = RuntimeEnvironment.getApplication()
    @Before fun up() { Stand.up() }
    @After fun down() = Stand.down()

    /**
     * Built fresh on each call, so the cache label reflects the files present at that moment.
     */
    private fun open() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
    private fun SettingActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsAndClearsCacheAndOpensItsPages() {
        File(app.cacheDir, "a").writeBytes(ByteArray(2048))
        val a = open()
        // 2048 bytes are shown as "2.00KB", with two decimals.
        assertEquals("2.00KB", a.text(R.id.cacheView))
        assertEquals("V1.0", a.text(R.id.versionTextView))
        a.findViewById<View>(R.id.cacheLayout).performClick()
        val d = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("确定要清除缓存吗？", shadowOf(d).message)
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After confirming, the main looper is given 100 ms before the label and toast are
        // checked. An empty cache reads "0KB", with no decimals.
        Stand.settle(100)
        assertEquals("0KB", a.text(R.id.cacheView))
        assertEquals("清除成功", Stand.toast())
        // Each click queues one started activity, which is read straight after it, so the list
        // order matches the row order.
        val opened = listOf(R.id.findPasswodLayout, R.id.feedBaclayout, R.id.ystklayout).map {
            a.findViewById<View>(it).performClick()
            shadowOf(a).nextStartedActivity
        }
        assertEquals(listOf(RegisterActivity::class.java, FeedBackActivity::class.java, ServiceActivity::class.java).map { it.name },
                opened.map { it.component!!.className })
        // The privacy page is started with the intent the settings row produced, and its WebView
        // text must arrive through loadDataWithBaseURL.
        val privacy = Robolectric.buildActivity(ServiceActivity::class.java, opened[2]).setup().get()
        assertTrue(shadowOf(privacy.findViewById<WebView>(R.id.serviceWebView)).lastLoadDataWithBaseURL.data.contains("隐私政策"))
    }

    @Test
    fun feedbackRefusesEmptyFieldsThenSends() {
        val a = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        val send = a.findViewById<View>(R.id.feedbackSubmitButton)
        send.performClick()
        assertEquals("请输入标题", Stand.toast())
        // Each pair fills one more field and expects the next prompt. With the title filled the
        // form asks for content, with content filled it asks for a contact, and with all three
        // filled it sends and shows thanks.
        for ((id, msg) in listOf(R.id.feedbackTitleEdit to "请输入反馈内容", R.id.feedbackContentEdit to "请输入联系方式",
                R.id.feedbackPhoneEdit to "感谢您的反馈")) {
            a.findViewById<EditText>(id).setText("1")
            send.performClick()
            Stand.waitFor(msg) { Stand.toast() == msg }
        }
        // Exactly one feedback is stored, and the activity finishes after sending.
        assertEquals("1", Stand.server.feedbacks.single().content)
        assertTrue(a.isFinishing)
    }

    @Test
    fun cacheSizeCountsBothCachesAndIsZeroAfterClearing() {
        // 1 MiB in a subfolder of cacheDir plus 512 KiB in externalCacheDir make 1.5 MiB, shown as
        // "1.50MB". Both directories count, including their subfolders.
        File(app.cacheDir, "d").apply { mkdirs() }.resolve("f").writeBytes(ByteArray(1024 * 1024))
        File(app.externalCacheDir, "g").writeBytes(ByteArray(512 * 1024))
        val a = open()
        assertEquals("1.50MB", a.text(R.id.cacheView))
        // Calling clearCache on the presenter directly must empty both directories and reset the
        // label to "0KB".
        a.mPresenter!!.clearCache(a)
        assertEquals("0KB", a.text(R.id.cacheView))
        assertTrue(app.cacheDir.list()!!.isEmpty() && app.externalCacheDir!!.list()!!.isEmpty())
    }
}
