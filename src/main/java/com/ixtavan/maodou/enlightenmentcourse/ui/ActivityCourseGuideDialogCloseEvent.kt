/*
 * Defines an event object that carries an activity id and a course-presence flag.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

class ActivityCourseGuideDialogCloseEvent (var activityId:Int,var actCourseHas:Int)
