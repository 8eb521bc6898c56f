/*
 * Shows either the licence list or one licence's detail, switching on one saved index: null means
 * the list and a number opens that entry's detail. The detail's close callback and the system back
 * handler both reset the index to null.
 */
package com.google.android.gms.oss.licenses.v2

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import de.jaltetor.one.R
import unnamed.ComposeTitleBlock
import unnamed.LicenseDetailScreen
import unnamed.LicenseListContent
import unnamed.LicenseTopBar
import unnamed.LicensesViewModel

/**
 * The licence list under [title] (the default title when null); a tapped library opens its licence,
 * and back returns to the list. Without [hasLicenses] the list says none are available.
 */
@Composable
fun LicensesContent(title: String?, hasLicenses: Boolean) {
    val viewModel: LicensesViewModel = viewModel()
    // Saveable, so the open licence survives rotation and process recreation; the index comes from
    // the tapped list item.
    var selected by rememberSaveable { mutableStateOf<Int?>(null) }
    // Null when there is no dispatcher owner, and then the top bar's back button does nothing.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    ComposeTitleBlock {
        // Copied to a local because a delegated var cannot be smart-cast to non-null.
        val index = selected
        if (index != null) {
            // Composed only while a detail is open, so system back closes the detail instead of
            // leaving the screen.
            BackHandler { selected = null }
            LicenseDetailScreen(index, viewModel) { selected = null }
        } else {
            val state = viewModel.state.collectAsState()
            // The value returned by LicenseListContent is invoked with the Scaffold's padding.
            Scaffold(topBar = {
                LicenseTopBar(title ?: stringResource(R.string.oss_licenses_title)) { backDispatcher?.onBackPressed() }
            }) { padding ->
                LicenseListContent(hasLicenses, { selected = it.index }, state)(padding)
            }
        }
    }
}
