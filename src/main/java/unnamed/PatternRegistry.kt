package unnamed

/**
 * Time fields with every value left unset.
 */
val defaultOptions: TimeFields = TimeFields()

/**
 * The time format, built on first use.
 */
val parser: StructuredText
    get() = lazyParser.value

/**
 * Lazy initialization of the format.
 */
private val lazyParser: Lazy<StructuredText> = lazy {
    StructuredText.create {
        hours()
        literal(':')
        minutes()
        // Seconds and their fraction are optional when parsing
        alternativeParsing({ }) {
            literal(':')
            seconds()
            optional {
                literal('.')
                // Accepts one to nine fraction digits.
                fraction(1, 9)
            }
        }
    }
}
