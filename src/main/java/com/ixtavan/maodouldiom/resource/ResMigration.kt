/*
 * Room Migration subclasses that move the resource database from version 1 up to 7 by rewriting
 * rows of the ResourceType and DynamicResource tables; no step changes table structure. Room
 * chains them by their start and end versions, so a version-1 database reaches 7 through 1→2, 2→4,
 * 4→5, 5→6 and 6→7, and version 3 has no step of its own. The reset steps delete every row and
 * reinsert a fixed set, so their result does not depend on what earlier versions left. After the
 * 5→6 and 6→7 resets, both tables hold the same set of typeName values.
 */
package com.ixtavan.maodouldiom.resource

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.ixtavan.common_library.utils.XLog

/**
 * description: 数据库升级
 * 1 -> 2:
 * 增加读古诗资源类型
 * 2 -> 4:
 * 删除所有的数据，重新插入数据
 * 4 -> 5:
 * 增加视频互动资源
 * 5 -> 6:
 * 删除所有的数据，重新插入数据
 * 6 -> 7:
 * 删除所有的数据，重新插入数据
 */
class ResMigration {
    /**
     * 添加读古诗的资源类型
     */
    class ReadPoemMigration_1_2 : Migration(1, 2) {
        /**
         * INSERT OR REPLACE overwrites a row with a conflicting key instead of failing, so a
         * database that already has typeId 6 still migrates. The matching DynamicResource row for
         * gushi_readpoem first appears in the 2→4 step.
         */
        override fun migrate(database: SupportSQLiteDatabase) {
            // Logged before the insert, so the log shows whether the step started even if the
            // insert fails.
            XLog.d("ReadPoemMigration_1_2", "migrate 1")
            //增加读古诗资源类型
            database.execSQL(
                "INSERT OR REPLACE INTO `ResourceType` (typeId,typeName,zipPath,fileName) " +
                        "VALUES(6, 'gushi_readpoem','/','ReadPoem.zip')"
            )
            // Reached only if the insert did not throw, since an execSQL failure aborts migrate.
            XLog.d("ReadPoemMigration_1_2", "migrate 2")
        }
    }

    /**
     * 删除旧数据，重新插入数据
     */
    class ResetDBMigration_2_4 : Migration(2, 4) {
        /**
         * Spans 2→4, so Room uses it for any database at version 2. After it runs, DynamicResource
         * holds exactly the seven rows with ids 0 to 6, whatever it held before; ResourceType is
         * left as it is.
         */
        override fun migrate(database: SupportSQLiteDatabase) {
            XLog.d("ResetDBMigration_2_3", "migrate")
            //删除旧数据，重新插入新数据
            database.execSQL("DELETE FROM `DynamicResource`;")
            // The counter row is zeroed and then removed; for an AUTOINCREMENT table SQLite writes
            // a fresh counter row as ids are inserted, and if the table has no such row both
            // statements change nothing.
            database.execSQL("update sqlite_sequence set seq = 0 where name = 'DynamicResource'")
            database.execSQL("DELETE FROM sqlite_sequence WHERE name = 'DynamicResource';")
            //支付包
            database.execSQL(
                "INSERT OR REPLACE INTO `DynamicResource` (id,resource,typeName,version,uploadType) " +
                        "VALUES(0, '\u652F\u4ED8\u5305', 'gushi_payweb', 13, 0)"
            )
            //记忆宝箱
            database.execSQL(
                "INSERT OR REPLACE INTO `DynamicResource` (id,resource,typeName,version,uploadType) " +
                        "VALUES(1, '\u8BB0\u5FC6\u5B9D\u7BB1', 'gushi_memory', 3, 0)"
            )
            //复习课
            database.execSQL(
                "INSERT OR REPLACE INTO `DynamicResource` (id,resource,typeName,version,uploadType) " +
                        "VALUES(2, '\u590D\u4E60\u8BFE', 'gushi_reviewclass', 6, 0)"
            )
            //游戏大厅
            database.execSQL(
                "INSERT OR REPLACE INTO `DynamicResource` (id,resource,typeName,version,uploadType) " +
                        "VALUES(3, '\u6E38\u620F\u5927\u5385', 'gushi_gamehall', 1, 0)"
            )
            //客户端
            database.execSQL(
                "INSERT OR REPLACE INTO `DynamicResource` (id,resource,typeName,version,uploadType) " +
                        "VALUES(4, '\u5BA2\u6237\u7AEF', 'gushi_app', 0, 0)"
            )
            //语音库
            database.execSQL(
                "INSERT OR REPLACE INTO `DynamicResource` (id,resource,typeName,version,uploadType) " +
                        "VALUES(5, '\u8BED\u97F3\u5E93', 'gushi_voice',1655989472,0)"
            )
            //读古诗动画课
            database.execSQL(
                "INSERT OR REPLACE INTO `DynamicResource` (id,resource,typeName,version,uploadType) " +
                        "VALUES(6, '\u8bfb\u53e4\u8bd7\u52a8\u753b\u8bfe', 'gushi_readpoem',1, 0)"
            )
        }
    }

