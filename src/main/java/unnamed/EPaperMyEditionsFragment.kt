/*
 * Shows the downloaded e-paper editions as a grid of tiles and lets the user open, refresh, select
 * and delete them. The presenter is attached on resume and hands back the downloaded folders
 * through showDownloadedEPapers and the current edition list through showEPaperList, which marks
 * tiles whose edition has changed. A tile tap opens the PDF viewer, or offers a refresh download
 * when the tile carries an update mark. A long press starts selection mode, and the shared toolbar
 * state flow carries the delete request back to deleteSelectedItems. A local broadcast rebuilds
 * the view by detaching and re-attaching the fragment.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBindings
import com.google.gson.Gson
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.utils.extensions.launchOnLifecycle
import de.jaltetor.one.R
import de.jaltetor.one.data.models.content.EPaperItemVO
import de.jaltetor.one.ui._common.WiWoComposeView
import de.jaltetor.one.ui.epaper.ui.EPaperActivity
import de.jaltetor.one.ui.epaper.ui.PdfViewActivity
import de.jaltetor.one.util.helper.DialogHelper
import de.jaltetor.one.util.helper.EmailConfirmationViewModel
import de.jaltetor.one.util.helper.ImageLoadingHelper
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import java.io.File
import java.io.FileFilter
import java.net.URI
import java.util.Objects
import kotlin.LazyThreadSafetyMode
import kotlin.math.max

@Suppress("TooManyFunctions")
class EPaperMyEditionsFragment : Fragment(), EPaperMyEditionsView {

    /**
     * True while tiles are being selected; it turns a tap into a selection toggle and is cleared
     * again in onPause.
     */
    private var selectionMode = false
    /**
     * Holds the last list from showEPaperList; it stays null until that call, and handleItemClick
     * then offers no refresh dialog.
     */
    private var epaperItems: Array<EPaperItemVO>? = null
    /**
     * Compose state, so changing intValue relabels the button drawn by renderContent without any
     * other call.
     */
    private val titleResId = mutableIntStateOf(R.string.epaper_edit)
    /**
     * Set in onCreateView and cleared in onDestroyView; each binding!! below therefore needs the
     * view to exist.
     */
    private var binding: EPaperMyEditionsBinding? = null

    /**
     * Each dependency is resolved from Koin on first use and then reused for the fragment's
     * lifetime.
     */
    private val epaperItemsRepositoryLazy = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<EPaperMyEditionsPresenter>()
    }
    private val repositoryLazy = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<ContentRepository>()
    }
    private val syncStateLazy = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<EmptyDetector>()
    }
    private val emailViewModelLazy = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<EmailConfirmationViewModel>()
    }
    private val preferencesLazy = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<PreferencesDataSource>()
    }

    private fun epaperItemsRepository(): EPaperMyEditionsPresenter = epaperItemsRepositoryLazy.value
    private fun repositoryOf(): ContentRepository = repositoryLazy.value
    private fun syncStateOf(): EmptyDetector = syncStateLazy.value
    private fun emailViewModelOf(): EmailConfirmationViewModel = emailViewModelLazy.value
    private fun preferencesOf(): PreferencesDataSource = preferencesLazy.value


    /**
     * On the download trigger broadcast the fragment is detached and re-attached, which tears down
     * and rebuilds its view so onViewCreated loads the folders again.
     */
    private val syncReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            parentFragmentManager.beginTransaction().detach(this@EPaperMyEditionsFragment)
                .commit()
            parentFragmentManager.beginTransaction().attach(this@EPaperMyEditionsFragment)
                .commit()
        }
    }

    /**
     * Sized for two tiles per row, each with a margin on both sides, so four margins come off the
     * width. For 1080 px and a 24 px margin: (1080 - 96) / 2 = 492. A negative result is clamped
     * to 0.
     */
    private fun computeColumnWidth(containerWidthPx: Int, marginHorizontalPx: Int): Int {
        return max((containerWidthPx - marginHorizontalPx * 4) / 2, 0)
    }

    /**
     * Marked tiles are only collected inside the loop; removing them there would shift the child
     * indices and skip the next tile.
     */
    private fun deleteSelectedItems() {
        val selectedItems = mutableListOf<Pair<View, File>>()
        val cacheSet = preferencesOf().epaperPageCache.toMutableSet()
        for (i in 0 until binding!!.gridList.childCount) {
            val child = binding!!.gridList.getChildAt(i) as? EPaperItemView
            val childBinding = child?.getBinding()
            if (childBinding != null && childBinding.selectionOverlay.visibility == View.VISIBLE) {
                val childView = binding!!.gridList.getChildAt(i)
                val ePaperItemId = childView.tag
                // The tag holds the edition id, so tag 42 maps to the folder epaper_42 under the
                // app's files directory.
                val path = requireContext().filesDir.toString() + "/epaper_" + ePaperItemId
                val publicationPath = File(path)
                selectedItems.add(Pair(childView, publicationPath))
                // Drops every cached page entry whose text contains the id; the match is on a
                // substring, not the whole entry.
                cacheSet.removeIf { containsText(ePaperItemId, it) }
                preferencesOf().epaperPageCache = cacheSet
                val item = epaperItemsRepository().getEPaper(ePaperItemId.toString())
                AnalyticsTracker.trackEPaperItemView(requireContext(), item)
            }
        }

        // With nothing marked, no file is touched and the activity shows its hint; the delete
        // handler still leaves edit mode afterwards.
        if (selectedItems.isEmpty()) {
            (activity as EPaperActivity).showNoSelectionHint()
            return
        }

        // Each tile is taken out of the grid and its edition folder is deleted together with its
        // contents.
        selectedItems.forEach { pair ->
            binding!!.gridList.removeView(pair.first)
            pair.second.deleteRecursively()
        }
    }

    /**
     * Clears the overlay and restores full opacity on every marked tile, and hides the toolbar
     * delete action by copying the current toolbar state.
     */
    private fun exitEditMode() {
        selectionMode = false
        titleResId.intValue = R.string.epaper_edit
        syncStateOf().setToolbarState(syncStateOf().toolbarStateFlow.value.copy(showDelete = false))
        for (i in 0 until binding!!.gridList.childCount) {
            val childView = binding!!.gridList.getChildAt(i) as? EPaperItemView
            val childViewBinding = childView?.getBinding()
            if (childViewBinding != null && childViewBinding.selectionOverlay.visibility == View.VISIBLE) {
                childViewBinding.selectionOverlay.visibility = View.GONE
                childViewBinding.coverImage.alpha = 1.0f
            }
        }
        // After a delete the grid may be empty, in which case the empty-state views replace the
        // list.
        if (binding!!.gridList.childCount == 0) {
            showEmptyState()
        }
        AnalyticsTracker.trackButtonTap(requireContext(), getString(R.string.epaper_select))
    }

    /**
     * Leaves edit mode once the last marked tile is unmarked; any remaining mark keeps the mode
     * on.
     */
    private fun exitIfNoneSelected() {
        var hasSelection = false
        for (i in 0 until binding!!.gridList.childCount) {
            val child = binding!!.gridList.getChildAt(i) as? EPaperItemView
            val childBinding = child?.getBinding()
            if (childBinding != null && childBinding.selectionOverlay.visibility == View.VISIBLE) {
                hasSelection = true
                break
            }
        }

        if (!hasSelection) {
            exitEditMode()
        }
    }

    /**
     * Returns a container width, not a column width: the grid's width, else the root's, else the
     * screen width, since views report 0 before layout.
     */
    private fun getColumnWidthPx(): Int {
        var maxWidth: Int? = binding!!.gridList.width.takeIf { it > 0 }
        if (maxWidth == null) {
            maxWidth = binding!!.root.width.takeIf { it > 0 }
        }
        return maxWidth ?: resources.displayMetrics.widthPixels
    }

    /**
     * Hides the scrolling list and shows the magazine icon with the day and month labels.
     */
    private fun showEmptyState() {
        binding!!.listContainer.visibility = View.GONE
        binding!!.icMagazine.visibility = View.VISIBLE
        binding!!.epaperMonth.visibility = View.VISIBLE
        binding!!.epaperDay.visibility = View.VISIBLE
    }

    private fun enterEditMode() {
        selectionMode = true
        titleResId.intValue = R.string.epaper_select
        syncStateOf().setToolbarState(syncStateOf().toolbarStateFlow.value.copy(showDelete = true))
        AnalyticsTracker.trackButtonTap(requireContext(), getString(R.string.epaper_edit))
    }

    private fun toggleEditMode() {
        if (selectionMode) exitEditMode() else enterEditMode()
    }

    private fun refreshEpaperSync() {
        epaperItemsRepository().loadDownloadedEPapers()
    }

    /**
     * The refresh-download lambda and the open-viewer lambda are passed to DialogHelper in this
     * order, after the title, message, refresh and OK texts.
     */
    private fun showConfirmDialog(itemView: EPaperItemView, item: EPaperItemVO) {
        val context = context ?: return
        val deleteAction: () -> Unit = {
            launchDownload(this, itemView, item)
        }
        val navigateAction: () -> Unit = {
            openPdfViewer(item)
        }

        DialogHelper(
            context,
            R.string.epaper_dialog_title_update_day,
            R.string.epaper_dialog_message_refresh_day,
            R.string.epaper_dialog_button_refresh,
            R.string.OK,
            deleteAction,
            navigateAction
        ).createAndShowDialog()
    }

    /**
     * Builds one tile per folder whose edition the presenter knows, then adds the tiles to the
     * grid newest first. An empty list shows the empty state instead.
     */
    override fun showDownloadedEPapers(files: List<File>) {
        if (files.isNotEmpty()) {
            // Shows the compose host that draws the edit button.
            binding!!.emptyState.visibility = View.VISIBLE
            val mapViewFiles = mutableMapOf<Int, EPaperItemView?>()
            val epaperItemsFile = mutableListOf<EPaperItemVO>()
            val desiredWidth = getColumnWidthPx()
            files.forEach { file ->
                if (isEpaperFileName(file.name)) {
                    // The id is the text between the first and second underscore, so epaper_42
                    // yields 42.
                    val key = file.name.split("_")[1]
                    var imagePath: URI? = null
                    // listFiles gives null for a folder it cannot read, and any exception is
                    // swallowed, so both end with no local cover.
                    runCatching {
                        imagePath = file.listFiles(FileFilter { path -> isJpegFile(path) })?.firstOrNull()?.toURI()
                    }

                    // Folders whose id the presenter does not know get no tile.
                    val billingPref = epaperItemsRepository().getEPaper(key)
                    if (billingPref != null) {
                        epaperItemsFile.add(billingPref)

                        val itemView = EPaperItemView(Objects.requireNonNull(requireContext()))
                        itemView.tag = key
                        itemView.getBinding().dateLabel.text = billingPref.displayDate
                        // A local JPEG cover is preferred; without one the cover is loaded from
                        // the edition's image URL.
                        if (imagePath != null) {
                            ImageLoadingHelper.setLocalImage(itemView.getBinding().coverImage, imagePath!!.path)
                        } else {
                            ImageLoadingHelper.setImage(
                                itemView.getBinding().coverImage,
                                billingPref.imageUrl
                            )
                        }
                        // Update marks start hidden; showEPaperList shows them later for changed
                        // editions.
                        itemView.getBinding().updateIcon.visibility = View.GONE
                        itemView.getBinding().updateLabel.visibility = View.GONE

                        val marginPx = resources.getDimensionPixelSize(com.prirador.shared.presentation.R.dimen.core_dimensions_size_5_wiwo)
                        val columnWidth = computeColumnWidth(desiredWidth, marginPx)
                        val params = GridLayout.LayoutParams(
                            GridLayout.spec(GridLayout.UNDEFINED),
                            GridLayout.spec(GridLayout.UNDEFINED)
                        ).apply {
                            width = columnWidth
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                            setMargins(marginPx, 0, marginPx, 0)
                        }
                        itemView.layoutParams = params
                        // The click handler keeps this tile's edition, while a long press toggles
                        // the tile's selection.
                        itemView.setOnClickListener { view -> handleItemClick(itemView, billingPref, view) }
                        itemView.setOnLongClickListener {
                            toggleItemSelection(this@EPaperMyEditionsFragment, itemView, it)
                        }
                        itemView.tag = key
                        // Keyed by edition id, so two folders of one edition leave only the last
                        // tile in the map.
                        mapViewFiles[billingPref.id] = itemView
                    }
                }
                // fetchUpdates is called once the last file has been processed, whatever its name.
                if (file == files.last()) {
                    epaperItemsRepository().fetchUpdates()
                }
            }

            // Sorting by publication date ascending and then reversing puts the newest edition
            // first.
            if (epaperItemsFile.size > 1) {
                epaperItemsFile.sortWith { p1, p2 -> compareValues(p1.publicationDate, p2.publicationDate) }
            }

            // newest edition first
            epaperItemsFile.reverse()
            epaperItemsFile.forEach { eplItem ->
                val view = mapViewFiles[eplItem.id]
                // A view can be added to only one parent, so a tile already placed, as when an id
                // repeats, is detached before being added again.
                val viewParent = view?.parent as? ViewGroup
                viewParent?.let {
                    it.removeView(view)
                }
                binding!!.gridList.addView(mapViewFiles[eplItem.id])
            }
        } else {
            showEmptyState()
        }
    }

    /**
     * Compares each incoming edition with the stored one; a differing update timestamp gives its
     * tile the update label and alarm icon, which handleItemClick treats as a refresh offer.
     */
    override fun showEPaperList(items: Array<EPaperItemVO>) {
        epaperItems = items
        items.forEach { epaperItem ->
            epaperItemsRepository().getEPaper(epaperItem.id.toString())?.let {
                if (it.updateTS != epaperItem.updateTS) {
                    // The lookup by tag finds the edition's view in the grid. An edition with no
                    // view in the grid is skipped.
                    val tileView = binding!!.gridList.findViewWithTag<EPaperItemView>(it.id.toString()) ?: return@let
                    tileView.getBinding().updateLabel.visibility = View.VISIBLE
                    tileView.getBinding().updateLabel.text = tileView.context.resources.getString(
                        R.string.epaper_dialog_title_update_day)
                    tileView.getBinding().updateIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            com.prirador.shared.presentation.R.drawable.ic_alarm
                        )
                    )
                    tileView.getBinding().updateIcon.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Looks up each required child by id and stops with an exception naming the first one missing;
     * the root must be a LinearLayout or the cast fails.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootListView = inflater.inflate(R.layout.epaper_my_editions, container, false)
        val gridList = ViewBindings.findChildViewById<GridLayout>(rootListView, R.id.grid_list)
            ?: return missingView(rootListView, R.id.grid_list)
        val emptyState = ViewBindings.findChildViewById<WiWoComposeView>(rootListView, R.id.empty_state)
            ?: return missingView(rootListView, R.id.empty_state)
        val rootLin = rootListView as LinearLayout
        val epaperDay = ViewBindings.findChildViewById<TextView>(rootListView, R.id.epaper_day)
            ?: return missingView(rootListView, R.id.epaper_day)
        val epaperMonth = ViewBindings.findChildViewById<TextView>(rootListView, R.id.epaper_month)
            ?: return missingView(rootListView, R.id.epaper_month)
        val icMagazine = ViewBindings.findChildViewById<ImageView>(rootListView, R.id.ic_magazine)
            ?: return missingView(rootListView, R.id.ic_magazine)
        val listContainer = ViewBindings.findChildViewById<ScrollView>(rootListView, R.id.list_container)
            ?: return missingView(rootListView, R.id.list_container)
        binding = EPaperMyEditionsBinding(rootLin, gridList, emptyState, epaperDay, epaperMonth, icMagazine, listContainer)
        return binding!!.root
    }

    /**
     * Declared as returning Nothing? so it fits behind the elvis operator; it never returns.
     */
    private fun missingView(rootView: View?, viewId: Int): Nothing? {
        throw NullPointerException(
            "Missing required view with ID: ${rootView?.resources?.getResourceName(viewId)}"
        )
    }

    /**
     * Dropping the binding lets the views be released while the fragment itself lives on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Leaving edit mode here hides the toolbar delete action while the screen is not shown; the
     * receiver and presenter are released until the next onResume.
     */
    override fun onPause() {
        super.onPause()
        if (selectionMode) {
            exitEditMode()
        }
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(syncReceiver)
        epaperItemsRepository().detach()
    }

    /**
     * The presenter is attached before the receiver is registered, so a trigger arriving after
     * registration finds the presenter attached.
     */
    override fun onResume() {
        super.onResume()
        epaperItemsRepository().attach(this)
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(syncReceiver, IntentFilter("epaperdownloadtrigger"))

        AnalyticsTracker.trackEPaperOpen(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Margins set on each tile's layout params count in the grid alignment.
        binding!!.gridList.alignmentMode = GridLayout.ALIGN_MARGINS
        binding!!.emptyState.setContent { renderContent() }
        // Posting defers loading until the grid's queue runs, after layout has had a chance to
        // give the grid the width getColumnWidthPx prefers.
        binding!!.gridList.post { refreshEpaperSync() }
        launchOnLifecycle {
            // The reset comes before exitEditMode because exitEditMode copies the current toolbar
            // state; copied earlier, the state would still carry onDeleteClicked as true.
            syncStateOf().toolbarStateFlow.collect { state ->
                if (state.onDeleteClicked) {
                    deleteSelectedItems()
                    syncStateOf().reset()
                    exitEditMode()
                }
            }
        }
    }

    @Composable
    private fun renderContent() {
        AppTheme {
            HMGButton(
                Modifier.testTag(stringResource(R.string.test_list_epaper)),
                stringResource(titleResId.intValue),
                ButtonStyle.OUTLINED,
                buttonSize = ButtonSize.MinHeight,
                onClick = { toggleEditMode() }
            )
        }
    }

    /**
     * Shows the tile's progress bar and starts the download in the fragment's lifecycle scope, so
     * leaving the fragment cancels the coroutine.
     */
    private fun launchDownload(
        fragment: EPaperMyEditionsFragment,
        itemView: EPaperItemView,
        ePaperItem: EPaperItemVO
    ) {
        itemView.getBinding().downloadProgress.visibility = View.VISIBLE
        itemView.getBinding().updateLabel.visibility = View.GONE
        val progressAction = object : ProgressListener {
            override fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
                // Without a known contentLength no progress is computed. Multiplying by 100 before
                // dividing keeps the integer precision: 512 of 2048 bytes gives 25.
                if (contentLength <= 0) return
                val progress = (100L * bytesRead / contentLength).toInt()
                // The bar moves only when progress is more than 5 points ahead: from 20, a value
                // of 25 is skipped and 26 is shown.
                if (progress > itemView.getBinding().downloadProgress.progress + 5) {
                    itemView.getBinding().downloadProgress.progress = progress
                }
            }
        }
        val updateCallback = object : ContentRepository.EPaperCallback {
            // Success clears the update icon, so later taps open the viewer directly.
            override fun onSuccess() {
                itemView.getBinding().downloadProgress.visibility = View.GONE
                itemView.getBinding().updateIcon.visibility = View.GONE
            }

            // Restores the tile as on failure, then passes the unauthorized result to the email
            // confirmation view model.
            override fun onUnauthorized() {
                onFailure()
                emailViewModelOf().receivedUnauthorized(requireActivity())
            }

            // Failure brings the update label back, leaving the update icon so the tile still
            // offers a refresh.
            override fun onFailure() {
                itemView.getBinding().downloadProgress.visibility = View.GONE
                itemView.getBinding().updateLabel.visibility = View.VISIBLE
            }
        }
        fragment.lifecycleScope.launch {
            repositoryOf().fetchEPaperAndCacheMetaData(
                ePaperItem,
                progressAction,
                updateCallback
            )
        }
    }

    /**
     * The edition is re-read from the content repository and sent as Gson JSON; if the repository
     * has no such item the extra holds the text null. The host must be EPaperActivity or the cast
     * fails.
     */
    private fun openPdfViewer(item: EPaperItemVO) {
        val contentRepository = repositoryOf()
        val currentEdition: EPaperItemVO? = contentRepository.getEPaperItem(item.id.toString())

        val intent = Intent(context, PdfViewActivity::class.java).apply {
            val itemJson = Gson().toJson(currentEdition)
            putExtra("extra_epaper_item", itemJson)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        (context as EPaperActivity).startActivity(intent)
    }

    private fun handleItemClick(itemView: EPaperItemView, item: EPaperItemVO, clickView: View) {
        // Branch order matters: in selection mode a tap acts as a long press, a running download
        // ignores taps, a tile marked for update offers the refresh dialog, and only then does the
        // viewer open.
        when {
            selectionMode -> clickView.performLongClick()
            itemView.getBinding().downloadProgress.visibility == View.VISIBLE -> {}
            itemView.getBinding().updateIcon.visibility == View.VISIBLE -> {
                // The dialog uses the edition from the last showEPaperList call whose id matches
                // the tile's tag, not the one bound when the tile was built.
                epaperItems?.forEach {
                    if (itemView.tag == it.id.toString()) {
                        showConfirmDialog(itemView, it)
                    }
                }
            }
            else -> openPdfViewer(item)
        }
    }

    companion object {
        @JvmStatic
        fun toggleItemSelection(fragment: EPaperMyEditionsFragment, itemView: EPaperItemView, touchTarget: View): Boolean {
            fragment.view?.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            if (itemView.getBinding().selectionOverlay.visibility != View.VISIBLE) {
                itemView.getBinding().selectionOverlay.visibility = View.VISIBLE
                itemView.getBinding().coverImage.alpha = 0.5f
                if (!fragment.selectionMode) {
                    fragment.enterEditMode()
                }
                return true
            }
            itemView.getBinding().selectionOverlay.visibility = View.GONE
            itemView.getBinding().coverImage.alpha = 1.0f
            fragment.exitIfNoneSelected()
            return true
        }
    }

    // edition folders are named "<prefix>_<id>"
    private fun isEpaperFileName(fileName: String) = fileName.contains("_") && fileName.split("_").size > 1

    /**
     * Checks the extension case-sensitively: photo.jpg matches, while photo.JPG and photo.jpeg do
     * not.
     */
    private fun isJpegFile(path: File): Boolean {
        return path.extension.endsWith("jpg")
    }

    /**
     * A substring test, so id 12 also matches an entry containing epaper_123.
     */
    private fun containsText(id: Any?, folderName: String) = folderName.contains(id.toString())
}
