package unnamed

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.jaltetor.one.R
import org.koin.android.ext.android.inject

/**
 * The paywall as a bottom sheet: the digital-pass offers from [PaywallController]. A tap on an
 * offer goes to [PaywallController.handlePaywallAction], which starts billing (or registration for
 * guests); the sign-in link opens the login.
 */
class PaywallFragment : BottomSheetDialogFragment() {

    private val paywallController: PaywallController by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            val state by paywallController.state.collectAsState()
            MaterialTheme {
                PaywallSheet(state, ::onAction)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        paywallController.setVisible(true)
        paywallController.getDigitalPassOffers()
    }

    override fun onDestroyView() {
        paywallController.setVisible(false)
        super.onDestroyView()
    }

    private fun onAction(action: PaywallAction) {
        paywallController.handlePaywallAction(requireActivity(), action)
    }

    /**
     * What the sheet is opened with. Every caller opens it with the defaults, so it carries no
     * values yet.
     */
    class SheetOptions() : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {}

        override fun equals(other: Any?): Boolean = other is SheetOptions

        override fun hashCode(): Int = 0

        override fun toString(): String = "SheetOptions()"

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SheetOptions> = object : Parcelable.Creator<SheetOptions> {
                override fun createFromParcel(parcel: Parcel): SheetOptions = SheetOptions()

                override fun newArray(size: Int): Array<SheetOptions?> = arrayOfNulls(size)
            }
        }
    }

    companion object {
        private const val ARG_OPTIONS = "options"

        fun newInstance(options: SheetOptions): PaywallFragment = PaywallFragment().apply {
            arguments = bundleOf(ARG_OPTIONS to options)
        }
    }
}

@Composable
private fun PaywallSheet(state: PaywallState, onAction: (PaywallAction) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(20.dp)) {
        if (state.isPaywallLoading && state.offers.isEmpty()) {
            CircularProgressIndicator()
        }
        state.offers.forEach { offer ->
            Text(text = offer.header, style = MaterialTheme.typography.titleMedium)
            offer.benefits.forEach { benefit -> Text(text = benefit) }
            Text(
                text = listOf(offer.name, offer.productOffer, offer.productInfo)
                    .filter { it.isNotEmpty() }
                    .joinToString(" - "),
                modifier = Modifier.padding(top = 10.dp)
            )
            Button(
                onClick = { onAction(PaywallAction.Subscribe(offer)) },
                enabled = !state.isBillingFlowRunning,
                modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp)
            ) {
                Text(text = offer.buttonLabel)
            }
        }
        if (!state.isUserLoggedIn) {
            val loginText = stringResource(id = R.string.paywall_component_already_have_an_account) +
                " " + stringResource(id = R.string.paywall_component_sign_in)
            Text(
                text = loginText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp)
                    .clickable { onAction(PaywallAction.Link(loginText)) }
            )
        }
    }
}
