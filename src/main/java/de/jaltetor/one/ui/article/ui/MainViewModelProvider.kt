package de.jaltetor.one.ui.article.ui

import android.content.ComponentCallbacks
import unnamed.KoinAccess
import unnamed.KoinQualifier
import unnamed.MainViewModel

class MainViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: Function0<Any?>?
) : Function0<MainViewModel> {
  /**
   * Resolves MainViewModel on each invoke with the given qualifier and parameters.
   */
  public override fun invoke(): MainViewModel =
      KoinAccess.of(callbacks).resolve(MainViewModel::class,
      qualifier, parameters)
}
