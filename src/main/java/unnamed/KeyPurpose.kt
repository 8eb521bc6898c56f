package unnamed

import java.util.Locale

@JvmInline
public value class KeyPurpose private constructor(
    private val alias: String
) : Comparable<KeyPurpose> {

    /**
     * Ordering is plain case-sensitive string order of the aliases.
     */
    override fun compareTo(other: KeyPurpose): Int =
        alias.compareTo(other.alias)

    override fun toString(): String =
        "Purpose(alias=$alias)"

    public companion object {

        /**
         * Custom aliases are checked against this list in upper case, so "am" or "dl" are also
         * rejected.
         */
        private val allAliases: Array<String> = arrayOf("AM", "CP", "AD", "PR", "DL")

        public val AM: KeyPurpose = KeyPurpose("AM")

        public val CP: KeyPurpose = KeyPurpose("CP")

        public val AD: KeyPurpose = KeyPurpose("AD")

        public val PR: KeyPurpose = KeyPurpose("PR")

        /**
         * Creates a purpose with a custom alias; the alias must not be blank, not be longer than 32
         * characters and not match a reserved alias.
         */
        public fun createCustom(alias: String): KeyPurpose {
            // A blank alias, or one longer than 32 characters, fails, for example a 33-character
            // alias.
            if (!alias.isBlank() && alias.length <= 32) {
                if (alias.uppercase(Locale.ROOT) !in allAliases) {
                    return KeyPurpose(alias)
                }
            }
            // Reached for every rejected alias, including the reserved ones.
            Errors.fail("Invalid custom purpose")
        }
    }
}
