package com.prirador.shared.network

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.prirador.shared.network.model.error.ApiError
import com.prirador.shared.network.model.error.ErrorResponse
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

/**
 * Extension functions for network error parsing and request utilities.
 */

/**
 * Parses Retrofit error body and extracts ApiError if available.
 *
 * @param gson Gson instance for JSON parsing
 * @return ApiError if successfully parsed, null otherwise
 */
fun Response<*>.parseApiError(gson: Gson): ApiError? {
    return try {
        // The error body can be read only once, so a second call on the same response gets nothing
        // to parse.
        val errorBodyString = errorBody()?.string()
        // Gson returns null for a null or empty input, which makes the result null instead of an
        // exception.
        val errorResponse = gson.fromJson(errorBodyString, ErrorResponse::class.java)
        errorResponse?.error
    } catch (_: JsonSyntaxException) {
        null
    }
}

/**
 * Creates a JSON RequestBody from the toString() form of this value.
 */
fun JsonObject.toJsonRequestBody(): RequestBody = toString().toRequestBody("application/json; charset=utf-8".toMediaType())

/**
 * Converts Headers to a simple Map of first values for each header.
 */
fun Headers.toStringMap(): Map<String, String> {
    // Repeated headers keep only their first value, and a header with no value maps to "".
    return this.toMultimap().mapValues { it.value.firstOrNull() ?: "" }
}
