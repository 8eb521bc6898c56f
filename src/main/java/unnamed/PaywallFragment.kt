/*
 * Shows the paywall as a bottom sheet whose content is a ComposeView drawn from the controller's
 * state flow. Once the view exists, the controller is marked visible and asked for the offers. It
 * is marked hidden again before the view is torn down. Taps from the offer screen become
 * PaywallAction values and go to the controller together with the hosting activity. newInstance
 * puts a SheetOptions into the arguments; SheetOptions has no fields, so all its instances are
 * equal.
 */
package unnamed

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject

/**
 * The paywall as a bottom sheet: the digital-pass offers from [PaywallController] on the paywall
 * offer screen ([PaywallComponent]). Its button goes to [PaywallController.handlePaywallAction] with
 * the selected offer, which starts billing (or registration for guests); the sign-in text opens the login.
 */
class PaywallFragment : BottomSheetDialogFragment() {

    /**
     * Resolved lazily by Koin on first access.
     */
    private val paywallController: PaywallController by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Keeps the composition alive until the fragment's view lifecycle is destroyed, because
        // the fragment can outlive its view.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            // Each new state from the controller recomposes the paywall.
            val state by paywallController.state.collectAsState()
            MaterialTheme {
                PaywallComponent(state, MaterialTheme.colors.backgroundColor, onEvent = ::onEvent)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before the offers are requested, so the controller sees the sheet as shown when they
        // arrive.
        paywallController.setVisible(true)
        paywallController.getDigitalPassOffers()
    }

    override fun onDestroyView() {
        // Cleared before super, while the view still exists.
        paywallController.setVisible(false)
        super.onDestroyView()
    }

    private fun onEvent(event: PaywallEvent) {
        // The button becomes a Subscribe with no A/B test (abTest null). The tapped text becomes a
        // Link whose url is that whole text; the offer carried by TextClicked is not passed on.
        val action = when (event) {
            is PaywallEvent.OfferSelected -> PaywallAction.Subscribe(event.offer)
            is PaywallEvent.TextClicked -> PaywallAction.Link(event.text)
        }
        // requireActivity throws IllegalStateException if the fragment is no longer attached.
        paywallController.handlePaywallAction(requireActivity(), action)
    }

    /**
     * What the sheet is opened with. Every caller opens it with the defaults, so it carries no
     * values yet.
     */
    class SheetOptions() : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * Nothing is written, so createFromParcel simply builds a new default instance.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {}

        /**
         * Any two SheetOptions are equal; the constant hashCode of 0 agrees with this.
         */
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

        /**
         * The options are stored in the fragment arguments under ARG_OPTIONS.
         */
        fun newInstance(options: SheetOptions): PaywallFragment = PaywallFragment().apply {
            arguments = bundleOf(ARG_OPTIONS to options)
        }
    }
}
