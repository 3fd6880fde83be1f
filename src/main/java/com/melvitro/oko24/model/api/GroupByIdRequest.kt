/*
 * Body for getGroupList; Moshi leaves a null groupId out of the JSON by default.
 */
package com.melvitro.oko24.model.api

class GroupByIdRequest(val groupId: Long?)
