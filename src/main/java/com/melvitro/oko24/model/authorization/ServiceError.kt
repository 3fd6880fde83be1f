/*
 * Lists the login and stream errors the service layer reports, each subclass binding one string
 * resource through IdResourceString. Subclasses are classes, not objects, so callers create them
 * fresh, as ServiceError.DOUBLE_ACCOUNT(). toException wraps an error in ServiceErrorException so
 * it can be thrown and read back from its serviceError field.
 */
package com.melvitro.oko24.model.authorization

import com.melvitro.oko24.R
import com.melvitro.oko24.utils.IdResourceString

sealed class ServiceError(textId: Int) : IdResourceString(textId) {

    /**
     * Builds a new exception on each call, holding this error as serviceError.
     */
    fun toException()= ServiceErrorException(this)

    class CONNECTION_NO_INTERNET : ServiceError(R.string.login_error_no_internet)
    class CONNECTION_ERROR : ServiceError(R.string.login_error_connection)
    class AUTH_ERROR : ServiceError(R.string.login_error_auth)
    class PHONE_NOT_CORRECT : ServiceError(R.string.login_error_phone_number)
    class SERVER_ERROR : ServiceError(R.string.login_error_server)
    class LOGIN_NOT_FOUND : ServiceError(R.string.login_error_not_found)
    class DOUBLE_ACCOUNT : ServiceError(R.string.login_error_double_account)
    class NEGATIVE_BALANCE : ServiceError(R.string.login_error_negative_balance)
    class INVALIDE_CODE : ServiceError(R.string.login_error_invalid_code)
    class PAYMENT_REQUIRED : ServiceError(R.string.stream_error_payment_required)
    class DEVICES_LIMIT_IS_EXCEEDED_LOGIN : ServiceError(R.string.login_error_devices_limit_is_exceeded_login)
    class DEVICES_LIMIT_IS_EXCEEDED_LOGOUT : ServiceError(R.string.login_error_devices_limit_is_exceeded_logout)
}
