package unnamed

import com.prirador.shared.domain.model.Error

/**
 * Failures of an author page request.
 */
enum class AuthorError : Error {
    /**
     * UNKNOWN stands for any failure that is neither an empty nor a missing author.
     */
    AUTHOR_EMPTY,
    AUTHOR_NOT_FOUND,
    UNKNOWN,
}
