package unnamed

/**
 * The page the app opens on: the digital news or the e-paper.
 */
enum class MainPage {
    /**
     * The e-paper page is the other choice.
     */
    DIGITAL,
    E_PAPER,
}
