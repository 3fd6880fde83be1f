/*
 * Signals that a camera token request was refused with code 402.
 */
package com.melvitro.oko24.model.camera

class PaymentRequiredException : IllegalStateException()
