/*
 * Declares a typed key-value store in which every value kind has a getter that takes a fallback
 * default and a matching setter. The list and object accessors also take the element or object
 * class to rebuild the value on read.
 */
package com.prirador.shared.data.local

/**
 * Key-value storage behind [PreferencesDataSource]; lists and objects are stored as JSON strings.
 */
interface PreferencesStorage {
    fun commitStringSync(key: String, value: String?)
    fun deleteDeprecatedKeys()
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun getInt(key: String, defaultValue: Int): Int
    /**
     * Takes the item class because generic type arguments are erased at runtime, and returns a
     * non-null list.
     */
    fun <T> getListJson(key: String, itemType: Class<T>): List<T>
    fun getLong(key: String, defaultValue: Long): Long
    fun <T> getObjectJson(key: String, type: Class<T>, defaultValue: T): T
    fun getString(key: String, defaultValue: String?): String?
    fun getStringSet(key: String, defaultValue: Set<String>?): Set<String>?
    fun remove(key: String)
    fun saveBoolean(key: String, value: Boolean)
    fun saveInt(key: String, value: Int)
    fun <T> saveListJson(key: String, value: List<T>?, itemType: Class<T>)
    fun saveLong(key: String, value: Long)
    fun <T> saveObjectJson(key: String, value: T?, type: Class<T>)
    fun saveString(key: String, value: String?)
    fun saveStringSet(key: String, value: Set<String>?)
}
