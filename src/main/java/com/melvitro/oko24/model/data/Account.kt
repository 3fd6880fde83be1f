/*
 * Holds a bearer token and a refresh token, read by Moshi from JSON keys of the same names.
 */
package com.melvitro.oko24.model.data

import com.squareup.moshi.Json

class Account(@Json(name = "bearer") val bearer: String, @Json(name = "refreshToken") val refreshToken: String)
