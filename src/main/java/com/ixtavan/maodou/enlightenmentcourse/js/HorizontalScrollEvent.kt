/*
 * Declares an empty class with no fields, so only its type carries meaning.
 */
package com.ixtavan.maodou.enlightenmentcourse.js

class HorizontalScrollEvent {
}
