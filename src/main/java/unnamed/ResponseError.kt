/*
 * Response failure reasons, usable wherever the shared Error type is expected.
 */
package unnamed

import com.prirador.shared.domain.model.Error

enum class ResponseError : Error{
    MISSING_QUERY_PARAMETER,
    UNKNOWN,
    PARSING_ERROR,
    UNSUCCESSFUL,
    EMPTY_RESPONSE
}
