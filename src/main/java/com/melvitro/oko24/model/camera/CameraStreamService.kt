/*
 * Fetches a stream token for a camera from the cameras API and pairs it with the camera's
 * metadata. getCameraStream delegates to getCameraToken, which retries the request after any
 * thrown exception with a fixed delay. It then turns a non-200 response into a server error and
 * unwraps the body. Failures are reported through the message bus and end in a null result, except
 * a wrapped 402 error, which is rethrown as PaymentRequiredException.
 */
package com.melvitro.oko24.model.camera

import com.melvitro.oko24.model.api.CameraTokenRequest
import com.melvitro.oko24.model.api.CamerasApi
import com.melvitro.oko24.model.api.ResponseCameraToken
import com.melvitro.oko24.model.authorization.ServiceError
import com.melvitro.oko24.model.data.CameraMetadata
import com.melvitro.oko24.model.data.CameraStream
import com.melvitro.oko24.utils.MessageBus
import com.melvitro.oko24.utils.WrappedResponseError
import com.melvitro.oko24.utils.extract
import com.melvitro.oko24.utils.toMessage
import kotlinx.coroutines.delay
import timber.log.Timber

class CameraStreamService (private val api: CamerasApi,
                           val messageBus: MessageBus
) {

    private val messageFactory = CameraStreamMessageFactory()

    /**
     * Returns null when no token was obtained; else the camera with its token.
     */
    suspend fun getCameraStream(cameraMetadata: CameraMetadata): CameraStream? {
        Timber.d("Get camera stream with id $cameraMetadata")
        val id = cameraMetadata.id
        val token = getCameraToken(id)
        Timber.d("Camera token  $token")
        return token?.let { CameraStream(cameraMetadata = cameraMetadata, token = it) }
    }


    private suspend fun getCameraToken(cameraId: Long): String? {
        val retryTimes = 3
        val retryDelay = 5000L
        val increaseDelay = false
        // Because retryForever is true, the check in the inner catch never rethrows, so request
        // exceptions loop back every 5000 ms without end; with increaseDelay true, attempts 1, 2
        // and 3 would wait 5000, 10000 and 15000 ms.
        val retryForever = true
        try {
            var attempt = 0L
            // Repeats the request until it completes without an exception
            while (true) {
                attempt++
                Timber.d("Retry attempt $attempt")
                val response = try {
                    api.getCameraToken(CameraTokenRequest(cameraId))
                } catch (e: Exception) {
                    if (attempt >= retryTimes && !retryForever) {
                        Timber.e(e, "Retry attempts ended with $e")
                        throw e
                    }
                    Timber.d("Exception while try $e")
                    delay(if (increaseDelay) retryDelay * attempt else retryDelay)
                    continue
                }
                if (response.code() != 200) {
                    // This throw is outside the inner try, so a non-200 response is not retried.
                    throw ServiceError.SERVER_ERROR().toException()
                }
                val token: ResponseCameraToken? = response.body()!!.extract()
                return token?.token
            }
        } catch (e: Exception) {
            Timber.e(e, "Catch exc in wrapperRequestHandler")
            if (e is WrappedResponseError) {
                Timber.d("is wrapped response error exc in wrapperRequestHandler $e")
                // The factory's message is sent first, so a 402 still posts the payment-required
                // message before the exception reaches the caller.
                messageBus.send(messageFactory.createMessageForCode(e.code))
                if (e.code == 402) {
                    throw PaymentRequiredException()
                }
            } else {
                e.toMessage()?.let { messageBus.send(it) }
            }
            return null
        }
    }
}
