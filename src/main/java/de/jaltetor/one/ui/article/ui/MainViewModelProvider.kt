/*
 * Supplies an AuthorizationViewModel by a plain lookup through KoinAccess for the given callbacks,
 * not through a ViewModelStore as ShareViewModelProvider does; qualifier and parameters pass
 * through unchanged.
 */
package de.jaltetor.one.ui.article.ui

import android.content.ComponentCallbacks
import unnamed.KoinAccess
import unnamed.KoinQualifier
import unnamed.AuthorizationViewModel

class MainViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: Function0<Any?>?
) : Function0<AuthorizationViewModel> {
  /**
   * Resolves AuthorizationViewModel on each invoke with the given qualifier and parameters.
   */
  public override fun invoke(): AuthorizationViewModel =
      KoinAccess.of(callbacks).resolve(AuthorizationViewModel::class,
      qualifier, parameters)
}
