/*
 * Compares two values as strings: non-strings convert through toString, EQ and NEQ ignore case,
 * and REGEX searches the left side using the right as pattern.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.events.predicates

import com.salesforce.marketingcloud.inappmessagingfeature.events.Rule

import unnamed.InsetsListenerAdapter

internal class StringPredicate(lhs: Any?, operator: Rule.Operator, rhs: Any?) :
    ValuePredicate<String>(lhs = lhs, operator = operator, rhs = rhs) {

    /**
     * Example: 5 EQ "5" passes because 5 converts to "5".
     */
    override fun convert(value: Any?): String? {
        return when (value) {
            is String -> value
            null -> null
            else -> value.toString()
        }
    }

    override fun eval(lhs: String?, operator: Rule.Operator, rhs: String?): Boolean {
        if (lhs == null || rhs == null) return false
        return when (operator) {
            Rule.Operator.EQ -> lhs.equals(rhs, ignoreCase = true)
            Rule.Operator.NEQ -> !lhs.equals(rhs, ignoreCase = true)
            // Matches anywhere in lhs, so pattern "b" passes for "abc"; an invalid pattern throws,
            // which ValuePredicate.eval catches as false.
            Rule.Operator.REGEX -> rhs.toRegex().containsMatchIn(lhs)
            else -> false.also {
                InsetsListenerAdapter.unsupportedOperator(
                    operator,
                    " not supported for String data types."
                )
            }
        }
    }

}
