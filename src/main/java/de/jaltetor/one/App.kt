/*
 * On process start, launches Koin with the network, data and app modules and then configures the
 * Marketing Cloud SDK with push and in-app messaging. Koin has to start first, because the code
 * after it resolves NotificationChannelController from Koin before the SDK is configured.
 */
package de.jaltetor.one

import android.app.Application
import com.prirador.shared.di.dataModule
import com.salesforce.marketingcloud.inappmessagingfeature.config.InAppMessagingFeatureConfig
import com.salesforce.marketingcloud.pushfeature.config.PushFeatureConfig
import com.salesforce.marketingcloud.pushfeature.notifications.NotificationCustomizationOptions
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkModuleConfig
import de.jaltetor.one.util.controller.NotificationChannelController
import de.jaltetor.one.util.helper.DeeplinkHelper
import org.koin.android.ext.android.get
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
        // Must come before any get() call, because get() resolves from the Koin context started
        // here.
        startKoin {
            androidContext(this@App)
            modules(networkModule, dataModule, appModule)
        }

        // Salesforce push: messages are posted in the app's push channel and their links open in the app; in-app messages
        get<NotificationChannelController>()
        // The controller is resolved from Koin but not kept. SFMCSdk.configure receives the
        // application as its context.
        SFMCSdk.configure(this, SFMCSdkModuleConfig.build {
            // The channel lambda ignores both arguments, so every push goes to PUSH_CHANNEL_ID
            // with the ic_wiwo_logo small icon. The URL handler ignores its third argument.
            pushFeatureModuleConfig = PushFeatureConfig.builder().setNotificationCustomizationOptions(
                NotificationCustomizationOptions.create(R.drawable.ic_wiwo_logo) { _, _ -> NotificationChannelController.PUSH_CHANNEL_ID }
            ).setUrlHandler { context, url, _ -> DeeplinkHelper.openInAppIntent(context, url) }.build()
            // In-app messaging runs with the builder's defaults.
            inAppMessagingFeatureModuleConfig = InAppMessagingFeatureConfig.builder().build()
        })
    }
}
