/*
 * Supplies an AdMobHelper on demand: each invoke resolves it through KoinAccess for the given
 * callbacks, passing the optional qualifier and parameters unchanged, and stores no result.
 */
package de.jaltetor.one.ui.article.ui

import android.content.ComponentCallbacks
import de.jaltetor.one.util.helper.AdMobHelper
import unnamed.KoinAccess
import unnamed.KoinQualifier

class AdMobHelperProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: Function0<Any?>?
) : Function0<AdMobHelper> {
  public override fun invoke(): AdMobHelper =
      KoinAccess.of(callbacks).resolve(AdMobHelper::class,
      qualifier, parameters)
}
