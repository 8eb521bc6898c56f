/*
 * Combines child predicates with logical AND, stopping at the first failing child; with no
 * children it passes.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.events.predicates

internal class AndPredicate(private vararg val predicates: Predicate) : Predicate() {

    override fun eval(): Boolean {
        predicates.forEach {
            if (!it.passed()) {
                return false
            }
        }
        return true
    }

    override fun predicateString(): String = "And"
}
