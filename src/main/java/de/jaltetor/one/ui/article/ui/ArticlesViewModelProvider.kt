/*
 * Supplies an ArticlesViewModel on demand: each invoke resolves it through KoinAccess for the
 * given callbacks, with the optional qualifier and parameters passed through unchanged.
 */
package de.jaltetor.one.ui.article.ui

import android.content.ComponentCallbacks
import unnamed.ArticlesViewModel
import unnamed.KoinAccess
import unnamed.KoinQualifier

class ArticlesViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: Function0<Any?>?
) : Function0<ArticlesViewModel> {
  public override fun invoke(): ArticlesViewModel =
      KoinAccess.of(callbacks).resolve(ArticlesViewModel::class,
      qualifier, parameters)
}
