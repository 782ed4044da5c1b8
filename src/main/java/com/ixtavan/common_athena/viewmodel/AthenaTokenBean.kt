/*
 * Holds the imToken string that Gson maps by its serialized name, and is Java Serializable.
 */
package com.ixtavan.common_athena.viewmodel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AthenaTokenBean(@SerializedName("imToken") val imToken: String = "") : Serializable
