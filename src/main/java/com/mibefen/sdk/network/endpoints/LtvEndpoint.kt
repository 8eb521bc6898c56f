/*
 * Builds the request body and address for posting a batch of ad records along with session
 * metadata. p() serializes ltvAds through a parser that carries the createFactory() serializer.
 * That serializer removes -1 numbers and empty sets from each serialized ad. p() then places the
 * result under "ads" next to the metadata fields and passes the object to eo's a(...). q() joins
 * two configurable values, each with a built-in default, into an https address.
 */
package com.mibefen.sdk.network.endpoints

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.features.ltv.LtvAd
import com.mibefen.sdk.engine.features.ltv.LtvMetaData

import java.lang.reflect.Type

import org.json.JSONArray
import org.json.JSONObject

import p.haeg.w.eo
import p.haeg.w.j5_2

import p6.o_2
import p6.q_2
import p6.r_2
import p6.t_2
import p6.u
import p6.v_2

import s6.h
import s6.s_2

class LtvEndpoint<T>(
    @JvmField val ltvMetaData: LtvMetaData,
    @JvmField val ltvAds: List<LtvAd>
) : j5_2<T>() {

    // Serializes the list and drops -1 numbers and empty sets from every serialized ad object
    fun createFactory(): v_2<List<*>> = v_2 { element: List<*>?, _: Type, context: u ->
        val gson = ((context as p0.p_2).e as s_2).b

        // A null list yields r_2.d instead of a serialized tree, and the pruning below still runs
        // on that value.
        if (element == null) {
            r_2.d
        } else {
            val writer = h()
            gson.k(element, element::class.java, writer)
            writer.S()
        }.apply {
            // Prunes each element of the serialized array in place by removing matching entries
            // from that element's entry map.
            g().d.forEach {
                it.i().d.entries.removeAll { entry ->
                    when {
                        // Only Int -1 and Long -1 are removed; a Double -1.0 is kept because no
                        // other numeric type is matched.
                        entry.value is t_2 && (entry.value as t_2).d is Number ->
                            when (val value = entry.value.j()) {
                                is Int -> value == -1
                                is Long -> value == -1L
                                else -> false
                            }

                        entry.value is Set<*> -> (entry.value as Set<*>).isEmpty()
                        else -> false
                    }
                }
            }
        }
    }

    override fun p(): JSONObject {
        val parser = o_2()
        // The factory is handed to the parser before a() is called to produce the serializer used
        // below.
        parser.b(createFactory())

        val writer = h()
        parser.a().k(
            ltvAds,
            PostDataJsonArrayType().type,
            writer
        )
        val gson = writer.S()

        val encryptedData = eo(null as String?, null as AdSdk?)

        val postParams = JSONObject()
        postParams.put("start_session", ltvMetaData.start_session)
        postParams.put("end_session", ltvMetaData.end_session)
        postParams.put("duration", ltvMetaData.duration)
        postParams.put("threshold_time", ltvMetaData.threshold_time)
        // This counts the ads in ltvAds; pruning removes fields, not ads, so the count matches the
        // array.
        postParams.put("number_of_ads", ltvAds.size)
        postParams.put("schema_ver", "1.0.0")
        // The serialized tree is turned into text and parsed again, so "ads" holds an org.json
        // array.
        postParams.put("ads", JSONArray(gson.toString()))
        return encryptedData.a(false, false, false, "json", postParams)
    }

    override fun q(): String {
        val the = p.haeg.w.h.a
        // The address is "https:" followed by the apiUrl value and then the ltvEndpoint path, each
        // falling back to the default shown.
        return "https:" + the.d()
            .a("apiUrl", "//gw.sdkgateway.example/api/") + the.d()
            .a("ltvEndpoint", "v1/sdkltv")
    }
}