    /**
     * 添加视频互动的资源
     */
    class InterActionMigration_4_5 : Migration(4, 5) {
        /**
         * Adds the interaction type (typeId 7) and its DynamicResource row (id 7) under the same
         * typeName, so each table gains one entry; OR REPLACE keeps a rerun from failing on either
         * key.
         */
        override fun migrate(database: SupportSQLiteDatabase) {
            XLog.d("InterActionMigration_4_5", "migrate 1")
            //增加视频互动资源类型
            database.execSQL(
                "INSERT OR REPLACE INTO `ResourceType` (typeId,typeName,zipPath,fileName) " +
                        "VALUES(7, 'gushi_interaction','/','animationInteraction.zip')"
            )
            //视频互动
            database.execSQL(
                "INSERT OR REPLACE INTO `DynamicResource` (id,resource,typeName,version,uploadType) " +
                        "VALUES(7, '\u89C6\u9891\u4E92\u52A8', 'gushi_interaction',1, 0)"
            )
            // Reached only if both inserts succeeded.
            XLog.d("InterActionMigration_4_5", "migrate 2")
        }
    }

    /**
     * Full reset of both tables to eight rows each, with ids and typeIds 0 to 7, so rows from
     * version 1 and those added by 1→2 and 4→5 are replaced by this fixed set.
     */
    class ResetDBMigration_5_6 : Migration(5, 6) {
        /**
         * DynamicResource is cleared and refilled first, then ResourceType; the readpoem and
         * interaction rows are stated again here because the DELETE removes what earlier steps
         * inserted.
         */
        override fun migrate(database: SupportSQLiteDatabase) {
            XLog.d("ResetDBMigration_5_6", "migrate")
            //删除旧数据，重新插入新数据
            database.execSQL("DELETE FROM `DynamicResource`;")
            // Same counter clearing as in the 2→4 step.
            database.execSQL("update sqlite_sequence set seq = 0 where name = 'DynamicResource'")
            database.execSQL("DELETE FROM sqlite_sequence WHERE name = 'DynamicResource';")
            //支付包
            database.execSQL(
                "INSERT OR REPLACE INTO `DynamicResource` (id,resource,typeName,version,uploadType) " +
                        "VALUES(0, '\u652F\u4ED8\u5305', 'gushi_payweb', 13, 0)"
            )
            //记忆宝箱
            database.execSQL(
                "INSERT OR REPLACE INTO `DynamicResource` (id,resource,typeName,version,uploadType) " +
                        "VALUES(1, '\u8BB0\u5FC6\u5B9D\u7BB1', 'gushi_memory', 3, 0)"
            )
            //复习课
            database.execSQL(
                "INSERT OR REPLACE INTO `DynamicResource` (id,resource,typeName,version,uploadType) " +
                        "VALUES(2, '\u590D\u4E60\u8BFE', 'gushi_reviewclass', 6, 0)"
            )
            //游戏大厅
            database.execSQL(
                "INSERT OR REPLACE INTO `DynamicResource` (id,resource,typeName,version,uploadType) " +
                        "VALUES(3, '\u6E38\u620F\u5927\u5385', 'gushi_gamehall', 1, 0)"
            )
            //客户端
            database.execSQL(
                "INSERT OR REPLACE INTO `DynamicResource` (id,resource,typeName,version,uploadType) " +
                        "VALUES(4, '\u5BA2\u6237\u7AEF', 'gushi_app', 0, 0)"
            )
            //语音库
            database.execSQL(
                "INSERT OR REPLACE INTO `DynamicResource` (id,resource,typeName,version,uploadType) " +
                        "VALUES(5, '\u8BED\u97F3\u5E93', 'gushi_voice',1655989472,0)"
            )
            // Restates id 6 from 2→4; without it the reset would drop the readpoem entry.
            database.execSQL(
                "INSERT OR REPLACE INTO `DynamicResource` (id,resource,typeName,version,uploadType) " +
                        "VALUES(6, '\u8bfb\u53e4\u8bd7\u52a8\u753b\u8bfe', 'gushi_readpoem',1, 0)"
            )
            // Restates id 7 from 4→5.
            database.execSQL(
                "INSERT OR REPLACE INTO `DynamicResource` (id,resource,typeName,version,uploadType) " +
                        "VALUES(7, '\u89C6\u9891\u4E92\u52A8', 'gushi_interaction',1, 0)"
            )
            // Unlike 2→4, this step also rebuilds ResourceType.
            database.execSQL("DELETE FROM `ResourceType`;")
            // The ResourceType counter is cleared the same way; the inserts below give explicit
            // typeIds and do not depend on the counter.
            database.execSQL("update sqlite_sequence set seq = 0 where name = 'ResourceType'")
            database.execSQL("DELETE FROM sqlite_sequence WHERE name = 'ResourceType';")
            //支付包
            database.execSQL(
                "INSERT OR REPLACE INTO `ResourceType` (typeId,typeName,zipPath,fileName) " +
                        "VALUES(0, 'gushi_payweb', '/', 'payweb.zip')"
            )
            //记忆宝箱
            database.execSQL(
                "INSERT OR REPLACE INTO `ResourceType` (typeId,typeName,zipPath,fileName) " +
                        "VALUES(1, 'gushi_memory', '/', 'Memory.zip')"
            )
            //复习课
            database.execSQL(
                "INSERT OR REPLACE INTO `ResourceType` (typeId,typeName,zipPath,fileName) " +
                        "VALUES(2, 'gushi_reviewclass', '/', 'ReviewClass.zip')"
            )
            //游戏大厅
            database.execSQL(
                "INSERT OR REPLACE INTO `ResourceType` (typeId,typeName,zipPath,fileName) " +
                        "VALUES(3, 'gushi_gamehall', '/', 'GameCenter.zip')"
            )
            //客户端
            database.execSQL(
                "INSERT OR REPLACE INTO `ResourceType` (typeId,typeName,zipPath,fileName) " +
                        "VALUES(4, 'gushi_app', '/app', 'app.apk')"
            )
            //语音库
            database.execSQL(
                "INSERT OR REPLACE INTO `ResourceType` (typeId,typeName,zipPath,fileName) " +
                        "VALUES(5, 'gushi_voice', '/', 'voice.zip')"
            )

            // typeId 6 carries the same values that 1→2 inserted, including ReadPoem.zip.
            database.execSQL(
                "INSERT OR REPLACE INTO `ResourceType` (typeId,typeName,zipPath,fileName) " +
                        "VALUES(6, 'gushi_readpoem', '/', 'ReadPoem.zip')"
            )
            // typeId 7 repeats the 4→5 row unchanged.
            database.execSQL(
                "INSERT OR REPLACE INTO `ResourceType` (typeId,typeName,zipPath,fileName) " +
                        "VALUES(7, 'gushi_interaction', '/', 'animationInteraction.zip')"
            )
        }
    }

