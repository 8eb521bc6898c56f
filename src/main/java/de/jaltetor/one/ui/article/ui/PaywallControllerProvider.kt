/*
 * Supplies a PaywallController on demand: each invoke resolves it through KoinAccess for the given
 * callbacks, with the optional qualifier and parameters passed through unchanged.
 */
package de.jaltetor.one.ui.article.ui

import android.content.ComponentCallbacks
import unnamed.KoinAccess
import unnamed.KoinQualifier
import unnamed.PaywallController

class PaywallControllerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: Function0<Any?>?
) : Function0<PaywallController> {
  public override fun invoke(): PaywallController =
      KoinAccess.of(callbacks).resolve(PaywallController::class,
      qualifier, parameters)
}
