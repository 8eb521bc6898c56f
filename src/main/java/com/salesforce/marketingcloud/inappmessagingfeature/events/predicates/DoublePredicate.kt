package com.salesforce.marketingcloud.inappmessagingfeature.events.predicates

import com.salesforce.marketingcloud.inappmessagingfeature.events.Rule

import unnamed.InsetsListenerAdapter

internal class DoublePredicate(lhs: Any?, operator: Rule.Operator, rhs: Any?) :
    ValuePredicate<Double>(lhs = lhs, operator = operator, rhs = rhs) {

    /**
     * Unparseable strings such as "abc" and all non-number types convert to null, which makes eval
     * return false.
     */
    override fun convert(value: Any?): Double? {
        return when (value) {
            is Double -> value
            is Number -> value.toDouble()
            is String -> value.toDoubleOrNull()
            else -> null
        }
    }

    override fun eval(lhs: Double?, operator: Rule.Operator, rhs: Double?): Boolean {
        if (lhs == null || rhs == null) return false
        return when (operator) {
            Rule.Operator.EQ -> lhs == rhs
            Rule.Operator.NEQ -> lhs != rhs
            Rule.Operator.LT -> lhs < rhs
            Rule.Operator.GT -> lhs > rhs
            Rule.Operator.LTEQ -> lhs <= rhs
            Rule.Operator.GTEQ -> lhs >= rhs
            else -> false.also {
                InsetsListenerAdapter.unsupportedOperator(
                    operator,
                    " not supported for Double data types."
                )
            }
        }
    }
}
