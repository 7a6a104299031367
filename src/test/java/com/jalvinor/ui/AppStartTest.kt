/*
 * Opens MainActivity against the local server and walks through what a user meets first: the video
 * tab with its categories, a dialog from the image view, a three-page guide, and the double back
 * press to exit. Along the way it prints the visible texts of the screen.
 */
package com.jalvinor.ui

import android.view.KeyEvent
import android.view.View
import com.jalvinor.Stand
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The start as its users see it; also the README's start command, which prints the screen. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Before fun up() { Stand.up() }
    @After fun down() = Stand.down()

    @Test
    fun startShowsVideoTabBookGuideAndExits() {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // imageView can be null until the data has arrived, so the wait covers both conditions.
        Stand.waitFor("video tab with its categories") { "搞笑" in Stand.texts(a.window.decorView) && a.imageView != null }
        println("SCREEN: " + Stand.texts(a.window.decorView).joinToString(" | "))
        // The start-up data must have set wc_bind to 1, and the first page must be selected.
        assertEquals(1, com.jalvinor.base.config.GlobalConfig.wc_bind)
        assertEquals(0, a.findViewById<android.support.v4.view.ViewPager>(R.id.mViewPager).currentItem)

        a.imageView!!.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        a.guideIconView!!.performClick()
        val guide = ShadowDialog.getLatestDialog()
        val page = guide.findViewById<View>(R.id.guideImageView).parent as View
        // Two taps on the guide page keep it open; the third closes it.
        repeat(2) { page.performClick() }
        assertTrue(guide.isShowing)
        page.performClick()
        assertFalse(guide.isShowing)

        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // The first back press only shows the exit toast; a second one finishes the activity.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertEquals(a.getString(R.string.app_exit) + a.getString(R.string.app_name), Stand.toast())
        assertFalse(a.isFinishing)
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(a.isFinishing)
    }
}
