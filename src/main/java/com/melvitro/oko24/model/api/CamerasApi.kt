/*
 * Camera endpoints: list groups, list camera metadata, get properties of the cameras in one group,
 * and fetch one camera's token. Each suspends and returns the raw Retrofit Response around a
 * WrappedResponse, so the caller checks the HTTP status and the wrapper.
 */
package com.melvitro.oko24.model.api

import com.melvitro.oko24.utils.WrappedResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface CamerasApi {
    @POST("/oko/getCamerasPropertiesByGroup")
    suspend fun getCamerasByGroup(@Body request: CameraRequest): Response<WrappedResponse<ResponseCameras>>

    @GET("/oko/getCamerasList")
    suspend fun getCamerasMetadataList(): Response<WrappedResponse<ResponseCamerasList>>

    @POST("/oko/getGroupsList")
    suspend fun getGroupList(@Body request: GroupByIdRequest? = null): Response<WrappedResponse<ResponseGroupList>>

    @POST("/oko/getCamera")
    suspend fun getCameraToken(@Body request: CameraTokenRequest): Response<WrappedResponse<ResponseCameraToken>>

}
