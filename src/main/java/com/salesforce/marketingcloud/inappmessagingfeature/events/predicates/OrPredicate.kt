/*
 * Combines child predicates with logical OR, stopping at the first passing child; with no children
 * it fails.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.events.predicates

internal class OrPredicate(private vararg val predicates: Predicate) : Predicate() {

    override fun eval(): Boolean {
        predicates.forEach {
            if (it.passed()) {
                return true
            }
        }
        return false
    }

    override fun predicateString(): String = "Or"
}
