/*
 * Shows e-paper editions inside EPaperActivity and lets the user filter them by year and month.
 * onViewCreated sets up the list, attaches allEditionsViewModel and starts a fetch. Editions come
 * back one at a time through onEPaperItemLoaded and are appended to the adapter.
 * onYearMonthsLoaded wires the host's calendar button to EPaperCalendarActivity, and a picked year
 * and month replace the adapter and start a filtered fetch. Swipe-to-refresh drops the adapter and
 * reloads the host after a delay, while paywall state is collected through PurchaseCollector.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.utils.NetworkHelper
import com.prirador.shared.utils.extensions.launchOnLifecycle
import de.jaltetor.one.data.models.content.EPaperItemVO
import de.jaltetor.one.ui.epaper.ui.EPaperActivity
import de.jaltetor.one.ui.epaper.ui.EPaperCalendarActivity
import de.jaltetor.one.util.extensions.applyWiWoColorScheme
import de.jaltetor.one.util.extensions.setOnRefreshListenerWithTimeout
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Fragment for the embedded edition(s) view. Assumed host always is [EPaperActivity]
 */
class EPaperAllEditionsFragment : Fragment(), EPaperYearListener, KoinComponent {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: EPaperAllEditionsBinding? = null
    val binding: EPaperAllEditionsBinding
        get() = _binding!!
    /**
     * Whether a user name was stored at the last check; onResume compares it with the current
     * value.
     */
    private var hasUser = false

    private val preferencesDataSource by inject<PreferencesDataSource>()

    /**
     * get instance of [PaywallViewModel]
     */
    internal val purchaseViewModel by inject<PaywallController>()

    /**
     * get instance of [ProductBinder]
     */
    internal val purchaseController by inject<ProductBinder>()

    /**
     * Must be registered while the fragment is being constructed, because the Activity Result API
     * rejects registration after the fragment is created.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> handleSelectionResult(result) }

    private val allEditionsViewModel by inject<EPaperAllEditionsPresenter>()

    /**
     * Handed to each adapter; requireContext throws if the adapter asks while the fragment is
     * detached.
     */
    private val networkChecker = object : NetworkAvailabilityCheck {
        override fun isNetworkAvailable(): Boolean {
            return NetworkHelper.isNetworkAvailable(requireContext())
        }
    }

    /**
     * Runs the delayed host reload on the main thread; onDestroy removes any callback still
     * pending.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Drops items once the fragment is detached or being removed, and also when the adapter is
     * null, as it is for 350 ms after a refresh.
     */
    override fun onEPaperItemLoaded(ePaperItem: EPaperItemVO) {
        if (isAdded && !isRemoving) {
            (_binding?.recyclerView?.adapter as EPaperAllEditionsAdapter?)?.addItem(ePaperItem)
        }
    }

