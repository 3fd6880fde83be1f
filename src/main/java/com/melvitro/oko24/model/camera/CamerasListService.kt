/*
 * Fetches camera and group lists from CamerasApi, turning every outcome into a list plus messages
 * on the MessageBus. Each public method runs its request on bgDispatcher through retryCall, which
 * repeats only calls that throw. A status other than 200, a missing body or a final failed attempt
 * all end in the catch path: logged, reported through showErrorMessage and replaced by an empty
 * list, so callers never get an exception.
 */
package com.melvitro.oko24.model.camera

import com.melvitro.oko24.R
import com.melvitro.oko24.model.api.CameraRequest
import com.melvitro.oko24.model.api.CamerasApi
import com.melvitro.oko24.model.api.GroupByIdRequest
import com.melvitro.oko24.model.authorization.ServiceError
import com.melvitro.oko24.model.data.CameraMetadata
import com.melvitro.oko24.model.data.Group
import com.melvitro.oko24.utils.CompoundResourceString
import com.melvitro.oko24.utils.IdResourceString
import com.melvitro.oko24.utils.MessageBus
import com.melvitro.oko24.utils.ResourceString
import com.melvitro.oko24.utils.extract
import com.melvitro.oko24.utils.bgDispatcher
import com.melvitro.oko24.utils.toMessage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import timber.log.Timber

class CamerasListService(
    private val api: CamerasApi,
    val messageBus: MessageBus
) : CoroutineScope {
    override val coroutineContext = bgDispatcher

    suspend fun receiveCameras(
        requestBody: CameraRequest,
        withSuccessMessage: Boolean = false
    ): List<CameraMetadata> {
        return try {
            withContext(bgDispatcher) {
                val response = retryCall { api.getCamerasByGroup(requestBody) }
                // Only thrown exceptions are retried; a non-200 status is checked after retryCall
                // returns, so it fails at once.
                if (response.code() != 200) {
                    throw ServiceError.SERVER_ERROR().toException()
                }
                val camerasList = response.body()!!.extract().camerasList
                if (withSuccessMessage) {
                    showSuccessMessage(R.string.camera_list_refresh_success)
                }
                camerasList
            }
        } catch (e: Exception) {
            Timber.e(e, "Catch exception in receiveCameras")
            showErrorMessage(e, R.string.camera_list_refresh_fail)
            // Failure and a server with no cameras both return an empty list; only the bus message
            // tells them apart.
            listOf()
        }
    }

    suspend fun receiveGroups(
        groupId: Long? = null,
        withSuccessMessage: Boolean = false,
    ): List<Group> {
        return try {
            withContext(bgDispatcher) {
                val response = retryCall { api.getGroupList(GroupByIdRequest(groupId)) }
                if (response.code() != 200) {
                    throw ServiceError.SERVER_ERROR().toException()
                }
                val groupsList = response.body()!!.extract().groupsList
                if (withSuccessMessage) {
                    // Groups reuse the camera list's success and fail strings.
                    showSuccessMessage(R.string.camera_list_refresh_success)
                }
                groupsList
            }
        } catch (e: Exception) {
            Timber.e(e, "Catch exception in receiveGroups")
            showErrorMessage(e, R.string.camera_list_refresh_fail)
            listOf()
        }
    }

    // Up to three attempts; before each retry waits 1000 ms times the number of the failed attempt
    private suspend inline fun <T> retryCall(call: () -> T): T {
        var attempt = 0L
        while (true) {
            attempt++
            Timber.d("Retry attempt $attempt")
            try {
                return call()
            } catch (e: Exception) {
                // With three failures the waits are 1000 ms, then 2000 ms, and the third exception
                // is rethrown: 3 s of delay in total.
                if (attempt >= 3) {
                    Timber.e(e, "Retry attempts ended with $e")
                    throw e
                }
                Timber.d("Exception while try $e")
                delay(1000L * attempt)
            }
        }
    }

    /**
     * The success message carries only the resource id, with no exception detail.
     */
    private fun showSuccessMessage(stringId: Int) {
        messageBus.send(IdResourceString(stringId))
    }

    private fun showErrorMessage(
        e: Exception,
        stringId: Int
    ) {
        val string = e.toMessage()

        // An exception that yields no message sends nothing, so that failure is only logged.
        if (string != null) {
            // The fail string and the exception's message are joined by a newline, the resource
            // text first.
            val resultMessage = CompoundResourceString(arrayOf<ResourceString>(IdResourceString(stringId), string), "\n")
            messageBus.send(resultMessage)
        }
    }
}
