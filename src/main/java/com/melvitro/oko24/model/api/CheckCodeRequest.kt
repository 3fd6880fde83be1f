/*
 * Body for checkCode: the phone and the received code, under JSON keys "phone" and "code".
 */
package com.melvitro.oko24.model.api

import com.squareup.moshi.Json

class CheckCodeRequest constructor(@Json(name = "phone")
                                   var phone: String,
                                   @Json(name = "code")
                                   var code: String)
