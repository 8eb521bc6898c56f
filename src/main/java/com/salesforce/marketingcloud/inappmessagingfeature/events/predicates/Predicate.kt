/*
 * Base of the predicate tree: subclasses supply eval and a label, while passed caches the first
 * eval result and logs pass or fail on every call.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.events.predicates

import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger

internal abstract class Predicate {

    // Evaluated once, on first use
    private val result: Boolean by lazy { eval() }

    abstract fun eval(): Boolean

    fun passed(): Boolean = result.also {
        SdkLogger.IAM.d(TAG) { "${predicateString()} ${if (it) "passed" else "failed"}" }
    }

    abstract fun predicateString(): String


    companion object {
        private const val TAG = "Predicate"

        /**
         * Fixed-outcome constants; being shared instances, their cached result is computed once
         * and reused by every caller.
         */
        val PASSING_PREDICATE: Predicate = object : Predicate() {
            override fun eval(): Boolean = true
            override fun predicateString(): String = "true"
        }

        val FAILING_PREDICATE: Predicate = object : Predicate() {
            override fun eval(): Boolean = false
            override fun predicateString(): String = "false"
        }
    }
}
