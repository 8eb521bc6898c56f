/*
 * Maps fixed string identifiers to constants and back, and fromComposerId returns null for any
 * unlisted string.
 */
package unnamed

enum class ComposerId(val composerId: String) {
    Monthly("monthly"),
    Special("6mno30");

    companion object {
        fun fromComposerId(composerId: String): ComposerId? {
            return entries.find { it.composerId == composerId }
        }
    }
}
