/*
 * Supplies the fragment itself as ViewModelStoreOwner, so view models resolved with it use that
 * fragment's own store.
 */
package de.jaltetor.one.ui.article.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(
    private val fragment: Fragment
) : Function0<ViewModelStoreOwner> {
  public override fun invoke(): ViewModelStoreOwner = fragment

}
