/*
 * Presenter that feeds e-paper data to an optional attached view. fetchUpdates launches a
 * coroutine on the given scope that asks the repository for the list and forwards the result.
 * getEPaper reads one item straight from the repository, and loadDownloadedEPapers scans the app's
 * files directory. Results reach the view only while it is attached; after detach they are dropped
 * through the null view.
 */
package unnamed

import android.content.Context
import de.jaltetor.one.data.models.content.EPaperItemVO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File

class EPaperMyEditionsPresenter(
    private val context: Context,
    private val contentRepository: ContentRepository,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
) : EPaperMyEditionsContract {


    private var view: EPaperMyEditionsView? = null
    private var job: Job? = null

    override fun attach(viewContract: EPaperMyEditionsView) {
        view = viewContract
    }

    override fun detach() {
        view = null
    }

    override fun fetchUpdates() {
        // Cancels any earlier launched fetch before starting a new one, so only the latest job is
        // tracked.
        job?.cancel()
        job = scope.launch {
            contentRepository.fetchEPaperList(object : ContentRepository.EPaperListCallback {
                override fun onLoaded(ePaperList: Array<EPaperItemVO>) {
                    view?.showEPaperList(ePaperList)
                }

                // Failures are ignored, and the view is not told.
                override fun onFailure() {

                }
            })
        }
    }

    override fun getEPaper(ePaperId: String): EPaperItemVO? {
        return contentRepository.getEPaperItem(ePaperId)
    }

    /**
     * A null directory or listing still gives the view an empty list. Only names passing the
     * startsWith check against "epaper" are kept.
     */
    override fun loadDownloadedEPapers() {
        val downloadedEditions: MutableList<File> = ArrayList()
        val folder = context.filesDir
        if (folder != null) {
            val files = folder.listFiles()
            if (files != null) {
                for (file in files) {
                    if (file.name.startsWith("epaper")) {
                        downloadedEditions.add(file)
                    }
                }
            }
        }
        view?.showDownloadedEPapers(downloadedEditions)
    }
}
