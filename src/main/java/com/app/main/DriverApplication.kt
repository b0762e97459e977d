package com.app.main

import android.app.Application
import com.common.utils.appContext

/**
 * Gives the stores (PrefsStore, SpStore) and the toasts their context.
 */
class DriverApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Must run before any store or toast reads the lateinit appContext.
        appContext = this
    }
}
