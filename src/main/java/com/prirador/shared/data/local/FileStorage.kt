package com.prirador.shared.data.local

/**
 * Abstraction over file storage operations.
 */
interface FileStorage {
    /**
     * Returns null when the file does not exist.
     */
    suspend fun read(fileName: String): String?
    suspend fun write(fileName: String, content: String)
    suspend fun delete(fileName: String)
}
