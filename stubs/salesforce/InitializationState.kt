// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt).
package com.salesforce.marketingcloud.sfmcsdk

enum class InitializationState { NOT_INITIALIZED, INITIALIZING, READY }
