/*
 * Result of checkCode: inherited tokens plus a device-limit flag defaulting to false.
 */
package com.melvitro.oko24.model.api

import com.squareup.moshi.Json

class CheckCodeResponse(
        @Json(name = "limitOfDevicesIsExceeded") val limitOfDevicesIsExceeded: Boolean = false) : Credentials()
