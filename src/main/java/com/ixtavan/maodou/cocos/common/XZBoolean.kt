/*
 * Integer 0 and 1 for false and true, plus a Def annotation that is discarded after compilation.
 */
package com.ixtavan.maodou.cocos.common

object XZBoolean {
    const val FALSE = 0
    const val TRUE = 1

    @Retention(AnnotationRetention.SOURCE)
    annotation class Def
}
