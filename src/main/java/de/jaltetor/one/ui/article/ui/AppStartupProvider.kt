package de.jaltetor.one.ui.article.ui

import android.content.ComponentCallbacks
import unnamed.AppStartup
import unnamed.KoinAccess
import unnamed.KoinQualifier

class AppStartupProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: Function0<Any?>?
) : Function0<AppStartup> {
  /**
   * Each invoke repeats the lookup through the scope KoinAccess returns for callbacks.
   */
  public override fun invoke(): AppStartup =
      KoinAccess.of(callbacks).resolve(AppStartup::class,
      qualifier, parameters)
}
