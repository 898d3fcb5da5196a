/*
 * Keeps the running application in a companion property, set when onCreate runs.
 */
package com.ixtavia.IXTAVIA.app

import android.app.Application

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        application = this
    }

    companion object {
        lateinit var application: App
    }
}
