/*
 * Creates and opens the SQLite database named inappmessaging.db at version 1, which backs message
 * and trigger storage. onCreate builds the message tables and the trigger table inside one
 * transaction, so a failure during creation leaves no partial schema behind. onUpgrade does
 * nothing. onOpen turns on foreign key enforcement for writable connections.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.storage

import android.database.sqlite.SQLiteDatabase
import com.salesforce.marketingcloud.inappmessagingfeature.storage.db.InAppMessageDbStorage
import com.salesforce.marketingcloud.inappmessagingfeature.storage.db.TriggerDbStorage
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkComponents
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import com.salesforce.marketingcloud.sfmcsdk.components.storage.SFMCSdkSQLiteOpenHelper

class InAppMessagingSQLiteOpenHelper(components: SFMCSdkComponents) :
    SFMCSdkSQLiteOpenHelper(DATABASE_NAME, DATABASE_VERSION, components) {

    override fun onCreate(db: SQLiteDatabase) {
        SdkLogger.IAM.d(TAG) { creatingSchemaMessage() }
        // Both storage classes write into this same transaction, so they commit or roll back
        // together.
        db.beginTransaction()
        try {
            // Schema errors are logged and rethrown, so the transaction is not marked
            // successful and onCreate runs again on the next open.
            try {
                InAppMessageDbStorage.initAll(db)
                TriggerDbStorage.initTable(db)
            } catch (e: Exception) {
                SdkLogger.IAM.e(TAG, e) { createErrorMessage(e) }
                throw e
            }
            // Reached only when every table was created.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Do nothing...   No need to upgrade
        // database version is 1.
    }

    override fun onOpen(db: SQLiteDatabase) {
        // SQLite's foreign key enforcement is a per-connection setting, so it is applied on every
        // open. It is skipped when the database was opened read-only.
        if (!db.isReadOnly) {
            db.setForeignKeyConstraintsEnabled(true)
        }
    }

    companion object {
        /**
         * It is public so the storage manager can report the schema version in its component
         * state.
         */
        const val DATABASE_VERSION: Int = 1

        private const val DATABASE_NAME = "inappmessaging.db"

        private const val TAG = "IAMSQLiteOpenHelper"

        private fun creatingSchemaMessage(): String {
            return "Creating database schema"
        }

        private fun createErrorMessage(e: Exception): String {
            return "An error occurred while creating the database. e: ${e.message}"
        }
    }
}
