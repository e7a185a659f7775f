/*
 * Holds OkHttp media types for request bodies, each parsed once from a fixed string and nullable
 * because toMediaTypeOrNull returns null when parsing fails.
 */
package com.renneza.common.utils

import okhttp3.MediaType.Companion.toMediaTypeOrNull

object MediaTypes {
    private const val TYPE_JSON = "application/json; charset=utf-8"
    private const val TYPE_TEXT = "text/plain"
    private const val TYPE_IMAGE = "image/*"
    private const val TYPE_VIDEO = "video/*"

    val JSON = TYPE_JSON.toMediaTypeOrNull()
    val TEXT = TYPE_TEXT.toMediaTypeOrNull()
    val IMAGE = TYPE_IMAGE.toMediaTypeOrNull()
    val VIDEO = TYPE_VIDEO.toMediaTypeOrNull()
}
