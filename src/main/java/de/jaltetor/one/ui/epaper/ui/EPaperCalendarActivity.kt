/*
 * Fills two spinners from the intent extras: the years from a string list, and each year's months
 * from a JSON map. Choosing a year rebuilds the month spinner from that year's entry. Both lists
 * start with the "all" string. The show button returns the chosen pair with RESULT_OK and
 * finishes.
 */
package de.jaltetor.one.ui.epaper.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.reflect.TypeToken
import de.jaltetor.one.R
import unnamed.JsonMapper

/**
 * Picks a year and a month of the editions (extras extra_year_array and extra_year_month_map);
 * "Alle" stands for every year or month. Answers extra_selected_year and extra_selected_month.
 */
class EPaperCalendarActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_epaper_calendar)

        val all = getString(R.string.epaper_calendar_all)
        // The all entry sits at index 0, so even when the year extra is missing the spinner has
        // one item to select.
        val years = listOf(all) + intent.getStringArrayListExtra("extra_year_array").orEmpty()
        val monthsByYear: Map<String, List<String>> = JsonMapper().fromJson(
            intent.getStringExtra("extra_year_month_map"),
            object : TypeToken<Map<String, List<String>>>() {}.type
        ) ?: emptyMap()

        val yearSpinner = findViewById<Spinner>(R.id.yearSpinner)
        val monthSpinner = findViewById<Spinner>(R.id.monthSpinner)
        yearSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, years)
        yearSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Example: with the map {"2023": ["05"]}, picking "2023" offers all and 05.
                // Picking the all entry finds no key in the map and offers only all.
                val months = listOf(all) + monthsByYear[years[position]].orEmpty()
                monthSpinner.adapter = ArrayAdapter(this@EPaperCalendarActivity, android.R.layout.simple_spinner_dropdown_item, months)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }

        findViewById<Button>(R.id.showButton).setOnClickListener {
            // The month falls back to the all string when the month spinner has no selection, for
            // instance before any year callback has set its adapter.
            setResult(
                Activity.RESULT_OK,
                Intent()
                    .putExtra("extra_selected_year", yearSpinner.selectedItem as String)
                    .putExtra("extra_selected_month", (monthSpinner.selectedItem as String?) ?: all)
            )
            finish()
        }
    }
}
