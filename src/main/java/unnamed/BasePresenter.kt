package unnamed

/**
 * A presenter that reports to one view at a time: attached while the view is shown, detached after.
 */
interface BasePresenter<V> {
    /**
     * Each attachView should be matched by one detachView once the view goes.
     */
    fun attachView(viewContract: V)
    fun detachView()
}
