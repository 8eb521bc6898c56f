package com.mibefen.sdk.adapter

/** What a publisher registers for a custom ad network (SdkSettings.registerAdNetwork): the network's version. */
interface AdQualityAdNetworkProtocol {
    /**
     * The custom network SDK's version string as the publisher reports it.
     */
    val adNetworkVersion: String
}
