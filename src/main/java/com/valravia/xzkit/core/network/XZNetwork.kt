package com.valravia.xzkit.core.network
