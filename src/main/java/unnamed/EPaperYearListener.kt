/*
 * Callback for a loaded e-paper item and for the loaded years, each with its list of months.
 */
package unnamed

import de.jaltetor.one.data.models.content.EPaperItemVO

interface EPaperYearListener  {
    fun onEPaperItemLoaded(ePaperItem: EPaperItemVO)

    fun onYearMonthsLoaded(years: ArrayList<String>, yearMonthMap: Map<String, List<String>>)
}
