/*
 * Declares an empty class with no fields, state or methods.
 */
package com.baijiahulian.maodou.res.common

class ResVersionSpModel
