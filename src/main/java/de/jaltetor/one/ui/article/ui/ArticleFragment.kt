/*
 * Shows one article, named by the cmsId navigation argument, as a RecyclerView list: a header, the
 * article elements the view model lets through for the current access, an optional giveaway row
 * and recommendations. The view model's uiState, subscription changes, billing results and paywall
 * state all lead back to trackArticleView. It checks access, stores it, sends the page view once
 * per article and re-renders when access changed. Rendering is gated by the view model's
 * content-refresh flag: callers set it true and renderArticle consumes it, so repeated emissions
 * don't rebuild the list. A scroll listener reports paywall visibility and the article end, and
 * slides the floating action bar in and out.
 */
package de.jaltetor.one.ui.article.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.model.article.ArticleType
import com.prirador.shared.utils.extensions.launchOnLifecycle

import de.jaltetor.one.ui.article.ui.ArticleItem.ArticleElementItem
import de.jaltetor.one.ui.article.ui.ArticleItem.ArticleHeaderItem
import de.jaltetor.one.ui.article.ui.ArticleItem.RecommendationsItem
import de.jaltetor.one.ui.article.ui.ArticleItem.GiveawayItem
import de.jaltetor.one.util.extensions.applyEdgeToEdge
import de.jaltetor.one.util.extensions.hide
import de.jaltetor.one.util.controller.PurchaseController
import de.jaltetor.one.util.helper.AdMobHelper

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import com.prirador.shared.domain.model.AccessLevel
import unnamed.AccessState
import unnamed.ArticleBinding
import unnamed.ArticleFragmentArgs
import unnamed.ArticleScreen
import unnamed.ArticleState
import unnamed.ArticlesViewModel
import unnamed.AudioPlayerManager
import unnamed.BaseFragment
import unnamed.ArticleViewModel
import unnamed.AuthorizationViewModel
import unnamed.ContentViewModel
import unnamed.DeeplinkDispatcher
import unnamed.EmptyDetector
import unnamed.LoadingView
import unnamed.Logger
import unnamed.PaywallController
import unnamed.PaywallFragment
import unnamed.ShareViewModel
import unnamed.SubscriptionState
import unnamed.ToolbarState
import unnamed.AnalyticsTracker
import unnamed.isPaywalled

/**
 * hasArticleAccess, trackArticleView, listAdapter, viewModel and paywallController are internal,
 * so other code in the module can reach the access check and the list.
 */
class ArticleFragment : BaseFragment(), ArticleScreen {

    /**
     * Added to the activity's dispatcher in onResume and removed in onPause, so it handles back
     * presses only between those two callbacks; it is added again on each resume.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            findNavController().navigateUp()
        }
    }
    private var _binding: ArticleBinding? = null
    /**
     * Throws until createContentView has inflated the layout.
     */
    val binding: ArticleBinding get() = _binding!!

    /**
     * Supplies cmsId for loading and isGiveaway, which bypasses the access check.
     */
    private val args by navArgs<ArticleFragmentArgs>()
    private val articleNavigator: ArticlesViewModel by inject()
    private val accessManager: ContentViewModel by inject()
    internal val paywallController: PaywallController by inject()
    internal val viewModel: ArticleViewModel by inject()
    private val sessionManager: AuthorizationViewModel by inject()
    /**
     * Obtained through Koin's viewModel delegate and so tied to this fragment, unlike the inject()
     * fields.
     */
    private val articleSettings: ShareViewModel by viewModel()
    private val bookmarks: DeeplinkDispatcher by inject()
    private val purchaseManager: PurchaseController by inject()
    private val adMobHelper: AdMobHelper by inject()
    private val userRepository: SubscriptionState by inject()
    private val toolbarController: EmptyDetector by inject()
    private val preferences: PreferencesDataSource by inject()

