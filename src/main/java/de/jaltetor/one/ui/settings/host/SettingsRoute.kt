package de.jaltetor.one.ui.settings.host

import unnamed.Logger

/**
 * Typisierte Ziele für die Settings-Host-Navigation.
 */
sealed class SettingsRoute(val route: String) {
    data object Account : SettingsRoute("Account")
    data object Subscriptions : SettingsRoute("Subscriptions")

    companion object {
        /**
         * The list is built lazily, because reading the data objects inside the sealed class
         * initializer could see them before they are set up.
         */
        private val routes: Lazy<List<SettingsRoute>> = lazy {
            listOf(Account, Subscriptions)
        }

        private fun allRoutes(): List<SettingsRoute> = routes.value

        /**
         * Ordnet eine Routenzeichenfolge (z. B. aus einem Deep Link) zurück zur
         * passenden [SettingsRoute].
         *
         * Fehlende Routen fallen auf [Account] zurück. Unbekannte Zeichenfolgen werden
         * protokolliert und ebenfalls auf [Account] zurückgesetzt.
         */
        fun fromRoute(route: String?): SettingsRoute =
            if (route == null) {
                Account
            } else {
                // Matching is exact and case-sensitive against each route string.
                allRoutes().firstOrNull { it.route == route } ?: run {
                    // An unknown string is logged before falling back, unlike null, which falls
                    // back silently.
                    Logger.w("Unknown settings route: $route")
                    Account
                }
            }
    }
}
