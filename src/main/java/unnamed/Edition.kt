package unnamed

/**
 * The edition the user is reading: the digital app or the e-paper.
 */
enum class Edition {
    /**
     * There are exactly two values, so a when over Edition covers both without else.
     */
    DIGITAL,
    E_PAPER
}