    /**
     * Set only when checkAccess answers AUTHORIZED, to whether the user has any subscription; an
     * UNAUTHORIZED answer leaves the old value. It adds the giveaway row and takes part in the
     * change check in trackArticleView.
     */
    private var accessGranted = false
    /**
     * Once true, onPaywallShown is not called again by this fragment instance.
     */
    private var paywallShown = false
    /**
     * Compared by identity, so a new ArticleType object for the same article is tracked again.
     */
    private var trackedArticle: ArticleType? = null
    /**
     * Shared by the scroll listener and the floating bar's setup callback, so both agree on
     * whether the bar is out.
     */
    private var floatingBarVisible = false

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = ArticleBinding.inflate(inflater, container, false)
        binding.audioPlayer.setCoreNavPlayer(false)
        return binding.root
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView, while the fragment is still attached to its navigation
        // host.
        articleNavigator.showPaywall(requireActivity(), findNavController())
        super.onDestroyView()
    }

    override fun onPause() {
        backPressedCallback.remove()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, so it replaces whatever toolbar another screen set meanwhile.
        toolbarController.setToolbarState(
            ToolbarState(false, false, false, null, true, false, null, true)
        )
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.coordinatorLayout.applyEdgeToEdge(requireActivity(), applyBottomInset = true)
        viewLifecycleOwner.launchOnLifecycle {
            launch {
                // The paywall loading flag is read at this moment rather than collected; the
                // paywall collector below covers changes from that side.
                viewModel.uiState.collect { state ->
                    handleArticleState(state, paywallController.state.value.isPaywallLoading)
                }
            }
            launch {
                // A subscription change can change access, so the current article is checked
                // again.
                userRepository.stateFlow.collect {
                    viewModel.uiState.value.article?.let { trackArticleView(it) }
                }
            }
            launch {
                // drop(1) skips the value present at collection start, so only real transitions
                // act. Emissions false, false, true become false, true after distinctUntilChanged
                // and true after drop, which refreshes the subscriptions.
                sessionManager.state.map { it.loggedIn }.distinctUntilChanged().drop(1).collect { isLoggedIn ->
                    if (isLoggedIn) userRepository.refresh()
                    checkSubscription(isLoggedIn)
                }
            }
            launch {
                // A finished billing flow may have bought access, so the current article is
                // checked again.
                purchaseManager.onBillingFlowResult.collect {
                    viewModel.uiState.value.article?.let { trackArticleView(it) }
                }
            }
        }
        viewLifecycleOwner.launchOnLifecycle(Lifecycle.State.RESUMED) {
            launch {
                // Keeps the audio player on the current article, locked unless stored access is
                // true.
                viewModel.uiState.collect { state ->
                    state.article?.let { updateAudioArticle(it) }
                }
            }
            launch {
                paywallController.state.collect { paywallState ->
                    if (paywallState.shouldShowRegistration) {
                        // Registration marks the subscription running, clears the request and
                        // starts the login.
                        paywallController.setRunning(true)
                        paywallController.clearError()
                        sessionManager.login(requireActivity())
                    }
                    // A successful purchase re-runs the access check at once instead of waiting
                    // for the subscription flow.
                    if (paywallState.billingFlowResult is PurchaseController.BillingFlowResult.Success) {
                        viewModel.uiState.value.article?.let { trackArticleView(it) }
                    }
                    // Re-runs with the new loading flag, so content held back while the paywall
                    // loaded is shown once it finishes.
                    handleArticleState(viewModel.uiState.value, paywallState.isPaywallLoading)
                }
            }
            launch {
                // Pushes the stored access to the audio player again after each session change.
                sessionManager.state.collect {
                    viewModel.uiState.value.article?.let { updateAudioArticle(it) }
                }
            }
            // The toolbar's back button (shown by onResume) leaves the article.
            launch {
                toolbarController.toolbarStateFlow.collect { state ->
                    if (state.onBackClicked) {
                        toolbarController.reset()
                        findNavController().navigateUp()
                    }
                }
            }
        }
        // Loading stays separate from the collectors above, so state already held is handled as
        // soon as they start.
        userRepository.load()
        articleNavigator.incrementReadArticleCount(requireContext())
        // Allows one render of whatever article arrives, even if access then matches the stored
        // value.
        viewModel.setContentRefreshAllowed(true)
        // An article already held by the view model is reused instead of being fetched again.
        if (viewModel.uiState.value.article == null) {
            viewModel.loadArticle(requireContext(), args.cmsId)
        }
    }

    override fun createLoadingView(): LoadingView {
        return LoadingView(requireContext())
    }

    override fun getAdContainer(): RelativeLayout {
        return binding.adContainer
    }

    /**
     * Errors show a retry that re-allows rendering and reloads. Nothing else happens while the
     * article or the paywall is loading. After that an external article leaves the screen, and any
     * other article goes through trackArticleView, which renders it, before the list items are
     * updated. The list update runs even without an article.
     */
    private fun handleArticleState(state: ArticleState, isPaywallLoading: Boolean) {
        if (state.isError) {
            showError {
                viewModel.setContentRefreshAllowed(true)
                viewModel.loadArticle(requireContext(), args.cmsId)
            }
        }
        if (!state.isLoading && !isPaywallLoading) {
            val article = state.article
            if (article != null) {
                // Articles that cannot be shown here leave this screen and are opened elsewhere
                if (articleNavigator.isExternalLink(article)) {
                    // The return skips paywall preloading, tracking and the list update for an
                    // article opened elsewhere.
                    findNavController().navigateUp()
                    viewModel.openArticle(requireActivity(), article)
                    return
                }
                viewModel.preloadWebPaywall(requireContext(), article)
                trackArticleView(article)
            }
            updateListItems(state)
        }
    }

    /**
     * Reads everything from uiState at call time. A missing article or detail shows the error
     * view. Otherwise the list is built only if the refresh flag is set, and the flag is cleared
     * first, so the many callers here cause one build per permission.
     */
    private fun renderArticle() {
        val article = viewModel.uiState.value.article
        val hasAccess = viewModel.uiState.value.hasContentAccess == true
        val shouldRender = viewModel.uiState.value.isContentRefreshAllowed
        if (article == null || article.detail == null) {
            Logger.e("Article detail was empty")
            showError()
            return
        }
        if (shouldRender) {
            viewModel.setContentRefreshAllowed(false)
            bindArticle(hasAccess, article)
            showContent()
        }
    }

    private fun bindArticle(hasAccess: Boolean, article: ArticleType) {
        populateList(article, hasAccess)
        bindFloatingBar(article)
        // Recommendations are requested after the list is built; when they arrive, updateListItems
        // adds or refreshes their row.
        viewModel.loadRecommendations(requireActivity(), article.cmsId.orEmpty(), article.ressort)
    }

    /**
     * Items go in this order: header, visible elements, giveaway row when accessGranted, and
     * recommendations if already loaded. Every call makes a new layout manager and adapter and
     * adds another scroll listener.
     */
    private fun populateList(article: ArticleType, hasAccess: Boolean) {
        val items = ArrayList<ArticleItem>()
        items.add(ArticleHeaderItem(article, viewModel.uiState.value.showArticleImageError))
        val elements = viewModel.getVisibleElements(article, hasAccess)
        items.addAll(elements.map { ArticleElementItem(it) })
        if (accessGranted) {
            items.add(GiveawayItem(article))
        }
        val related = viewModel.uiState.value.recommendations
        if (!related.isNullOrEmpty()) {
            items.add(RecommendationsItem(related))
        }
        val recyclerView = binding.recyclerView
        // True only without access and with at least one paywalled element among those shown.
        val hasPaywall = !hasAccess && elements.any { it.isPaywalled() }

        val layoutManager = LinearLayoutManager(requireContext())
        layoutManager.initialPrefetchItemCount = 5
        recyclerView.layoutManager = layoutManager
        recyclerView.setItemViewCacheSize(5)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItems = getVisibleItems(layoutManager)
                // Paywall visibility goes to the view model on every scroll event; the first time
                // it is visible also triggers onPaywallShown.
                if (hasPaywall) {
                    val paywallVisible = visibleItems.any {
                        it is ArticleElementItem && it.articleElement.isPaywalled()
                    }
                    viewModel.setPayWallVisible(paywallVisible)
                    if (paywallVisible && !paywallShown) {
                        onPaywallShown()
                    }
                }
                // The last element row ignores the header, giveaway and recommendations rows.
                // onArticleEnd is called on every scroll event during which that row is on screen.
                val lastElement = listAdapter?.currentList?.lastOrNull { it is ArticleElementItem }
                if (visibleItems.any { it == lastElement }) {
                    viewModel.onArticleEnd(requireContext())
                }
                // Show the floating bar when scrolling up, hide it when scrolling down
                val scrollOffset = recyclerView.computeVerticalScrollOffset()
                // A negative dy means scrolling up; an offset of 0 means the list is at its top,
                // where the bar is left as it is.
                if (dy < 0) {
                    if (!floatingBarVisible && scrollOffset > 0) {
                        floatingBarVisible = true
                        binding.floatingActionBar
                            .animateIn(binding.coordinatorLayout.height, binding.coordinatorLayout.paddingBottom)
                            .start()
                        // Ends only this scroll callback.
                        return
                    }
                } else if (dy > 0 && floatingBarVisible && scrollOffset > 0) {
                    floatingBarVisible = false
                    binding.floatingActionBar.animateOut(binding.coordinatorLayout.height).start()
                }
            }
        })
        recyclerView.adapter = ArticleAdapter(
            requireActivity(),
            findNavController(),
            findFirstAccessibleIndex(hasPaywall, items),
            bookmarks,
            viewModel,
            articleSettings,
            adMobHelper,
            preferences
        )
        listAdapter?.submitList(items)
    }

    /**
     * Returns the index of the last paywalled element row, or null without a paywall. For header,
     * e1, e2 paywalled, e3 paywalled, recommendations, it returns 3; takeIf turns a missing row
     * (-1) into null.
     */
    private fun findFirstAccessibleIndex(hasPaywall: Boolean, items: List<ArticleItem>): Int? =
        if (!hasPaywall) null else items
            .indexOfLast { item ->
                item is ArticleElementItem && item.articleElement.isPaywalled()
            }
            .takeIf { index -> index >= 0 }

    /**
     * The bar gets callbacks that mark it visible and refresh every list row. Read time text is
     * set when the detail has one; otherwise its text and icon are hidden.
     */
    private fun bindFloatingBar(article: ArticleType) {
        binding.floatingActionBar.setup(
            binding.adContainer,
            binding.coordinatorLayout,
            article,
            { floatingBarVisible = true },
            { notifyAllItemsChanged() }
        )
        val readTime = article.detail?.metaInfo?.article?.readTime
        if (readTime != null) {
            binding.floatingActionBar.binding.readTimeText.text = readTime
            return
        }
        binding.floatingActionBar.binding.readTimeText.hide()
        binding.floatingActionBar.binding.readTimeIcon.hide()
    }

    /**
     * Returns nothing while the adapter is missing or empty, or when the layout manager reports no
     * position (-1). The last position is clamped to the list: first 2, last 7 with 6 items gives
     * subList(2, 6).
     */
    private fun getVisibleItems(layoutManager: LinearLayoutManager): List<ArticleItem> {
        val currentList = listAdapter?.currentList?.takeIf { it.isNotEmpty() } ?: return emptyList()
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        return if (first >= 0 && last >= 0) {
            currentList.subList(first, minOf(last, currentList.lastIndex) + 1)
        } else {
            emptyList()
        }
    }

    /**
     * AUTHORIZED means access and records in accessGranted whether the subscription list is
     * non-empty; UNAUTHORIZED means no access.
     */
    private fun handleAccessState(accessState: AccessState): Boolean {
        val isSubscriber = userRepository.stateFlow.value.subscriptions.isNotEmpty()
        return when (accessState) {
            AccessState.AUTHORIZED -> {
                accessGranted = isSubscriber
                true
            }
            AccessState.UNAUTHORIZED -> false
        }
    }

    /**
     * Premium articles leave AccessLevel.NONE out of the levels passed to checkAccess.
     */
    private fun requiredAccessLevels(article: ArticleType): Array<AccessLevel> {
        if (article.premium == true) {
            return arrayOf(AccessLevel.PREMIUM, AccessLevel.NOT_SUPPORTED)
        }
        return arrayOf(AccessLevel.PREMIUM, AccessLevel.NOT_SUPPORTED, AccessLevel.NONE)
    }

    internal fun hasArticleAccess(article: ArticleType): Boolean {
        // A giveaway opening grants access without asking checkAccess and leaves accessGranted as
        // it was.
        if (args.isGiveaway) {
            return true
        }
        return handleAccessState(accessManager.checkAccess(requiredAccessLevels(article)))
    }

    internal fun trackArticleView(article: ArticleType) {
        // Taken before hasArticleAccess, which may change accessGranted.
        val wasGranted = accessGranted
        val hasAccess = hasArticleAccess(article)
        // With access, the paywall sheet opened over the article (e.g. for a login) has done its job.
        if (hasAccess) requireActivity().supportFragmentManager.fragments.filterIsInstance<PaywallFragment>().forEach { it.dismiss() }
        // A null stored access counts as changed, so the first check always sets loading before
        // the render. A change of the subscriber row renders again as well.
        val unchanged = hasAccess == viewModel.uiState.value.hasContentAccess && wasGranted == accessGranted
        // Stored after the comparison above, so the comparison sees the previous value.
        viewModel.setContentAccess(hasAccess)
        // The page view is sent once per loaded article, not on each access check.
        if (trackedArticle !== article) {
            trackedArticle = article
            // The second argument is true when the article is shown without access.
            AnalyticsTracker.trackArticle(article, !hasAccess)
        }
        // With access and subscriber row unchanged, the flag is left alone and renderArticle
        // builds nothing unless someone else already set it.
        if (!unchanged) {
            viewModel.setContentRefreshAllowed(true)
        }
        renderArticle()
    }

    private fun updateAudioArticle(article: ArticleType) {
        // A null stored access counts as locked.
        AudioPlayerManager.setArticle(article, viewModel.uiState.value.hasContentAccess != true)
    }

    private fun onPaywallShown() {
        paywallShown = true
        // The paywall's isWebViewPaywall value decides whether the composer is enabled.
        val hasSubscription = paywallController.state.value.isWebViewPaywall
        paywallController.setComposerEnabled(requireContext(), hasSubscription)
    }

    /**
     * Works on a copy of the adapter list. Header rows get the image error flag on the existing
     * object, and a row is refreshed only when that flag changes. A present recommendations row is
     * refreshed, or removed when there are none. A missing row is appended when recommendations
     * exist. For header, e1, recommendations with none left, removal of position 2 is posted and
     * nothing is appended.
     */
    private fun updateListItems(state: ArticleState) {
        val adapter = listAdapter ?: return
        val currentList = adapter.currentList
        val items = currentList.toMutableList()
        var relatedIndex = -1
        currentList.forEachIndexed { index, item ->
            if (item is ArticleHeaderItem) {
                if (state.showArticleImageError != item.showArticleImageError) {
                    item.showArticleImageError = state.showArticleImageError
                    // Notifications are posted to the RecyclerView, so they run after this call
                    // returns rather than during a layout or scroll pass.
                    binding.recyclerView.post { adapter.notifyItemChanged(index) }
                }
            } else if (item is RecommendationsItem) {
                if (!state.recommendations.isNullOrEmpty()) {
                    binding.recyclerView.post { adapter.notifyItemChanged(index) }
                    relatedIndex = index
                } else {
                    binding.recyclerView.post { adapter.removeItemAt(index) }
                }
            }
        }
        if (relatedIndex < 0) {
            val related = state.recommendations
            if (!related.isNullOrEmpty()) {
                items.add(RecommendationsItem(related))
            }
        }
        adapter.submitList(items)
    }

    /**
     * Null before the first populateList sets an adapter; reading it before the view exists throws
     * through binding.
     */
    internal val listAdapter: ArticleAdapter?
        get() = binding.recyclerView.adapter as? ArticleAdapter

    /**
     * Refreshes every row without changing the list. It does nothing on an empty or missing
     * adapter and is used by the floating bar's callback.
     */
    fun notifyAllItemsChanged() {
        val adapter = listAdapter ?: return
        val itemCount = adapter.itemCount
        if (itemCount > 0) {
            adapter.notifyItemRangeChanged(0, itemCount)
        }
    }

    companion object
}
