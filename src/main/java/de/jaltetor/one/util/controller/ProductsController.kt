package de.jaltetor.one.util.controller

import android.content.Context
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.model.AccessLevel

/**
 * Reads only the stored access level; no billing query is made.
 */
class ProductsController(private val preferencesDataSource: PreferencesDataSource) {
    /**
     * The access level is the one the gateway sent last; any level above none is a paid product.
     */
    fun userHasPaidSubscription(context: Context): Boolean =
        preferencesDataSource.accessLevel > AccessLevel.NONE.value
}
