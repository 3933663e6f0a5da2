/*
 * Can wrap another instance in data; error starts null, the count at zero and items empty.
 */
package com.raltarex.leisure.core.model

class NotificationResponse {
    var data: NotificationResponse? = null
    var error: String? = null
    var badgeCount: Int = 0
    var items: List<Notification> = listOf()
}
