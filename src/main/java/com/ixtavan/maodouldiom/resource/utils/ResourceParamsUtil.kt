/*
 * Declares an empty class whose companion object has no members.
 */
package com.ixtavan.maodouldiom.resource.utils

class ResourceParamsUtil {
    companion object
}
