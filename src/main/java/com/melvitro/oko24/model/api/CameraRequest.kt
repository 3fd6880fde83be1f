/*
 * Body for getCamerasByGroup, naming the group whose camera properties are wanted.
 */
package com.melvitro.oko24.model.api

class CameraRequest(val groupId: Long)
