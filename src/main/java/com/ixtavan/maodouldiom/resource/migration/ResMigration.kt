/*
 * Holds Room migrations that each add one row to the ResourceType table. Step 1 to 2 registers
 * type 6 and step 2 to 3 registers type 7, so a database at version 1 runs both steps in order.
 */
package com.ixtavan.maodouldiom.resource.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.ixtavan.common_library.utils.XLog

class ResMigration {

    class ReadPoemMigration_1_2 : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            XLog.d("ReadPoemMigration_1_2", "migrate 1")
            // INSERT OR REPLACE means a row that clashes on a unique key is overwritten instead of
            // failing the migration.
            database.execSQL("INSERT OR REPLACE INTO `ResourceType` (typeId,typeName,zipPath,fileName) VALUES(6, 'gushi_readpoem','/','ReadPoem.zip')")
            XLog.d("ReadPoemMigration_1_2", "migrate 2")
        }
    }
    class InteractionMigration_2_3 : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            XLog.d("InteractionMigration_2_3", "migrate 2")
            database.execSQL(
                "INSERT OR REPLACE INTO `ResourceType` (typeId,typeName,zipPath,fileName) VALUES(7, 'gushi_interaction','/','animationInteraction.zip')"
            )
            XLog.d("InteractionMigration_2_3", "migrate 3")
        }
    }
}
