/*
 * Stores the question and course ids on the activity before initCocosQuestionWebView is called,
 * then runs showTranslationAnim with true.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import com.ixtavan.common_library.utils.XLog

internal fun CommonWebViewActivity.runOpenCocosQuestion(questionId: Int, courseId: Int) {
    XLog.d("CommonWebViewActivity", "openCocosQuestion $questionId $courseId")
    this.courseId = courseId
    this.questionId = questionId
    initCocosQuestionWebView()
    showTranslationAnim(true)
}
