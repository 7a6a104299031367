/*
 * Taps each of the seven tutorial rows, tl0 to tl6, and follows the started intent into the player
 * activity. The player's title must equal the row's only text, back must finish the player, and
 * every row must supply a different http video URL.
 */
package com.jalvinor.ui

import android.content.Intent
import android.view.ViewGroup
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.jalvinor.Stand
import com.jalvinor.ui.ui.XinShouVideoActivity
import com.jalvinor.ui.ui.XinshouVideoPalyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TutorialTest {
    @Test
    fun eachRowPlaysItsLessonAndBackLeaves() {
        Jzvd.CURRENT_JZVD = null // a player left by an earlier test's activity
        val list = Robolectric.buildActivity(XinShouVideoActivity::class.java, Intent()).setup().get()
        val urls = (0..6).map { i ->
            val row = list.findViewById<ViewGroup>(list.resources.getIdentifier("tl$i", "id", list.packageName))
            row.performClick()
            val p = Robolectric.buildActivity(XinshouVideoPalyActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
            val player = p.findViewById<JzvdStd>(R.id.videoplayer)
            assertEquals(Stand.texts(row).single(), player.titleTextView.text)
            p.onBackPressed()
            assertTrue(p.isFinishing)
            player.jzDataSource.currentUrl.toString()
        }
        // Seven distinct http URLs mean no two rows play the same lesson.
        assertEquals(7, urls.filter { it.startsWith("http") }.distinct().size)
    }
}
