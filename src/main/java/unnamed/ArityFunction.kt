/*
 * Extends Kotlin's Function with a read-only integer arity that every implementer must supply.
 */
package unnamed

interface ArityFunction<out R : Any?> : Function<R> {
    public val arity: Int
}
