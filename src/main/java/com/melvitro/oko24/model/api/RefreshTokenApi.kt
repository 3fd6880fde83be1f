/*
 * Trades the bearer and refresh token, both sent as headers, for new Credentials; controller fills
 * the first path segment, so "oko" requests /oko/refreshBearer.
 */
package com.melvitro.oko24.model.api

import com.melvitro.oko24.utils.WrappedResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface RefreshTokenApi {

    @GET("/{controller}/refreshBearer")
    suspend fun refreshToken(
            @Header("authorization") bearer: String,
            @Header("refreshToken") refreshToken: String,
            @Path("controller") controller: String
    ): Response<WrappedResponse<Credentials>>

}
