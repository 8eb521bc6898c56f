/*
 * Supplies the shared PreferencesDataSource type on demand: each invoke resolves it through
 * KoinAccess for the given callbacks, passing the optional qualifier and parameters unchanged and
 * keeping no result.
 */
package de.jaltetor.one.ui.article.ui

import android.content.ComponentCallbacks
import com.prirador.shared.data.local.PreferencesDataSource
import unnamed.KoinAccess
import unnamed.KoinQualifier

class PreferencesDataSourceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: Function0<Any?>?
) : Function0<PreferencesDataSource> {
  public override fun invoke(): PreferencesDataSource =
      KoinAccess.of(callbacks).resolve(PreferencesDataSource::class,
      qualifier, parameters)
}
