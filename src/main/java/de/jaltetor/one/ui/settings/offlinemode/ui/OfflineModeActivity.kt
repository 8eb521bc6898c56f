/*
 * Hosts the offline mode screen on the OfflineState view model, which is initialized with the
 * activity before the content is set. The screen renders uiState and forwards download and disable
 * requests.
 */
package de.jaltetor.one.ui.settings.offlinemode.ui

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.BaseActivity
import unnamed.ComposeTitleBlock
import unnamed.OfflineModeScreen
import unnamed.OfflineState

class OfflineModeActivity : BaseActivity() {

    private val viewModel by viewModel<OfflineState>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate, recreation included, while the Koin view model itself outlives
        // configuration changes.
        viewModel.initialize(this)
        setContent {
            ComposeTitleBlock {
                val state by viewModel.uiState.collectAsState()
                OfflineModeScreen(
                    state,
                    { finish() },
                    { textOnly -> viewModel.startDownload(textOnly, applicationContext) },
                    { viewModel.disableOfflineMode(this) },
                )
            }
        }
    }
}
