package com.valravia.xzkit.core.storage

/**
 * The storage the app code talks to; the backing store (prefs, MMKV, disk cache) is chosen by the
 * caller.
 */
class XZStorage(private val storage: IXZStorage) : IXZStorage by storage
