/*
 * Supplies a ProductBinder on demand: each invoke resolves it through KoinAccess for the given
 * callbacks, with the optional qualifier and parameters passed through unchanged.
 */
package de.jaltetor.one.ui.article.ui

import android.content.ComponentCallbacks
import unnamed.KoinAccess
import unnamed.KoinQualifier
import unnamed.ProductBinder

class ProductBinderProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: Function0<Any?>?
) : Function0<ProductBinder> {
  public override fun invoke(): ProductBinder =
      KoinAccess.of(callbacks).resolve(ProductBinder::class,
      qualifier, parameters)
}
