// Stand-in for AppLovin MAX's adapter response parameters (not served here): the bid response and server
// parameters the ad-quality SDK's MAX helper reads from a found parameters object.
package com.applovin.mediation.adapter.parameters

import android.os.Bundle

interface MaxAdapterResponseParameters {
    val bidResponse: String?
    val serverParameters: Bundle?
}
