/*
 * A predicate over Target, paired with an accessor for its negation flag.
 */
package unnamed

interface Matcher2<Target> {
    val isNegative: Accessor<Target, Boolean>

    fun test(obj: Target): Boolean
}
