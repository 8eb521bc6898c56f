/*
 * Compares two values as booleans. It accepts Boolean values, or the strings true and false in any
 * case; any other value converts to null, and the comparison then fails.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.events.predicates

import com.salesforce.marketingcloud.inappmessagingfeature.events.Rule

import unnamed.InsetsListenerAdapter

internal class BooleanPredicate(lhs: Any?, operator: Rule.Operator, rhs: Any?) :
    ValuePredicate<Boolean>(lhs = lhs, operator = operator, rhs = rhs) {

    override fun convert(value: Any?): Boolean? {
        return when (value) {
            is Boolean -> value
            is String -> when {
                value.equals("true", ignoreCase = true) -> true
                value.equals("false", ignoreCase = true) -> false
                else -> null
            }

            else -> null
        }
    }

    /**
     * Only EQ and NEQ apply; other operators go to InsetsListenerAdapter.unsupportedOperator and
     * yield false. Example: "TRUE" EQ true passes, "yes" EQ true fails.
     */
    override fun eval(lhs: Boolean?, operator: Rule.Operator, rhs: Boolean?): Boolean {
        if (lhs == null || rhs == null) return false
        return when (operator) {
            Rule.Operator.EQ -> lhs == rhs
            Rule.Operator.NEQ -> lhs != rhs
            else -> false.also {
                InsetsListenerAdapter.unsupportedOperator(
                    operator,
                    " not supported for Boolean data types."
                )
            }
        }
    }
}
