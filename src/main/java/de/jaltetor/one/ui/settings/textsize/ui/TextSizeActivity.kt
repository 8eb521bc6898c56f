/*
 * Shows the text size screen using state collected from the injected SimpleState view model.
 * Change events pass the new value to setTextSize, and Close finishes the activity.
 */
package de.jaltetor.one.ui.settings.textsize.ui

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import unnamed.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ComposeTitleBlock
import unnamed.SimpleState
import unnamed.TextSizeEvent
import unnamed.TextSizeScreen

class TextSizeActivity : BaseActivity() {

    private val vm by viewModel<SimpleState>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ComposeTitleBlock {
                val screenState by vm.stateFlow().collectAsState()

                TextSizeScreen(screenState, { event: TextSizeEvent ->
                    when (event) {
                        is TextSizeEvent.Change -> vm.setTextSize(event.value)
                        is TextSizeEvent.Close -> finish()
                    }
                })
                // This call sits in the composable body, so refresh runs on every recomposition of
                // this block, not just once at creation.
                vm.refresh()
            }
        }
    }
}
