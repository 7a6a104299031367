/*
 * Base for Robolectric tests that drive app screens with a logged-in user and a fake WeChat
 * installed. Before each test it starts Stand and logs in. It then reads the signature constant
 * from the WeChat SDK class WXApiImplComm by reflection and installs a com.tencent.mm package that
 * carries it. It also registers Wx at the SDK's provider authority, so queries sent there are
 * captured in the shared args. The helpers open activities, read views, decode QR images and
 * consume the intents, dialogs, toasts and clipboard a step leaves behind.
 */
package com.jalvinor.ui.ui

import android.app.Activity
import android.content.*
import android.content.pm.*
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.*
import com.google.zxing.*
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.jalvinor.Stand
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.RuntimeEnvironment.getApplication as app
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Seeded user logged in; a WeChat the SDK accepts, whose provider records mini-program launches. */
@RunWith(RobolectricTestRunner::class)
abstract class LoggedInWithWeChat {
    @Before fun up() {
        Stand.up(); Stand.login()
        // The value comes from the SDK class itself, so the fake package's signature equals the
        // one that class holds.
        val sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
                .apply { isAccessible = true }.get(null) as String
        val pm = shadowOf(app().packageManager)
        pm.installPackage(PackageInfo().apply { packageName = WX; signatures = arrayOf(Signature(sig)) })
        val ui = ComponentName(WX, "$WX.ui.LauncherUI")
        pm.addActivityIfNotPresent(ui)
        // A main launcher entry lets a launch intent built for the package resolve to LauncherUI.
        pm.addIntentFilterForActivity(ui, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        Robolectric.setupContentProvider(Wx::class.java, "$WX.sdk.comm.provider")
    }
    @After fun down() = Stand.down()

    val me get() = Stand.server.user(Stand.MOBILE)!!
    /**
     * setup() takes the activity through create, start, resume and visible. The controller is
     * returned so a test can later deliver newIntent.
     */
    fun <T : Activity> ctl(c: Class<T>, i: Intent? = null) = Robolectric.buildActivity(c, i).setup()
    fun <T : Activity> open(c: Class<T>, i: Intent? = null): T = ctl(c, i).get()
    fun host() = open(Activity::class.java)
    fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    fun Activity.texts(vararg ids: Int) = ids.map { text(it) }
    fun Activity.web(id: Int): String = shadowOf(findViewById<WebView>(id)).lastLoadDataWithBaseURL?.data ?: ""
    fun Activity.qrOf(id: Int) = (findViewById<ImageView>(id).drawable as BitmapDrawable).bitmap.run {
        val px = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }
        // PURE_BARCODE tells ZXing the bitmap holds only the code. decode throws if no code is
        // found.
        QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(width, height, px))), mapOf(DecodeHintType.PURE_BARCODE to 1)).text
    }
    fun Activity.see(vararg s: String) = Stand.waitFor(s.joinToString()) {
        // Passes once every given string is a substring of some text under the decor view.
        Stand.texts(window.decorView).let { t -> s.all { w -> t.any { w in it } } }
    }
    fun Activity.row(list: Int, i: Int, id: Int = 0): View = findViewById<RecyclerView>(list).run {
        // Scrolling and settling first lets the holder at i be laid out, since !! throws
        // otherwise. An id of 0 returns the whole row.
        scrollToPosition(i); Stand.settle(100)
        findViewHolderForAdapterPosition(i)!!.itemView.let { if (id == 0) it else it.findViewById(id) }
    }
    fun toast(s: String) = Stand.waitFor(s) { Stand.toast() == s }
    /**
     * Peeks until a start is recorded, then takes it off the queue. Each call therefore consumes
     * one intent, so pkg and follow each use one up.
     */
    fun next(): Intent = shadowOf(app()).run { Stand.waitFor("a start") { peekNextStartedActivity() != null }; nextStartedActivity }
    fun pkg() = next().component!!.packageName
    /**
     * Opening with the very intent that was started lets its extras reach the new activity.
     */
    fun <T : Activity> follow(c: Class<T>): T = next().let { Assert.assertEquals(c.name, it.component?.className); open(c, it) }
    fun dialog() = ShadowAlertDialog.getLatestAlertDialog()
    fun said() = shadowOf(dialog()).message.toString()
    fun says(s: String) = Stand.waitFor(s) { dialog() != null && said() == s }
    /**
     * Idling the main looper runs work the click posted before the test goes on.
     */
    fun ok() { dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); shadowOf(Looper.getMainLooper()).idle() }
    fun clip() = (app().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    class Wx : ContentProvider() {
        // Returns no cursor but records the selection arguments, which WithDrawTest reads back
        // through args.
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null.also { args = a?.toList() }
        override fun onCreate() = true
        override fun getType(u: Uri) = null
        override fun insert(u: Uri, v: ContentValues?) = null
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    companion object {
        const val WX = "com.tencent.mm"
        /**
         * Shared by every instance and set only by Wx.query; up and down never clear it.
         */
        var args: List<String>? = null
    }
}
