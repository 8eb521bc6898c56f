package com.mibefen.sdk.adapter

import com.mibefen.sdk.engine.AdSdk
import p.haeg.adnetwork.AdapterVersionInfo

/** Told which integrated ad networks run an SDK version the adapters do not support. */
fun interface AdapterMismatchListener {
    /**
     * The whole map arrives in one call, keyed by network.
     */
    fun onAdapterMismatchDone(mismatches: Map<AdSdk, AdapterVersionInfo>)
}
