/*
 * A single process-wide object holds mutable app state shared between screens. It keeps the
 * current user and employee, response models, lists, and the chosen week and age filters, plus
 * hand-off values such as a pending registration, a deeplink and an intent payload. There is no
 * synchronization or persistence. Response fields start as default-constructed objects rather than
 * null, so readers get empty defaults until something assigns them.
 */
package com.raltarex.leisure.core.helper

import com.raltarex.leisure.core.model.AgeFilter
import com.raltarex.leisure.core.model.AnimationProgramResponse
import com.raltarex.leisure.core.model.Booking
import com.raltarex.leisure.core.model.BreadServiceResponse
import com.raltarex.leisure.core.model.ConfigResponse
import com.raltarex.leisure.core.model.DeeplinkPush
import com.raltarex.leisure.core.model.Employee
import com.raltarex.leisure.core.model.HomeResponse
import com.raltarex.leisure.core.model.News
import com.raltarex.leisure.core.model.NotificationResponse
import com.raltarex.leisure.core.model.PendingRegistration
import com.raltarex.leisure.core.model.ProductResponse
import com.raltarex.leisure.core.model.Regulation
import com.raltarex.leisure.core.model.RentalConfiguration
import com.raltarex.leisure.core.model.Reservation
import com.raltarex.leisure.core.model.TaskResponse
import com.raltarex.leisure.core.model.Toolbox
import com.raltarex.leisure.core.model.UserData
import com.raltarex.leisure.core.model.WeekFilter

object CoreDataStorage {
    /**
     * Null means no registration is waiting; callers must check before use.
     */
    var pendingRegistration: PendingRegistration? = null
    var deeplink: DeeplinkPush? = null
    /**
     * Typed as Any and starting as a bare object, so a reader has to type-check or cast, and the
     * initial value matches no specific payload type.
     */
    var passedIntentData: Any = Any()

    var configResponse = ConfigResponse()
    var homeResponse = HomeResponse()

    /**
     * Stays null until some code assigns a user.
     */
    var user: UserData? = null
    var news: List<News> = emptyList()
    var bookingStratech: List<Booking> = emptyList()
    var animationProgram = AnimationProgramResponse()
    var breadServiceResponse = BreadServiceResponse()
    var productResponse = ProductResponse()
    var rentalConfiguration = RentalConfiguration()
    var notificationResponse = NotificationResponse()
    var regulation: List<Regulation> = emptyList()
    var employees: List<Employee> = emptyList()
    var bookingExperts: Reservation? = null
    var employee: Employee? = null
    var toolbox: List<Toolbox> = emptyList()
    var taskResponse = TaskResponse()
    /**
     * Null for either filter means no filter has been chosen yet.
     */
    var selectedWeekFilter: WeekFilter? = null
    var selectedAgeFilter: AgeFilter? = null
}
