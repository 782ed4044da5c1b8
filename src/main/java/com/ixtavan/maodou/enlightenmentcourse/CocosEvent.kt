/*
 * Wraps a single integer event type code in an immutable object.
 */
package com.ixtavan.maodou.enlightenmentcourse

class CocosEvent(val type: Int)
