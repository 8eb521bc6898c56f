// Stand-in for AppLovin MAX's internal ad classes (not served here): the ad-quality SDK's MAX helper names them
// only as types to find by reflection (the banner view's implementation, the full-screen ad's implementation).
package com.applovin.impl.mediation.ads

class MaxAdViewImpl

class MaxFullscreenAdImpl
