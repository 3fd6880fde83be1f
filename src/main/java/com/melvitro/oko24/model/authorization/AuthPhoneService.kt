/*
 * Runs a two-step phone sign-in: login checks the number against an eleven-digit pattern,
 * remembers it and requests an SMS code, then checkCode sends that code with the remembered number
 * and hands the returned credentials to the account provider. Both network calls go through
 * wrapperRequestHandler, which retries via retryIO, turns failures into bus messages and yields
 * null, so callers only test for null. The stored phone is the only state shared between the
 * steps, so login must succeed before checkCode.
 */
package com.melvitro.oko24.model.authorization

import com.melvitro.oko24.model.api.AuthPhoneApi
import com.melvitro.oko24.model.api.CheckCodeRequest
import com.melvitro.oko24.model.api.CheckCodeResponse
import com.melvitro.oko24.model.api.SendCodeRequest
import com.melvitro.oko24.model.api.SmsData
import com.melvitro.oko24.utils.MessageBus
import com.melvitro.oko24.utils.ResponseCodeMessageFactory
import com.melvitro.oko24.utils.WrappedResponse
import com.melvitro.oko24.utils.WrappedResponseError
import com.melvitro.oko24.utils.extract
import com.melvitro.oko24.utils.toMessage
import java.util.regex.Pattern
import kotlinx.coroutines.delay
import retrofit2.Response
import timber.log.Timber

class AuthPhoneService(private val api: AuthPhoneApi,
                       private val accountProvider: PhoneAccountProvider,
                       val messageBus: MessageBus) {
    private val phoneLoginMessageFactory: PhoneLoginMessageFactory = PhoneLoginMessageFactory()
    private val checkCodeMessageFactory: CheckCodeMessageFactory = CheckCodeMessageFactory()
    /**
     * Set only after a number passes validation and stays null until then.
     */
    private var phone: String? = null

    suspend fun login(phone: String): SmsIsSend {
        if (phoneIsCorrect(phone).not()) {
            messageBus.send(ServiceError.PHONE_NOT_CORRECT())
            return SmsIsSend(false)
        }
        // Stored before the request, so a later checkCode uses this number even if sending the SMS
        // failed.
        this.phone = phone
        return sendCodeTo(phone)
    }


    suspend internal fun sendCodeTo(phone: String): SmsIsSend {
        val data: SmsData? = wrapperRequestHandler(messageBus, phoneLoginMessageFactory, null, 415) {
            api.sendCode(SendCodeRequest(phone))
        }
        // On failure the result carries false and an expiry of 0.
        return SmsIsSend(data != null, data?.timeExpired ?: 0L)
    }

    suspend fun checkCode(code: String): Boolean {
        Timber.d("Check code for phone $phone")
        // Without a prior successful login, phone is null, so no request is made and the bus gets
        // an invalid-code message.
        return phone?.let { checkIfConfirmed(it, code) } ?: run {
            messageBus.send(ServiceError.INVALIDE_CODE())
            return false
        }
    }

    suspend internal fun checkIfConfirmed(phone: String, code: String): Boolean {
        val response: CheckCodeResponse? = wrapperRequestHandler(messageBus, checkCodeMessageFactory, null) {
            api.checkCode(CheckCodeRequest(phone, code))
        }
        response.let { credentials ->
            credentials?.let { accountProvider.login(it) }
            credentials?.let {
                if (it.limitOfDevicesIsExceeded) {
                    messageBus.send(ServiceError.DEVICES_LIMIT_IS_EXCEEDED_LOGIN())
                }
            }
            return credentials != null
        }
    }

    // Runs the request with retries, extracts the body and reports failures to the bus; returns null on error.
    private suspend inline fun <T> wrapperRequestHandler(
        bus: MessageBus,
        factory: ResponseCodeMessageFactory?,
        noinline onError: ((WrappedResponseError) -> Unit)?,
        vararg codes: Int,
        request: () -> Response<WrappedResponse<T>>
    ): T? {
        try {
            val response = retryIO { request() }
            // A non-200 status becomes an exception so it goes through the same catch as network
            // errors. Because this check runs after retryIO, such statuses are not retried.
            if (response.code() != 200) {
                throw ServiceError.SERVER_ERROR().toException()
            }
            return response.body()!!.extract(*codes)
        } catch (e: Exception) {
            Timber.e(e, "Catch exc in wrapperRequestHandler")
            // Wrapped errors are turned into messages per code by the factory and then passed to
            // the optional callback. Other exceptions supply their own message.
            if (e is WrappedResponseError) {
                Timber.d("is wrapped response error exc in wrapperRequestHandler $e")
                factory?.createMessageForCode(e.code)?.let { bus.send(it) }
                onError?.invoke(e)
            } else {
                e.toMessage()?.let { bus.send(it) }
            }
            return null
        }
    }

    // Repeats the block until it succeeds; the delay grows with the attempt number when increaseDelay is set.
    private suspend inline fun <T> retryIO(
        times: Int = 3,
        initialDelay: Long = 1000L,
        increaseDelay: Boolean = true,
        infinite: Boolean = false,
        block: () -> T
    ): T {
        var attempt = 0L
        while (true) {
            attempt++
            Timber.d("Retry attempt $attempt")
            try {
                return block()
            } catch (e: Exception) {
                // With the defaults, attempts 1 and 2 fail and wait 1000 then 2000 ms, and the
                // third failure rethrows.
                if (attempt >= times && !infinite) {
                    Timber.e(e, "Retry attempts ended with $e")
                    throw e
                }
                Timber.d("Exception while try $e")
                delay(if (increaseDelay) initialDelay * attempt else initialDelay)
            }
        }
    }

    private fun phoneIsCorrect(phone: String): Boolean {
        return PHONE_PATTERN.matcher(phone).matches()
    }

    companion object {
        /**
         * matches() requires the whole string to be exactly 11 digits, so a leading plus, spaces
         * or dashes are rejected.
         */
        val PHONE_PATTERN: Pattern = Pattern.compile("[0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9]")
    }
}
