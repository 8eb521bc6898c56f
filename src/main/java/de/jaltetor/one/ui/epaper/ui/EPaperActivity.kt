package de.jaltetor.one.ui.epaper.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import de.jaltetor.one.R
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import unnamed.AnalyticsTracker
import unnamed.BaseActivity
import unnamed.BillingFlowHost
import unnamed.EPaperAllEditionsFragment
import unnamed.EPaperMyEditionsFragment
import unnamed.EmptyDetector

/**
 * The e-paper: the editions from the gateway to download and open, with the calendar button
 * that filters them by month; the second tab holds the downloaded editions, whose edit mode
 * shows the delete button.
 */
class EPaperActivity : BaseActivity(), BillingFlowHost {

    private lateinit var calendarButton: ImageButton
    /**
     * Shared toolbar state: the delete flag written here and the showDelete value read below live
     * in it.
     */
    private val toolbarState by inject<EmptyDetector>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_epaper)
        calendarButton = findViewById(R.id.calendarButton)
        val deleteButton = findViewById<ImageButton>(R.id.deleteButton)
        deleteButton.setOnClickListener {
            // Only sets onDeleteClicked in the shared state. Nothing in this activity deletes
            // anything.
            toolbarState.setToolbarState(toolbarState.toolbarStateFlow.value.copy(onDeleteClicked = true))
        }
        // Runs in the activity's lifecycleScope, so the button follows showDelete until the
        // activity is destroyed, also while it is stopped.
        lifecycleScope.launch {
            toolbarState.toolbarStateFlow.collect { deleteButton.visibility = if (it.showDelete) View.VISIBLE else View.GONE }
        }
        findViewById<TabLayout>(R.id.epaperTabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Each selection creates a fresh fragment: tab 0 shows all editions, and any other
                // tab shows the downloaded ones.
                show(if (tab.position == 0) EPaperAllEditionsFragment() else EPaperMyEditionsFragment())
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // After recreation, the fragment manager restores the fragment that was shown. It is not
        // replaced, and the open is not tracked a second time.
        if (savedInstanceState == null) {
            show(EPaperAllEditionsFragment())
            AnalyticsTracker.trackEPaperOpen(this)
        }
    }

    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.epaperContainer, fragment)
            .commit()
    }

    /** Delete was pressed in the edit mode with no edition selected. */
    fun showNoSelectionHint() {
        Toast.makeText(this, R.string.epaper_no_selection, Toast.LENGTH_SHORT).show()
    }

    /** The calendar button opens the month filter once the editions' years and months are known. */
    fun setCalendarClickListener(listener: View.OnClickListener) {
        calendarButton.setOnClickListener(listener)
        calendarButton.visibility = View.VISIBLE
    }

    fun showCalendarButton() {
        // Shown only once setCalendarClickListener has given the button a listener, that is, once
        // the months are known.
        if (calendarButton.hasOnClickListeners()) calendarButton.visibility = View.VISIBLE
    }

    fun hideCalendarButton() {
        calendarButton.visibility = View.GONE
    }

    /** Builds the screen anew, e.g. after the login state or the access changed. */
    fun reload() {
        // The recreated activity gets a saved state, so the path through the savedInstanceState
        // check above does not run again.
        recreate()
    }

    override fun onBillingFlowSuccess() {
        reload()
    }
}
