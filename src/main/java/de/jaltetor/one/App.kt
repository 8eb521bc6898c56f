package de.jaltetor.one

import android.app.Application
import com.prirador.shared.di.dataModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import unnamed.appModule
import unnamed.networkModule

/**
 * The application: starts Koin with the modules the code defines.
 */
open class App : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@App)
            modules(networkModule, dataModule, appModule)
        }
    }
}
