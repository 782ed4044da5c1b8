package com.valravia.xzkit.core.service

import com.valravia.xzkit.core.network.XZResult

/**
 * The callback receives a result whose failure side is always an XZError.
 */
typealias Handler = (result: XZResult<Any, XZError>) -> Unit
