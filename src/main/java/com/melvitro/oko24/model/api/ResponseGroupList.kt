package com.melvitro.oko24.model.api

import com.melvitro.oko24.model.data.Group
import com.squareup.moshi.Json

/**
 * Moshi model for groups under the key groups, empty by default.
 */
data class ResponseGroupList(
    @Json(name = "groups") val groupsList: List<Group> = emptyList()
)
