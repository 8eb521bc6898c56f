/*
 * Stores values as JSON text through a FileStorage, deriving each file name from the caller's key.
 * Writes ignore IOException; reads return null for a missing file, an IOException or malformed
 * JSON; deletes pass failures on.
 */
package com.prirador.shared.data.local

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.IOException
import java.security.MessageDigest

/**
 * File-based JSON cache backed by a [FileStorage].
 */
class JsonCache(private val fileStorage: FileStorage, private val gson: Gson) {

    private companion object {
        const val SHA_256_ALGORITHM = "SHA-256"
        const val SANITIZED_PREFIX_LENGTH = 64
    }

    private fun sha256Hex(input: String): String {
        val digest = MessageDigest.getInstance(SHA_256_ALGORITHM)
        val bytes = digest.digest(input.toByteArray(Charsets.UTF_8))
        // Two lowercase hex digits per byte, so the 32-byte digest yields 64 characters.
        return bytes.joinToString("") { "%02x".format(it) }
    }

    /**
     * For example, "user/42" becomes "user_42_" plus the 64-character hash, so keys that sanitize
     * alike still get distinct files.
     */
    private fun toFileName(key: String): String {
        val hash = sha256Hex(key)
        val safePrefix = key
            .replace(Regex("[^A-Za-z0-9._-]"), "_")
            .take(SANITIZED_PREFIX_LENGTH)
        return "${safePrefix}_$hash"
    }

    suspend fun write(key: String, value: Any?) {
        try {
            fileStorage.write(toFileName(key), gson.toJson(value))
        } catch (e: IOException) {
            // Write failures are ignored.
        }
    }

    suspend fun delete(key: String) {
        fileStorage.delete(toFileName(key))
    }

    suspend fun <T> read(key: String, type: Class<T>): T? {
        return try {
            val json = fileStorage.read(toFileName(key)) ?: return null
            gson.fromJson(json, type)
        } catch (e: IOException) {
            null
        } catch (e: JsonSyntaxException) {
            null
        }
    }
}
