package com.jalvinor.base

import com.facebook.soloader.SoLoader

/** Robolectric's application for the tests: Fresco's native loader has no library dir on the host. */
class TestBaseApplication : BaseApplication() {
    override fun onCreate() {
        SoLoader.setInTestMode()
        super.onCreate()
    }
}
