package com.salesforce.marketingcloud.inappmessagingfeature.events

import com.salesforce.marketingcloud.inappmessagingfeature.events.predicates.AndPredicate
import com.salesforce.marketingcloud.inappmessagingfeature.events.predicates.OrPredicate
import com.salesforce.marketingcloud.inappmessagingfeature.events.predicates.Predicate
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Fires its [outcomes] (the in-app messages to show) when an event named [key] arrives whose
 * attributes pass its [rules]: all of them, or any of them when [match] is "any". A trigger
 * without rules fires on every event of its name.
 */
data class Trigger internal constructor(
    val id: String,
    val key: String,
    val match: String,
    internal val rules: List<Rule>,
    internal val outcomes: List<Outcome>,
    val source: Event.Producer,
) {

    internal fun predicate(attributes: Map<String, Any>): Predicate {
        if (rules.isEmpty()) return Predicate.PASSING_PREDICATE
        val predicates = rules.map { it.predicate(attributes) }.toTypedArray()
        // Only the exact string "any" gives OR. "all", a missing match or any other value gives
        // AND.
        return if (match == "any") OrPredicate(*predicates) else AndPredicate(*predicates)
    }

    /**
     * The source is not written, so fromJson must be given it again by the caller.
     */
    @Throws(JSONException::class)
    internal fun toJson(): JSONObject = JSONObject()
        .put("id", id)
        .put("key", key)
        .put("match", match)
        .put("rules", JSONArray(rules.map { it.toJson() }))
        .put("outcomes", JSONArray(outcomes.map { it.toJson() }))

    companion object {
        @Throws(JSONException::class)
        internal fun fromJson(json: JSONObject, source: Event.Producer): Trigger {
            // Rules are optional and a missing array means none, so the trigger fires on every
            // event of its key. Outcomes are required, and getJSONArray throws JSONException when
            // the key is absent.
            val rules = json.optJSONArray("rules") ?: JSONArray()
            val outcomes = json.getJSONArray("outcomes")
            // A missing "match" defaults to "all", so every rule must pass.
            return Trigger(
                json.getString("id"),
                json.getString("key"),
                json.optString("match", "all"),
                (0 until rules.length()).map { Rule.fromJson(rules.getJSONObject(it)) },
                (0 until outcomes.length()).map { Outcome(outcomes.getJSONObject(it)) },
                source,
            )
        }
    }
}
