// Stand-in for the BidMachine SDK, not served here: only the static BidMachine.VERSION, the version the
// ad-quality SDK's adapter info reads for its dashboard and debug list (a fixed version; no ads).
package io.bidmachine

object BidMachine {
    const val VERSION = "3.1.1"
}
