package com.melvitro.oko24.utils

/**
 * Patter of event bus for pass event to not so close place in code or some distance
 */
class MessageBus : CoroutinesEventBus<ResourceString>()
