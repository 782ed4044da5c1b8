/*
 * Turns a JSON request into per-question cocos zip downloads for this activity and calls
 * downloadCocosFinish once every question is accounted for. Each question is either skipped, when
 * the resource manager and downloadModel agree it is already present, or downloaded into its
 * course and question folder. Each download is followed through a status stream. Progress,
 * completion (which unzips) and failure each update the shared progressMax, currentProgress,
 * doneList and downloadResult on the main thread. The progress overlay animation starts at the
 * first question that needs a download.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.ixtavan.arouter.RouterPath
import com.ixtavan.common_library.ext.playAnimWithoutSystemScaleValue
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.maodou.enlightenmentcourse.bean.DownloadResourceModel
import com.ixtavan.maodou.enlightenmentcourse.manager.DownloadResManager
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 下载cocos资源
 * @param params [DownloadResourceModel]
 */
internal fun CommonWebViewActivity.downloadCocosResources(params: String) {
    val downloadResourceModel = Gson().fromJson(params, DownloadResourceModel::class.java)
    // Grows by 100 for each started download, so progressMax / 100 is the number of downloads
    // still counted in the percentage.
    var progressMax = 0
    val unit = resources.getDimensionPixelSize(com.ixtavan.common_library.R.dimen.dp_215) / 100
    // Stays true unless any download reports failure, and is the value handed to
    // downloadCocosFinish.
    var downloadResult = true
    var hasDownload = false
    val doneList = mutableListOf<Int>()
    val totalCount = downloadResourceModel.questionList.size

    downloadResourceModel.questionList.forEach { questionModel ->
        if (!DownloadResManager.getInstance().checkNeedDownload(
                downloadResourceModel.courseId,
                questionModel.questionId
            ) &&
            downloadModel.checkCourse(
                "${downloadResourceModel.courseId}_${questionModel.questionId}",
                questionModel.url
            )
        ) {
            // doneList counts each question once, whether skipped, unzipped or failed; the finish
            // callback fires when it reaches the list size (when nothing needs a download, the
            // check after the loop reports).
            if (!doneList.contains(questionModel.questionId)) {
                doneList.add(questionModel.questionId)
                if (hasDownload && doneList.size == totalCount) {
                    downloadCocosFinish(downloadResult)
                }
            }
            XLog.d("CommonWebViewActivity", "don't need download ${questionModel.url}")
        } else {
            hasDownload = true
            // Starts the animation only once, even when several questions need downloading.
            if (!webViewBinding.resDownloadProgressLayoutInclude.progressLottie.isAnimating) {
                XLog.d("CommonWebViewActivity", "PLAY MAODOU2")
                // An empty listener still makes the overlay clickable, so taps are consumed by it
                // instead of reaching the views beneath.
                webViewBinding.resDownloadProgressLayoutInclude.downloadProgressLayout.setOnClickListener {

                }
                // Tablet layout: resizes the animation view before it plays.
                if (RouterPath.ISPAD == 1) {
                    val layoutParams =
                        webViewBinding.resDownloadProgressLayoutInclude.progressLottie.layoutParams
                    layoutParams.width =
                        resources.getDimensionPixelSize(com.ixtavan.common_library.R.dimen.dp_202)
                    layoutParams.height =
                        resources.getDimensionPixelSize(com.ixtavan.common_library.R.dimen.dp_122)
                }
                webViewBinding.resDownloadProgressLayoutInclude.progressLottie.playAnimWithoutSystemScaleValue(
                    webViewBinding.resDownloadProgressLayoutInclude.progressLottie
                )
            }
            val filePath = DownloadResManager.getInstance()
                .getFolderPath(downloadResourceModel.courseId, questionModel.questionId)
            val zipFile = File("$filePath${File.separator}${questionModel.questionId}.zip")
            // Creates the question folder so the zip can be written into it.
            if (zipFile.parentFile?.exists() != true) {
                zipFile.parentFile?.mkdirs()
            }
            progressMax += 100
            downloadModel.downloadResource(
                questionModel.url,
                zipFile.absolutePath
            ).observe(this) {
                XLog.d("CommonWebViewActivity", "download cocos ${it.url} ${it.progress} ${it.status}")
                lifecycleScope.launch(Dispatchers.Main) {
                    when (it.status) {
                        // Status 0 is in-progress: stores this URL's progress, then divides the
                        // summed progress by the number of active downloads, e.g. progressMax 200
                        // gives divisor 2.
                        0 -> {
                            webViewBinding.resDownloadProgressLayoutInclude.downloadProgressLayout.visibility =
                                View.VISIBLE
                            currentProgress[it.url] = it.progress
                            webViewBinding.resDownloadProgressLayoutInclude.progressTv.text =
                                "${culProgress() / (progressMax / 100)}%"
                        }

                        1 -> {
                            // Unzips on the IO dispatcher so the main thread is not blocked, then
                            // returns to Main before touching doneList.
                            withContext(Dispatchers.IO) {
                                downloadModel.handleResource(
                                    zipPath = zipFile.absolutePath,
                                    destPath = zipFile.parentFile?.absolutePath ?: "",
                                    "${downloadResourceModel.courseId}_${questionModel.questionId}",
                                    version = questionModel.url
                                )
                                withContext(Dispatchers.Main) {
                                    // Guards against counting a question twice if the status
                                    // stream repeats a completion.
                                    if (!doneList.contains(questionModel.questionId)) {
                                        doneList.add(questionModel.questionId)
                                        if (doneList.size == totalCount) {
                                            downloadCocosFinish(downloadResult)
                                        }
                                    }
                                }
                            }
                        }

                        -1 -> {
                            // Drops the failed download from the percentage by clearing its
                            // progress and removing its 100 from progressMax.
                            currentProgress[it.url] = 0
                            progressMax -= 100
                            // Skips the update when no download remains counted, which avoids
                            // dividing by zero.
                            if (progressMax > 0) {
                                webViewBinding.resDownloadProgressLayoutInclude.progressTv.text =
                                    "${culProgress() / (progressMax / 100)}%"
                            }

                            // One failure makes the whole batch report false, even if the others
                            // succeed.
                            downloadResult = false
                            if (!doneList.contains(questionModel.questionId)) {
                                doneList.add(questionModel.questionId)
                                if (doneList.size == totalCount) {
                                    downloadCocosFinish(downloadResult)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // When every question was skipped, no observer will ever fire, so the result is reported here
    // with downloadResult still true.
    if (!hasDownload) {
        downloadCocosFinish(downloadResult)
    }
}
