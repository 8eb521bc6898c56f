/*
 * Compares two values as integers using the six ordering operators after converting each side; a
 * null on either side makes the comparison fail.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.events.predicates

import com.salesforce.marketingcloud.inappmessagingfeature.events.Rule

import unnamed.InsetsListenerAdapter

internal class IntPredicate(lhs: Any?, operator: Rule.Operator, rhs: Any?) :
    ValuePredicate<Int>(lhs = lhs, operator = operator, rhs = rhs) {

    /**
     * Non-Int numbers truncate toward zero through toInt, so 3.9 becomes 3 and 3.9 EQ 3 passes,
     * while the string "3.9" fails toIntOrNull and yields null.
     */
    override fun convert(value: Any?): Int? {
        return when (value) {
            is Int -> value
            is Number -> value.toInt()
            is String -> value.toIntOrNull()
            else -> null
        }
    }

    override fun eval(lhs: Int?, operator: Rule.Operator, rhs: Int?): Boolean {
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
                    " not supported for Integer data types."
                )
            }
        }
    }
}
