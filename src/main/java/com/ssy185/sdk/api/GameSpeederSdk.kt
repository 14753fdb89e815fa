package com.ssy185.sdk.api

import _sg.lifecycle.ActivityTracker
import android.app.Application
import app.dispatch.DispatchTask

/**
 * The SDK's start: the game calls init once with its application.
 */
object GameSpeederSdk {
    /**
     * 0 once the server has accepted the token.
     */
    @JvmField var tokenState = -1
    var speedEnabled = true

    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(ActivityTracker)
        // Set before any activity resumes, so getContext works during the token check.
        ActivityTracker.currentContext = application
        // The check runs through DispatchTask with the application as its context.
        DispatchTask(TokenVerifier(application), application).run()
    }

    fun disableSpeed() {
        speedEnabled = false
    }
}