    /**
     * Casts the host to EPaperActivity; the cast fails if the fragment is hosted elsewhere or
     * detached.
     */
    override fun onYearMonthsLoaded(years: ArrayList<String>, yearMonthMap: Map<String, List<String>>) {
        (activity as EPaperActivity).setCalendarClickListener(asDSL(years, yearMonthMap))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = EPaperAllEditionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Detaches the presenter and cancels any pending reload so neither touches a destroyed
     * fragment.
     */
    override fun onDestroy() {
        allEditionsViewModel.detach()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Releases the view binding; the item callback reads _binding through safe calls, so it
     * survives this.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The calendar button is shown only while this fragment is resumed; onResume shows it again.
     */
    override fun onPause() {
        super.onPause()

        (activity as EPaperActivity).hideCalendarButton()
    }

    override fun onResume() {
        super.onResume()

        // Example: hasUser is false from onViewCreated, the user logs in elsewhere, userName is
        // now non-null, so the host reloads.
        val oldHasUser = hasUser
        hasUser = preferencesDataSource.userName != null
        // reload the host activity if the logged in state has changed
        if (oldHasUser != hasUser) {
            (activity as EPaperActivity).reload()
        }

        (activity as EPaperActivity).showCalendarButton()

        // Passes whether a billing flow is running, together with clearCache as the callback.
        purchaseController.onResume(purchaseViewModel.state.value.isBillingFlowRunning) {
            clearCache()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Attached before the fetch below, so load callbacks already have a view to report to.
        allEditionsViewModel.attachView(this)

        // Records the starting state so the first onResume does not reload the host.
        hasUser = preferencesDataSource.userName != null

        binding.swipeRefresh.applyWiWoColorScheme()
        binding.swipeRefresh.setOnRefreshListenerWithTimeout {
            resetAdapter()
        }

        // The adapter exists before fetchEPapers runs, so loaded items have somewhere to go.
        with(binding.recyclerView) {
            // Initialize the adapter and set it to the RecyclerView
            adapter = EPaperAllEditionsAdapter(requireActivity(), networkChecker)
            layoutManager = LinearLayoutManager(context)
            // Keeps up to 20 off-screen item views instead of rebinding them.
            setItemViewCacheSize(20)
        }

        launchOnLifecycle(Lifecycle.State.RESUMED) {
            // Each emitted paywall state is handed to PurchaseCollector; the block is tied to the
            // RESUMED state.
            purchaseViewModel.state.collect(PurchaseCollector(this@EPaperAllEditionsFragment))
        }

        allEditionsViewModel.fetchEPapers()
    }

    // Region: private ----------------------------------------------------------------------------
    private fun clearCache() {
        AnalyticsTracker.trackEPaperOpen(requireContext())
    }

    private fun resetAdapter() {
        // Clear the adapter
        if (isAdded) {
            // Clearing the adapter drops items until the host reloads 350 ms later.
            binding.recyclerView.adapter = null
            // Reload the host activity after a short delay
            handler.postDelayed({
                reloadEPaperActivity()
            }, 350)
        }
        context?.let {
            AnalyticsTracker.trackOnboardingView(it)
        }
    }

    private fun reloadEPaperActivity() {
        (activity as EPaperActivity).reload()
    }

    /**
     * Builds a click listener that captures the current years and month map for the calendar
     * screen.
     */
    private fun asDSL(
        years: ArrayList<String>,
        yearMonthMap: Map<String, List<String>>,
    ): View.OnClickListener = View.OnClickListener { openCalendarActivity(years, yearMonthMap, it) }

    private fun openCalendarActivity(years: ArrayList<String>, yearMonthMap: Map<String, List<String>>, view: View) {
        val intent = Intent(context, EPaperCalendarActivity::class.java)
        intent.putExtra("extra_year_array", years)
        // The map is sent as a JSON string, and the years go as an ArrayList extra.
        intent.putExtra("extra_year_month_map", JsonMapper().toJson(yearMonthMap))
        resultLauncher.launch(intent)
        AnalyticsTracker.trackDashboardView(requireContext())
    }

    private fun handleSelectionResult(result: ActivityResult) {
        // Only an OK result that carries data is handled; cancelling the calendar leaves the list
        // unchanged.
        if (result.data != null && result.resultCode == Activity.RESULT_OK) {
            val selectedYear = result.data?.getStringExtra("extra_selected_year")
            val selectedMonth = result.data?.getStringExtra("extra_selected_month")

            // A fresh adapter makes the filtered items replace the current list rather than append
            // to it.
            binding.recyclerView.adapter = EPaperAllEditionsAdapter(requireActivity(), networkChecker)

            // Both extras must be present in an OK result, or the non-null assertions throw.
            allEditionsViewModel.fetchFilteredEPapers(selectedYear!!, selectedMonth!!)
        }
    }
    // end region: private ------------------------------------------------------------------------

    interface NetworkAvailabilityCheck {
        /**
         * Lets the adapter ask about connectivity without holding a Context itself.
         */
        fun isNetworkAvailable(): Boolean
    }

    companion object
} // end of class: EPaperAllEditionsFragment
