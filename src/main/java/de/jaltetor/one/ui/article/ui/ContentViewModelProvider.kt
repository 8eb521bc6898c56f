/*
 * Supplies a ContentViewModel on demand: each invoke resolves it through KoinAccess for the given
 * callbacks, with the optional qualifier and parameters passed through unchanged.
 */
package de.jaltetor.one.ui.article.ui

import android.content.ComponentCallbacks
import unnamed.ContentViewModel
import unnamed.KoinAccess
import unnamed.KoinQualifier

class ContentViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: Function0<Any?>?
) : Function0<ContentViewModel> {
  public override fun invoke(): ContentViewModel =
      KoinAccess.of(callbacks).resolve(ContentViewModel::class,
      qualifier, parameters)
}
