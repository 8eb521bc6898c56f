/*
 * Sealed state for the paywall dialog; its one case carries the sheet options and prints as
 * PaywallDialog.
 */
package unnamed

sealed class PaywallDialogState {

    data class PaywallDialogData(val data: PaywallFragment.SheetOptions) : PaywallDialogState() {
        override fun toString(): String = "PaywallDialog(data=$data)"
    }

}
