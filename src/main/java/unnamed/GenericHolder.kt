/*
 * An empty open generic class that subclasses may extend with a type argument.
 */
package unnamed

open class GenericHolder<T>
