/*
 * Tests the update check started from SettingActivity against the version object in the server
 * config held by Stand. Each test edits that object (versions, type, url, status, msg) before
 * tapping versionLayout, then checks the dialog, toast, download progress or started intent that
 * follows. One test swaps RxJava schedulers, which is why down resets RxJavaPlugins.
 */
package com.jalvinor.version

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.ProgressBar
import com.google.gson.JsonNull
import com.jalvinor.Stand
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.ui.ui.SettingActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VersionTest {
    private lateinit var a: SettingActivity
    /**
     * Read afresh on each use, so addProperty edits the live config object.
     */
    private val version get() = Stand.server.config.getAsJsonObject("version")
    @Before fun up() { Stand.up(); a = Robolectric.buildActivity(SettingActivity::class.java).setup().get() }
    /**
     * The reset keeps scheduler handlers set by one test from leaking into the next.
     */
    @After fun down() { Stand.down(); RxJavaPlugins.reset() }

    private fun check() = a.findViewById<View>(R.id.versionLayout).performClick()

    private fun dialog(): AlertDialog {
        val old = ShadowAlertDialog.getLatestAlertDialog()
        check()
        // The previous dialog is remembered because the latest one stays recorded. In a loop, only
        // a different instance proves that a new check produced it.
        Stand.waitFor("update dialog") { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !== old } }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun newerVersionDownloadsAndInstalls() {
        val d = dialog()
        assertEquals("1. 修复已知问题\n2. 优化视频播放", shadowOf(d).message)
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        Stand.waitFor("install") { app.peekNextStartedActivity() != null }
        // The APK MIME type marks the started intent as an install request.
        assertEquals("application/vnd.android.package-archive", app.nextStartedActivity.type)
        assertTrue(ShadowDialog.getShownDialogs().any { it.findViewById<ProgressBar>(R.id.progress)?.max == 4096 })
        // The settings screen finishes once the install starts.
        assertTrue(a.isFinishing)
    }

    @Test
    fun onlyAHigherVersionCodeOffersTheUpdate() {
        // Both 0 and 1 must report up to date, so no dialog is ever recorded.
        for (v in 0..1) {
            version.addProperty("versions", v)
            check()
            Stand.waitFor("up to date") { Stand.toast() == "已是最新版本" }
            // Clearing toasts makes the next wait need a new toast, not the one from the previous
            // round.
            ShadowToast.reset()
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun forcedUpdateExitsWhileOthersOnlyCancel() {
        // Type 3 runs first because type 1 finishes the activity, which would spoil any later
        // round.
        for (type in listOf(3, 1)) {
            version.addProperty("type", type)
            val no = dialog().getButton(AlertDialog.BUTTON_NEGATIVE)
            assertEquals(if (type == 1) "退出应用" else "取消", no.text)
            no.performClick()
            Stand.settle(50)
            assertEquals(type == 1, a.isFinishing)
        }
        // Only the exit path starts an activity, and that intent has the home category.
        assertTrue(shadowOf(a).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
    }

    @Test
    fun aFailedDownloadClosesItsProgress() {
        // A file missing on the server makes the download fail.
        version.addProperty("url", GlobalConfig.BASE_URL + "none.apk")
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        fun progress() = ShadowDialog.getShownDialogs().filter { it.findViewById<ProgressBar>(R.id.progress) != null }
        // Passes after a progress dialog has been shown and none of them is still showing.
        Stand.waitFor("download failed") { progress().isNotEmpty() && progress().none { it.isShowing } }
    }

    @Test
    fun withoutNetworkTheCheckCancelsOnce() {
        val clock = TestScheduler()
        // The computation scheduler becomes a virtual clock, and IO work runs at once on the
        // calling thread, so nothing runs until the clock is advanced.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // A null active network makes the device look offline.
        shadowOf(a.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        var cancels = 0
        VersionHelper.checkUpdtatVersion(a, object : VersionHelper.VersionCallback {
            override fun exitApp() {}
            override fun cancleUpdata() { cancels++ }
            override fun exchangeNet() {}
            override fun noUpdata() {}
        })
        // Runs every computation task due within 9 virtual seconds. The count then shows that
        // cancleUpdata ran once, not once per tick.
        clock.advanceTimeBy(9, TimeUnit.SECONDS); Stand.settle(100)
        assertEquals(1, cancels)
    }

    @Test
    fun failedCheckSwitchesToTheSecondAddress() {
        val first = GlobalConfig.BASE_URL
        version.addProperty("status", 0); version.add("msg", JsonNull.INSTANCE) // a refusal without a message
        check()
        // A refusal from the first address moves BASE_URL to BASE_URL_2.
        Stand.waitFor("second address") { GlobalConfig.BASE_URL == GlobalConfig.BASE_URL_2 }
        GlobalConfig.BASE_URL = first
        // With the address restored and the server stopped, the second check fails on the network
        // instead.
        Stand.server.stop()
        check()
        Stand.waitFor("second address") { GlobalConfig.BASE_URL == GlobalConfig.BASE_URL_2 }
        assertTrue(Stand.toast()!!.startsWith("新版本检测中:"))
    }
}
