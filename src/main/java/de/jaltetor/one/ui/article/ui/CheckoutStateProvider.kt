/*
 * Supplies a CheckoutState on demand: each invoke resolves it through KoinAccess for the given
 * callbacks, with the optional qualifier and parameters passed through unchanged.
 */
package de.jaltetor.one.ui.article.ui

import android.content.ComponentCallbacks
import unnamed.CheckoutState
import unnamed.KoinAccess
import unnamed.KoinQualifier

class CheckoutStateProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: Function0<Any?>?
) : Function0<CheckoutState> {
  public override fun invoke(): CheckoutState =
      KoinAccess.of(callbacks).resolve(CheckoutState::class,
      qualifier, parameters)
}
