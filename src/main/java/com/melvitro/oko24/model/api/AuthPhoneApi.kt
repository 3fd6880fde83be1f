/*
 * Phone login in two POST steps: sendCode asks for a code, then checkCode submits phone and code,
 * getting credentials back.
 */
package com.melvitro.oko24.model.api

import com.melvitro.oko24.utils.WrappedResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthPhoneApi {
    @POST("/oko/authSendCode")
    suspend fun sendCode(@Body request: SendCodeRequest): Response<WrappedResponse<SmsData>>

    @POST("/oko/authCheckCode")
    suspend fun checkCode(@Body request: CheckCodeRequest): Response<WrappedResponse<CheckCodeResponse>>
}
