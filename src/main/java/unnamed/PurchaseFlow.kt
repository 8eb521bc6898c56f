package unnamed

import androidx.lifecycle.ViewModel
import de.jaltetor.one.util.controller.PurchaseController
import kotlinx.coroutines.CoroutineDispatcher

/**
 * A purchase flow over PurchaseController, one per consumer (appModule factory). No caller uses a
 * member of it yet.
 */
class PurchaseFlow(
    private val purchaseController: PurchaseController,
    private val coroutineDispatcher: CoroutineDispatcher,
) : ViewModel()
