/*
 * Robolectric's setup() takes MainActivity through create, start and resume, and the test only
 * checks that the resulting layout contains the mViewPager view.
 */
package com.jalvinor.ui

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun launcherStartsAndResumes() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(controller.get().findViewById<android.view.View>(R.id.mViewPager) != null)
    }
}
