/*
 * Holds bearer and refresh tokens under JSON keys "bearer" and "refreshToken"; the no-argument
 * constructor keeps the defaults for deserialization to fill.
 */
package com.melvitro.oko24.model.api

import com.squareup.moshi.Json

open class Credentials {
    @Json(name = "bearer")
    var bearer = ""

    @Json(name = "refreshToken")
    var refreshToken = ""

    constructor() {}

    constructor(bearer: String, refreshToken: String) {
        this.bearer = bearer
        this.refreshToken = refreshToken
    }
}
