/*
 * Supplies an ArticleViewModel on demand: each invoke resolves it through KoinAccess for the given
 * callbacks, passing the optional qualifier and parameters unchanged, and keeps nothing between
 * calls.
 */
package de.jaltetor.one.ui.article.ui

import android.content.ComponentCallbacks
import unnamed.ArticleViewModel
import unnamed.KoinAccess
import unnamed.KoinQualifier

class AppStartupProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: Function0<Any?>?
) : Function0<ArticleViewModel> {
  public override fun invoke(): ArticleViewModel =
      KoinAccess.of(callbacks).resolve(ArticleViewModel::class,
      qualifier, parameters)
}
