/*
 * Contract for anything that exposes a single integer number.
 */
package unnamed

interface NumberHolder {
    val number: Int
}
