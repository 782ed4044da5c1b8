/*
 * Opens a Room database seeded from the bundled asset dynamicres.db and wraps its two DAOs behind
 * a process-wide singleton. initManager must run before any other call. Until then db is null and
 * each method returns null, an empty string or list, a default ResourceType, or does nothing.
 * Per-type version rows go through DynamicResourceDao, and preset paths and file names go through
 * ResourceTypeDao. Two lookups move to Dispatchers.IO. The rest run on the caller's thread, which
 * allowMainThreadQueries permits.
 */
package com.ixtavan.maodouldiom.resource.database

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

import com.ixtavan.common_library.utils.XLog
import com.ixtavan.maodouldiom.resource.bean.DynamicResource
import com.ixtavan.maodouldiom.resource.bean.ResourceType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 *
 * 该类负责对数据库初始化、查询
 *
 */
class DatabaseManager private constructor() {
    private var mContext: Context? = null

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DatabaseManager()
        }
        const val APP = "enlightenment_app"
        const val WEB_RES = "enlightenment_res"
    }

    private var db: ResourceDatabase? = null

    /**
     * A null context is ignored. A later call replaces the stored context but keeps the database
     * already built.
     */
    suspend fun initManager(context: Context?) {
        if (context == null) {
            return
        }
        mContext = context
        if (db == null) {
            // Room copies the asset only when no database file with this name exists yet, so the
            // shipped tables and rows appear on first open.
            db =
                Room.databaseBuilder(
                    context,
                    ResourceDatabase::class.java,
                    "dynamicres.db"
                ) //真实 db 名字，预置时已经自动设置好了 room 表标识符，创建好了表
                    .createFromAsset(
                        "dynamicres.db"
                    ).allowMainThreadQueries()
                    .addCallback(object : RoomDatabase.Callback() {
                        // Both callbacks only log the lifecycle event.
                        override fun onCreate(db: SupportSQLiteDatabase) {
                            super.onCreate(db)
                            XLog.d("DatabaseManager", "onCreate")
                        }

                        override fun onOpen(db: SupportSQLiteDatabase) {
                            super.onOpen(db)
                            XLog.d("DatabaseManager", "onOpen")
                        }
                    })
                    .build()
        }
    }

    //根据动态资源类型名字获取一行数据。
    @Synchronized
    fun resourceItem(resourceName: String?): DynamicResource? {
        // With db set, a null resourceName throws at the !! before the query runs. With db null,
        // the safe call skips the argument and null is returned.
        return db?.dynamicResourceDao()?.loadResourceByTypeName(resourceName!!)
    }

    //插入一行动态资源数据，包含类型名字、版本号和下载地址
    @Synchronized
    fun addResourceItem(name: String, version: String, url: String) {
        val dynamicResource = DynamicResource(typeName = name, version = version, url = url)
        db?.dynamicResourceDao()?.insert(dynamicResource)
    }

    //删除动态资源数据库里的一行数据。
    @Synchronized
    fun deleteResourceItem(name: String) {
        val dynamicResource = DynamicResource(typeName = name)
        db?.dynamicResourceDao()?.delete(dynamicResource)
    }

    fun removeAllResourceItem() {}

    //通过动态资源类型名字得到预置静态资源的路径
    suspend fun getPathByResourceTypeName(name: String): String {
        // Runs the query on the IO dispatcher. Both an uninitialized database and a missing row
        // become an empty string.
        return withContext(Dispatchers.IO) {
            db?.ResourceTypeDao()?.loadResourcePath(name) ?: ""
        }
    }

    //通过动态资源类型名字得到预置静态资源相对路径的文件名
    suspend fun getFileNameByResourceTypeName(typename: String): String {
        return withContext(Dispatchers.IO) {
            db?.ResourceTypeDao()?.loadResourceFileName(typename) ?: ""
        }
    }

    //通过动态资源类型名字得到动态版本信息
    fun getInfoByTypeName(name: String): DynamicResource? {
        // Same query as resourceItem but without the lock or the forced non-null name.
        return db?.dynamicResourceDao()?.loadResourceByTypeName(name)
    }

    //返回所有类型名字
    suspend fun getTypeNames(): List<String> {
        // Although the function is suspend, this query runs on the caller's dispatcher.
        return db?.ResourceTypeDao()?.loadTypeNames() ?: emptyList()
    }

    //通过动态资源类型名字得到资源类型信息，primarykey，typeName，path，filename
    fun getResourceTypeInfoByTypeName(typeName: String): ResourceType {
        // A missing row or an uninitialized database yields a newly constructed ResourceType
        // rather than null.
        return db?.ResourceTypeDao()?.loadResourceTypeInfo(typeName)
            ?: ResourceType()
    }

    suspend fun uploadUploadTypeSync(id: Int, typeName: String?, uploadType: Int, version: String?) = synchronized(this) {
        // Only the columns passed here change; a null typeName or version is stored as the
        // DynamicResource default.
        val dynamicResource = DynamicResource(
            id = id, typeName = typeName ?: "typeName", uploadType = uploadType, version = version ?: "0"
        )
        db?.dynamicResourceDao()?.updateUploadType(dynamicResource.id, dynamicResource.typeName, dynamicResource.uploadType, dynamicResource.version)
    }

    /**
     * Runs the same update as the suspend variant but takes non-null arguments. The
     * DynamicResource only carries values into the query.
     */
    @Synchronized
    fun uploadUploadTypeAsync(id: Int, typeName: String, uploadType: Int, version: String) {
        val dynamicResource = DynamicResource(
            id = id, typeName = typeName, uploadType = uploadType, version = version
        )
        db?.dynamicResourceDao()?.updateUploadType(dynamicResource.id, dynamicResource.typeName, dynamicResource.uploadType, dynamicResource.version)
    }
}
