/*
 * Fixed set of two brand constants for code to switch on.
 */
package unnamed

enum class Brand {
    PRIRADOR, WIWO
}
