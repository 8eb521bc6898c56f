package de.jaltetor.one.ui.epaper.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import de.jaltetor.one.R
import unnamed.AnalyticsTracker
import unnamed.BillingFlowHost
import unnamed.EPaperAllEditionsFragment

/**
 * The e-paper: the editions from the gateway to download and open, with the calendar button
 * that filters them by month.
 */
class EPaperActivity : AppCompatActivity(), BillingFlowHost {

    private lateinit var calendarButton: ImageButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_epaper)
        calendarButton = findViewById(R.id.calendarButton)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.epaperContainer, EPaperAllEditionsFragment())
                .commit()
            AnalyticsTracker.trackEPaperOpen(this)
        }
    }

    /** The calendar button opens the month filter once the editions' years and months are known. */
    fun setCalendarClickListener(listener: View.OnClickListener) {
        calendarButton.setOnClickListener(listener)
        calendarButton.visibility = View.VISIBLE
    }

    fun showCalendarButton() {
        if (calendarButton.hasOnClickListeners()) calendarButton.visibility = View.VISIBLE
    }

    fun hideCalendarButton() {
        calendarButton.visibility = View.GONE
    }

    /** Builds the screen anew, e.g. after the login state or the access changed. */
    fun reload() {
        recreate()
    }

    override fun onBillingFlowSuccess() {
        reload()
    }
}
