/*
 * Supplies a DeeplinkDispatcher whenever invoked, resolving it through KoinAccess for the given
 * callbacks; the optional qualifier and parameters are passed along unchanged and no result is
 * kept.
 */
package de.jaltetor.one.ui.article.ui

import android.content.ComponentCallbacks
import unnamed.DeeplinkDispatcher
import unnamed.KoinAccess
import unnamed.KoinQualifier

class DeeplinkDispatcherProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: Function0<Any?>?
) : Function0<DeeplinkDispatcher> {
  public override fun invoke(): DeeplinkDispatcher =
      KoinAccess.of(callbacks).resolve(DeeplinkDispatcher::class,
      qualifier, parameters)
}
