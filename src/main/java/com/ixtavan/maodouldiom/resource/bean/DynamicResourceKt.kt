@file:JvmName("DynamicResourceKt")

package com.ixtavan.maodouldiom.resource.bean

// 0: 不升级
const val UPLOAD_TYPE_NONE = 0

// 1: 静默升级，用户无感知
const val UPLOAD_TYPE_SILENCE = 1

// 2: 强制升级
const val UPLOAD_TYPE_FORCE = 2
