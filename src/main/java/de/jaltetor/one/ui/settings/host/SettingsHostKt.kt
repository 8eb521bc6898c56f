/*
 * Shows the account and subscriptions settings screens inside a NavHost whose controller owns
 * their back stack. Both screens render the same AccountState. A Renew event from the account
 * screen opens subscriptions, and Back from subscriptions pops that stack first. The caller's
 * callbacks receive every other event, and onBack is called only when no earlier entry remains.
 */
package de.jaltetor.one.ui.settings.host

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import unnamed.AccountEvent
import unnamed.AccountScreen
import unnamed.AccountState
import unnamed.SubscriptionsEvent
import unnamed.SubscriptionsScreen

/**
 * NavHost-basierter Settings-Host für Account und Subscriptions.
 *
 * [NavHost] besitzt den Back-Stack für Account und das untergeordnete
 * Subscriptions-Ziel.
 */
@Composable
fun SettingsHost(
    route: SettingsRoute,
    state: AccountState,
    onAccountEvent: (AccountEvent) -> Unit,
    onSubscriptionsEvent: (SubscriptionsEvent) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    controller: NavHostController = rememberNavController(),
) {
    // Zurück baut zuerst den eigenen Back-Stack ab, erst danach geht es an den Aufrufer.
    val handleBack: () -> Unit = remember(controller, onBack) {
        {
            // A null previous entry means the current screen is the start destination, for example
            // when route is Subscriptions, so Back leaves the host through onBack.
            if (controller.previousBackStackEntry != null) {
                controller.popBackStack()
            } else {
                onBack()
            }
        }
    }
    NavHost(
        navController = controller,
        startDestination = route.route,
        modifier = modifier,
    ) {
        // Registriert die Composables für jedes Settings-Ziel.
        composable(SettingsRoute.Account.route) {
            val handler: (AccountEvent) -> Unit = remember(handleBack, controller, onAccountEvent) {
                { event ->
                    when (event) {
                        // Renew is handled here and never reaches onAccountEvent; it pushes
                        // Subscriptions above Account, so a later Back returns to Account.
                        AccountEvent.Renew -> controller.navigate(SettingsRoute.Subscriptions.route)
                        else -> onAccountEvent(event)
                    }
                }
            }
            AccountScreen(accountState = state, onEvent = handler)
        }
        composable(SettingsRoute.Subscriptions.route) {
            val handler: (SubscriptionsEvent) -> Unit = remember(handleBack, onSubscriptionsEvent) {
                { event ->
                    when (event) {
                        // Back is handled here and never reaches onSubscriptionsEvent.
                        SubscriptionsEvent.Back -> handleBack()
                        else -> onSubscriptionsEvent(event)
                    }
                }
            }
            SubscriptionsScreen(state = state, onEvent = handler)
        }
    }
}
