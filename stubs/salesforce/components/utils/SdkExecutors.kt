// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt): the SDK's background
// threads for disk and network work.
package com.salesforce.marketingcloud.sfmcsdk.components.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class SdkExecutors(
    val diskIO: ExecutorService = Executors.newSingleThreadExecutor { Thread(it, "sfmcsdk-disk").apply { isDaemon = true } },
    val networkIO: ExecutorService = Executors.newFixedThreadPool(2) { Thread(it, "sfmcsdk-network").apply { isDaemon = true } }
)
