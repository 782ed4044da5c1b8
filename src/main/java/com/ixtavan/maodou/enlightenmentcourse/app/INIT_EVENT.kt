package com.ixtavan.maodou.enlightenmentcourse.app

/**
 * Carries no data; the class itself is the signal.
 */
class INIT_EVENT
