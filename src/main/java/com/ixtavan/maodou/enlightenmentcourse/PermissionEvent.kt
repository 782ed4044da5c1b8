/*
 * Wraps a PermissionModel so it can travel as one event object.
 */
package com.ixtavan.maodou.enlightenmentcourse

class PermissionEvent(val model: PermissionModel)
