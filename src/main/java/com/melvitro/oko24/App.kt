package com.melvitro.oko24

import android.app.Application
import android.util.Log
import com.melvitro.oko24.di.appModule
import com.melvitro.oko24.utils.CrashlyticsTree
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber

class App : Application() {

    override fun onCreate() {
        super.onCreate()

        // Koin starts in Application.onCreate, before any activity exists, so appModule bindings
        // can be resolved everywhere.
        startKoin {
            androidContext(this@App)
            modules(appModule)
        }

        // Plain logcat tree, never planted; Crashlytics is used instead.
        if (false) {
            Timber.plant(object : Timber.Tree() {
                // Logs every message at debug level, whatever its priority.
                override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                    Log.d("Debug!!", message)
                }
            })
        }

        // Only tree planted, in every build; Timber calls made before this line go nowhere.
        Timber.plant(CrashlyticsTree())
    }
}
