package unnamed

import de.jaltetor.one.data.models.content.EPaperItemVO
import java.io.File

/**
 * What the my-editions screen asks of its presenter.
 */
interface EPaperMyEditionsContract {
    fun attach(viewContract: EPaperMyEditionsView)
    fun detach()
    fun fetchUpdates()
    /**
     * Nullable, so callers have to handle an id that matches no edition.
     */
    fun getEPaper(ePaperId: String): EPaperItemVO?
    fun loadDownloadedEPapers()
}

/**
 * The my-editions screen: the downloaded edition folders, and the gateway's list to compare them with.
 */
interface EPaperMyEditionsView {
    fun showDownloadedEPapers(files: List<File>)
    /**
     * Takes an array, the same type the gateway's epaper-list call returns.
     */
    fun showEPaperList(items: Array<EPaperItemVO>)
}
