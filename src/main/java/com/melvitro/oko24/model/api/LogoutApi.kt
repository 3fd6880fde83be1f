/*
 * Logs out with a GET carrying the bearer in the "authorization" header; the reply stays an
 * unparsed body.
 */
package com.melvitro.oko24.model.api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

interface LogoutApi {
    @GET("/oko/logout")
    suspend fun logout(@Header("authorization") bearer: String): Response<ResponseBody>
}
