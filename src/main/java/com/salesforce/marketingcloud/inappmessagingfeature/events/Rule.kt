package com.salesforce.marketingcloud.inappmessagingfeature.events

import com.salesforce.marketingcloud.inappmessagingfeature.events.predicates.BooleanPredicate
import com.salesforce.marketingcloud.inappmessagingfeature.events.predicates.DoublePredicate
import com.salesforce.marketingcloud.inappmessagingfeature.events.predicates.IntPredicate
import com.salesforce.marketingcloud.inappmessagingfeature.events.predicates.Predicate
import com.salesforce.marketingcloud.inappmessagingfeature.events.predicates.StringPredicate
import org.json.JSONException
import org.json.JSONObject

/**
 * One condition of a [Trigger]: the event attribute [key] compared with [value] by [operator], both
 * read as [valueType] ("string", "int", "double" or "bool").
 */
data class Rule internal constructor(val key: String, val operator: Operator, val value: Any?, val valueType: String) {

    enum class Operator { EQ, NEQ, LT, GT, LTEQ, GTEQ, REGEX }

    /** An attribute the event lacks compares as null, which fails every operator. */
    internal fun predicate(attributes: Map<String, Any>): Predicate {
        // A key the event lacks reads as null here, and the chosen predicate receives that null.
        val lhs = attributes[key]
        // Any valueType other than "int", "double" or "bool" compares as a string, including an
        // unknown or misspelt one.
        return when (valueType) {
            "int" -> IntPredicate(lhs, operator, value)
            "double" -> DoublePredicate(lhs, operator, value)
            "bool" -> BooleanPredicate(lhs, operator, value)
            else -> StringPredicate(lhs, operator, value)
        }
    }

    /**
     * A null value leaves "value" out of the JSON, and fromJson reads its absence back as null.
     */
    @Throws(JSONException::class)
    fun toJson(): JSONObject = JSONObject().put("key", key).put("operator", operator.name).put("value", value).put("valueType", valueType)

    companion object {
        // An unknown operator name makes valueOf throw IllegalArgumentException, not
        // JSONException. A missing valueType reads as "string".
        @Throws(JSONException::class)
        fun fromJson(json: JSONObject) = Rule(
            json.getString("key"),
            Operator.valueOf(json.getString("operator")),
            json.opt("value"),
            json.optString("valueType", "string"),
        )
    }
}
