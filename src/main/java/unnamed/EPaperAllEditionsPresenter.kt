/*
 * Loads the e-paper list from the repository and pushes items to an attached view. It sends either
 * the first page plus a year and month index, or every item that matches a chosen year and month.
 * Each request runs in its own job on the given scope, by default the main dispatcher, and a new
 * request of the same kind cancels the earlier job. Results are dropped while no view is attached.
 */
package unnamed

import de.jaltetor.one.data.models.content.EPaperItemVO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EPaperAllEditionsPresenter(
    private val contentRepository: ContentRepository,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
) : EPaperAllEditionsContract{

    private var viewContract: EPaperYearListener? = null
    private var fetchJob: Job? = null
    private var filterJob: Job? = null

    /**
     * fetchEPapers sends only the first 30 items to the view, but every item feeds the year and
     * month index.
     */
    private val pageSize = 30

    override fun attachView(viewContract: EPaperYearListener) {
        this.viewContract = viewContract
    }

    override fun detach() {
        viewContract = null
    }

    override fun fetchEPapers() {
        fetchJob?.cancel()
        fetchJob = scope.launch {

            contentRepository.fetchEPaperList(object : ContentRepository.EPaperListCallback {
                override fun onLoaded(ePaperList: Array<EPaperItemVO>) {

                    val yearList = ArrayList<Int>()
                    val mapYearMonths = LinkedHashMap<String, ArrayList<String>>()

                    // Dates are read as year-month-rest, so "2023-05-12" gives the year key "2023"
                    // and the month "Mai"; a non-numeric year makes toInt throw.
                    ePaperList.forEachIndexed { index, ePaperItem ->
                        val year = ePaperItem.publicationDate.split("-").first()

                        if (!yearList.contains(year.toInt())) {
                            yearList.add(year.toInt())
                            // The LinkedHashMap and the month lists keep insertion order, so
                            // months stay in the order they first appear for each year.
                            mapYearMonths[year] = ArrayList()
                        }

                        val monthName = getMonthName(ePaperItem.publicationDate)
                        if (!mapYearMonths[year]!!.contains(monthName)) {
                            mapYearMonths[year]!!.add(monthName)
                        }

                        if (index < pageSize) {
                            viewContract?.onEPaperItemLoaded(ePaperItem)
                        }

                        // On the final element the years are sorted newest first, so 2021, 2023,
                        // 2022 become "2023", "2022", "2021"; an empty list reports nothing.
                        if (ePaperItem == ePaperList.last()) {
                            val temp = ArrayList<String>()

                            for (x in yearList.sortedDescending()) {
                                temp.add(x.toString())
                            }

                            viewContract?.onYearMonthsLoaded(temp, mapYearMonths.toMap())
                        }
                    }
                }

                // Failures are not passed on to the view.
                override fun onFailure() {
                }
            })
        }
    }

    override fun fetchFilteredEPapers(year: String, month: String) {
        filterJob?.cancel()
        filterJob = scope.launch {

            contentRepository.fetchEPaperList(object : ContentRepository.EPaperListCallback {
                override fun onLoaded(ePaperList: Array<EPaperItemVO>) {

                    // "Alle" matches any year or any month; months must be given as the German
                    // names that getMonthName returns.
                    val allYears = year == "Alle"
                    val allMonths = month == "Alle"

                    if (allYears && allMonths) {
                        //OPTION ALLE
                        for (ePaperItem in ePaperList) {
                            viewContract?.onEPaperItemLoaded(ePaperItem)
                        }
                    } else {
                        for (ePaperItem in ePaperList) {
                            //OPTION AUSWÄHLEN
                            if ((allYears || ePaperItem.publicationDate.split("-")
                                    .first() == year)
                                && (allMonths || month == getMonthName(ePaperItem.publicationDate))
                            ) {
                                viewContract?.onEPaperItemLoaded(ePaperItem)
                            }
                        }
                    }
                }

                override fun onFailure() {
                }
            })
        }
    }

    private fun getMonthName(pubDateString: String): String {
        // Maps the second dash-separated part to a German month name; values outside 01 to 12 give
        // an empty string, and a date without a dash throws.
        return when (pubDateString.split("-")[1]) {
            "01" -> "Januar"
            "02" -> "Februar"
            "03" -> "März"
            "04" -> "April"
            "05" -> "Mai"
            "06" -> "Juni"
            "07" -> "Juli"
            "08" -> "August"
            "09" -> "September"
            "10" -> "Oktober"
            "11" -> "November"
            "12" -> "Dezember"
            else -> ""
        }

    }
}
