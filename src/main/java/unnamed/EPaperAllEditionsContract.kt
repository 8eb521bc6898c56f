package unnamed

/**
 * What the all-editions screen asks of its presenter.
 */
interface EPaperAllEditionsContract {
    fun attachView(viewContract: EPaperYearListener)
    fun detach()
    fun fetchEPapers()
    /**
     * Year and month are passed as strings, just as the screen supplies them.
     */
    fun fetchFilteredEPapers(year: String, month: String)
}
