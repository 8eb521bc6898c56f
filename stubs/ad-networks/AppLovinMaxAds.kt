// Stand-in for AppLovin MAX's banner view (not served here): the ad-quality SDK's MAX helper only checks a view's
// type before it reads the view's listener by reflection.
package com.applovin.mediation.ads

import android.content.Context
import android.widget.RelativeLayout

class MaxAdView(context: Context) : RelativeLayout(context)