    /**
     * Repeats the 5→6 reset and adds entry 8, gushi_memory_3d, to both tables, leaving nine rows
     * in each with ids and typeIds 0 to 8.
     */
    class ResetDBMigration_6_7 : Migration(6, 7) {
        /**
         * Same order as 5→6: DynamicResource is cleared and refilled, then ResourceType; rows 0 to
         * 7 carry the same values as in 5→6, so only row 8 differs.
         */
        override fun migrate(database: SupportSQLiteDatabase) {
            XLog.d("ResetDBMigration_5_6", "migrate")
            //1.DynamicResource相关
            //删除旧数据
            database.execSQL("DELETE FROM `DynamicResource`;")
            // Counter cleared as in the earlier resets.
            database.execSQL("update sqlite_sequence set seq = 0 where name = 'DynamicResource'")
            database.execSQL("DELETE FROM sqlite_sequence WHERE name = 'DynamicResource';")

            //支付包
            database.execSQL(
                "INSERT OR REPLACE INTO `DynamicResource` (id,resource,typeName,version,uploadType) " +
                        "VALUES(0, '\u652F\u4ED8\u5305', 'gushi_payweb', 13, 0)"
            )
            //记忆宝箱
            database.execSQL(
                "INSERT OR REPLACE INTO `DynamicResource` (id,resource,typeName,version,uploadType) " +
                        "VALUES(1, '\u8BB0\u5FC6\u5B9D\u7BB1', 'gushi_memory', 3, 0)"
            )
            //复习课
            database.execSQL(
                "INSERT OR REPLACE INTO `DynamicResource` (id,resource,typeName,version,uploadType) " +
                        "VALUES(2, '\u590D\u4E60\u8BFE', 'gushi_reviewclass', 6, 0)"
            )
            //游戏大厅
            database.execSQL(
                "INSERT OR REPLACE INTO `DynamicResource` (id,resource,typeName,version,uploadType) " +
                        "VALUES(3, '\u6E38\u620F\u5927\u5385', 'gushi_gamehall', 1, 0)"
            )
            //客户端
            database.execSQL(
                "INSERT OR REPLACE INTO `DynamicResource` (id,resource,typeName,version,uploadType) " +
                        "VALUES(4, '\u5BA2\u6237\u7AEF', 'gushi_app', 0, 0)"
            )
            //语音库
            database.execSQL(
                "INSERT OR REPLACE INTO `DynamicResource` (id,resource,typeName,version,uploadType) " +
                        "VALUES(5, '\u8BED\u97F3\u5E93', 'gushi_voice',1655989472,0)"
            )
            // Rows 6 and 7 are carried over exactly as in 5→6.
            database.execSQL(
                "INSERT OR REPLACE INTO `DynamicResource` (id,resource,typeName,version,uploadType) " +
                        "VALUES(6, '\u8bfb\u53e4\u8bd7\u52a8\u753b\u8bfe', 'gushi_readpoem',1, 0)"
            )
            database.execSQL(
                "INSERT OR REPLACE INTO `DynamicResource` (id,resource,typeName,version,uploadType) " +
                        "VALUES(7, '\u89C6\u9891\u4E92\u52A8', 'gushi_interaction',1, 0)"
            )
            // New in this step, with version 0 and uploadType 0; its typeName matches ResourceType
            // typeId 8, which is inserted below.
            database.execSQL(
                "INSERT OR REPLACE INTO `DynamicResource` (id,resource,typeName,version,uploadType) " +
                        "VALUES(8, '\u98de\u8f66\u6e38\u620f', 'gushi_memory_3d',0, 0)"
            )


            //2.ResourceType相关
            database.execSQL("DELETE FROM `ResourceType`;")
            // ResourceType counter cleared the same way before its rows are reinserted.
            database.execSQL("update sqlite_sequence set seq = 0 where name = 'ResourceType'")
            database.execSQL("DELETE FROM sqlite_sequence WHERE name = 'ResourceType';")
            //支付包
            database.execSQL(
                "INSERT OR REPLACE INTO `ResourceType` (typeId,typeName,zipPath,fileName) " +
                        "VALUES(0, 'gushi_payweb', '/', 'payweb.zip')"
            )
            //记忆宝箱
            database.execSQL(
                "INSERT OR REPLACE INTO `ResourceType` (typeId,typeName,zipPath,fileName) " +
                        "VALUES(1, 'gushi_memory', '/', 'Memory.zip')"
            )
            //复习课
            database.execSQL(
                "INSERT OR REPLACE INTO `ResourceType` (typeId,typeName,zipPath,fileName) " +
                        "VALUES(2, 'gushi_reviewclass', '/', 'ReviewClass.zip')"
            )
            //游戏大厅
            database.execSQL(
                "INSERT OR REPLACE INTO `ResourceType` (typeId,typeName,zipPath,fileName) " +
                        "VALUES(3, 'gushi_gamehall', '/', 'GameCenter.zip')"
            )
            //客户端
            database.execSQL(
                "INSERT OR REPLACE INTO `ResourceType` (typeId,typeName,zipPath,fileName) " +
                        "VALUES(4, 'gushi_app', '/app', 'app.apk')"
            )
            //语音库
            database.execSQL(
                "INSERT OR REPLACE INTO `ResourceType` (typeId,typeName,zipPath,fileName) " +
                        "VALUES(5, 'gushi_voice', '/', 'voice.zip')"
            )

            // typeIds 6 and 7 are unchanged from 5→6.
            database.execSQL(
                "INSERT OR REPLACE INTO `ResourceType` (typeId,typeName,zipPath,fileName) " +
                        "VALUES(6, 'gushi_readpoem', '/', 'ReadPoem.zip')"
            )
            database.execSQL(
                "INSERT OR REPLACE INTO `ResourceType` (typeId,typeName,zipPath,fileName) " +
                        "VALUES(7, 'gushi_interaction', '/', 'animationInteraction.zip')"
            )
            // Pairs with DynamicResource id 8 by typeName; its archive name is memory_3d.zip.
            database.execSQL(
                "INSERT OR REPLACE INTO `ResourceType` (typeId,typeName,zipPath,fileName) " +
                        "VALUES(8, 'gushi_memory_3d', '/', 'memory_3d.zip')"
            )
        }
    }
}
