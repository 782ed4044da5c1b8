package com.valravia.xzkit.core.network

/**
 * Raised without sending the request when XZNetworkMonitor reports no network.
 */
class XZNoNetworkException : Exception("No network")
