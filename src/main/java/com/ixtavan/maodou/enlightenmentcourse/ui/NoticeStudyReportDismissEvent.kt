/*
 * An event with no data, where only its type carries meaning to a receiver.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

class NoticeStudyReportDismissEvent()
