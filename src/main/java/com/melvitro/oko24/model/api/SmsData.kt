/*
 * Response model whose time_expire JSON field maps to a nullable Long.
 */
package com.melvitro.oko24.model.api

import com.squareup.moshi.Json

data class SmsData(@Json(name = "time_expire") val timeExpired: Long?)
