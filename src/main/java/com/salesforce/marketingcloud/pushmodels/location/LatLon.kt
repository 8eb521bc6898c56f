/*
 * Immutable latitude/longitude pair that can be built from a JSON object and passed through an
 * Android Parcel.
 */
package com.salesforce.marketingcloud.pushmodels.location

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject
import unnamed.OpacityHint

data class LatLon(@JvmField val latitude: Double, @JvmField val longitude: Double) : Parcelable {

    /**
     * getDouble throws JSONException if either key is missing or not numeric.
     */
    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(json.getDouble("latitude"), json.getDouble("longitude"))

    // Method-style accessors next to the public fields
    @OpacityHint
    fun latitude(): Double = latitude

    @OpacityHint
    fun longitude(): Double = longitude

    override fun describeContents(): Int = 0

    /**
     * Writes latitude, then longitude. createFromParcel reads them back in that same order, so the
     * two must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }

    class Creator : Parcelable.Creator<LatLon> {
        override fun createFromParcel(parcel: Parcel) = LatLon(
            parcel.readDouble(), parcel.readDouble()
        )

        override fun newArray(i: Int) = arrayOfNulls<LatLon>(i)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LatLon> = Creator()

        /**
         * Returns null for a null object instead of throwing.
         */
        @JvmStatic
        fun fromJson(jsonObject: JSONObject?) = jsonObject?.let { LatLon(jsonObject) }
    }
}
