package com.mibefen.sdk.engine.listeners

/** The publisher's listener for rewarded ads being shown and hidden. */
interface AHRewardedAdDisplayListener
