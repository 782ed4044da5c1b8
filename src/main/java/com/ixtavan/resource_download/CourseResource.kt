/*
 * Loads an unpacked course directory as soon as it is constructed. It parses course.json and
 * filelist.json under basePath with Gson and registers the file list with ResourceManager. It then
 * checks each listed file that exists on disk against its MD5 and unpacks zip files. Construction
 * throws RuntimeException on a missing json file or an MD5 mismatch, so an instance that builds
 * has both models set.
 */
package com.ixtavan.resource_download

import com.ixtavan.common_library.utils.Md5Util
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.resource_download.utils.unZipTo
import com.baijiahulian.maodou.course.v3.CourseModelV3
import com.baijiahulian.maodou.course.v3.FileModel
import com.google.gson.Gson
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStreamReader

class CourseResource(var basePath: String) {
    private val TAG = "CourseResource"


    /**
     * Both lateinit models are assigned inside prepare during init, so they are readable once the
     * constructor returns.
     */
    lateinit var courseModel: CourseModelV3

    lateinit var fileModel: FileModel

    init {
        prepare()
    }

    private fun prepare() {
        XLog.d(TAG, "prepare")
        XLog.d(TAG, "this $this prepare called basePath:$basePath")
        try {
            // Nested use closes both streams. Only FileNotFoundException is wrapped with basePath,
            // and Gson parse errors propagate as they are.
            val courseModelInputStream = FileInputStream("$basePath/course.json")
            courseModelInputStream.use {
                val fileModelInputStream = FileInputStream("$basePath/filelist.json")
                fileModelInputStream.use {
                    courseModel = Gson().fromJson(InputStreamReader(courseModelInputStream), CourseModelV3::class.java)
                    fileModel = Gson().fromJson(InputStreamReader(fileModelInputStream), FileModel::class.java)
                }
            }
        } catch (e: FileNotFoundException) {
            XLog.d(TAG, "prepare error " + e.message)
            throw RuntimeException("\"$basePath\"文件损坏 e.messag：${e.message}")
        }
        // This must run before md5Check, because getResourceFile resolves uuids only through the
        // map filled here.
        ResourceManager.putResource(basePath, fileModel)
        md5Check()
    }


    private fun md5Check() {

        XLog.d(TAG, "md5Check")
        val startTime = System.currentTimeMillis()

        // Entries whose file is absent get null from getResourceFile and are skipped without
        // error.
        for (i in fileModel.fileList) {

            val file = ResourceManager.getResourceFile(i.uuid)
            if (file != null) {
                val md5 = Md5Util.getFileMD5String(file)
                if (i.md5 != md5) {
                    throw RuntimeException(i.url + " 文件损坏")
                }
                // Example: ".../res/a.zip" is extracted to ".../res/a" and the archive is deleted.
                // Later lookups of that uuid then find no file and skip it, and ResourceManager
                // instead derives the folder path.
                if (file.absolutePath.endsWith(".zip")) {
                    XLog.d(TAG,"解压zip文件")
                    unZipTo(file, file.absolutePath.replace(".zip", ""))
                    file.delete()
                    XLog.d(TAG,"删除zip文件")
                }
            }


        }
        XLog.d(TAG, "md5Check: ${System.currentTimeMillis() - startTime}")
    }

}
