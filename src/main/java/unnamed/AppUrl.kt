/*
 * Gives each settings link its fixed absolute web address; callers read url and open it, and
 * nothing here builds or changes the addresses.
 */
package unnamed

/**
 * Web pages the settings link to.
 */
enum class AppUrl(val url: String) {
    SETTINGS_FAQ("https://app.example/faq"),
    SETTINGS_AGB("https://app.example/agb"),
    SETTINGS_ACCESSIBILITY("https://app.example/barrierefreiheit"),
    SETTINGS_IMPRINT("https://app.example/impressum"),
    SETTINGS_MARKETS("https://app.example/maerkte"),
    SETTINGS_GAMES("https://app.example/spiele"),
    SETTINGS_TRACKING("https://app.example/tracking"),
    SETTINGS_PRIVACY("https://app.example/datenschutz")
}
