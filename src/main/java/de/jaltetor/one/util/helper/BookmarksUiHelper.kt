package de.jaltetor.one.util.helper

import android.widget.ImageView
import com.prirador.shared.domain.repository.BookmarkRepository
import de.jaltetor.one.R

/**
 * Shows a bookmark button's state: the filled icon for a bookmarked article, the outline otherwise.
 */
class BookmarksUiHelper(private val bookmarkRepository: BookmarkRepository) {

    fun setBookmarkStatusInUi(button: ImageView, cmsId: String) {
        if (bookmarkRepository.isBookmarked(cmsId)) activateBookmarkInUi(button) else deactivateBookmarkInUi(button)
    }

    fun activateBookmarkInUi(button: ImageView) {
        button.setImageResource(R.drawable.ic_bookmark_active)
        button.contentDescription = button.resources.getString(R.string.deactivate_bookmark)
    }

    fun deactivateBookmarkInUi(button: ImageView) {
        button.setImageResource(R.drawable.ic_bookmark)
        button.contentDescription = button.resources.getString(R.string.activate_bookmark)
    }
}
