/*
 * Builds a ShareViewModel on each invoke: it takes the store from the owner supplier, picks
 * creation extras, and hands them with the scope from KoinAccess.of(fragment) to
 * ViewModelHelper.resolveViewModel.
 */
package de.jaltetor.one.ui.article.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import unnamed.KoinAccess
import unnamed.KoinQualifier
import unnamed.KoinScope
import unnamed.ShareViewModel
import unnamed.ViewModelHelper

class ShareViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: KoinQualifier?,
    private val ownerProvider: Function0<ViewModelStoreOwner>,
    private val extrasProvider: Function0<CreationExtras?>?,
    private val parameters: Function0<Any?>?
) : Function0<ShareViewModel> {
  public override fun invoke(): ShareViewModel {
    // ownerProvider runs on every invoke, so the owner is chosen at call time rather than at
    // construction.
    val viewModelStore = ownerProvider().viewModelStore
    // A missing extrasProvider, or one that returns null, falls back to the fragment's default
    // creation extras.
    val extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
    val scope: KoinScope = KoinAccess.of(fragment)
    return ViewModelHelper.resolveViewModel(ShareViewModel::class,
        viewModelStore, null, extras, qualifier, scope, parameters)
  }
}
