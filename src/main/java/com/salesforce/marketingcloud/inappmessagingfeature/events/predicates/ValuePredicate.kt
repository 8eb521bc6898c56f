/*
 * Base for typed comparisons: it converts both raw operands with the subclass's convert, then
 * calls the typed eval; any exception in either step is logged and treated as false.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.events.predicates

import com.salesforce.marketingcloud.inappmessagingfeature.events.Rule
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger

internal abstract class ValuePredicate<T>(
    private val lhs: Any?,
    private val operator: Rule.Operator,
    private val rhs: Any?
) : Predicate() {

    abstract fun convert(value: Any?): T?
    abstract fun eval(lhs: T?, operator: Rule.Operator, rhs: T?): Boolean

    /**
     * Built once from the raw operands before conversion, so the logged label shows the inputs as
     * given.
     */
    private val predicateText: String = "$lhs $operator $rhs"

    override fun eval(): Boolean = try {
        eval(convert(lhs), operator, convert(rhs))
    } catch (exception: Exception) {
        SdkLogger.IAM.e(TAG, exception) { "Unable to evaluate predicate. Returning default value of 'false'" }
        false
    }

    override fun predicateString(): String = predicateText

    companion object {
        private val TAG = SdkLogger.IAM.createTag("ValuePredicate")
    }
}
