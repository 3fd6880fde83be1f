package com.melvitro.oko24.model.api

/**
 * JSON body of sendCode, sent with the key phone.
 */
class SendCodeRequest(val phone: String)
