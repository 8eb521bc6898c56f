package unnamed

import androidx.lifecycle.ViewModel
import com.prirador.shared.domain.repository.PaywallRepository
import de.jaltetor.one.util.controller.ProductsController
import de.jaltetor.one.util.controller.PurchaseController
import kotlinx.coroutines.CoroutineDispatcher

/**
 * App-wide checkout state, one instance for the life of the graph (appModule builds it at start
 * through StartupState). No caller uses a member of it yet.
 */
class CheckoutState(
    private val purchaseController: PurchaseController,
    private val authViewModel: AuthViewModel,
    private val productsController: ProductsController,
    private val authorizationViewModel: AuthorizationViewModel,
    private val paywallRepository: PaywallRepository,
    private val coroutineDispatcher: CoroutineDispatcher,
) : ViewModel()
