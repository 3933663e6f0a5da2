/*
 * Holds a type plus optional id and url, null by default.
 */
package com.raltarex.leisure.core.model

class DeeplinkPush(var type: String, var id: String? = null, var url: String? = null)
