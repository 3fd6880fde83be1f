/*
 * Lets a ServiceError be thrown; handlers read it from serviceError.
 */
package com.melvitro.oko24.model.authorization

class ServiceErrorException(val serviceError: ServiceError) : Exception()
