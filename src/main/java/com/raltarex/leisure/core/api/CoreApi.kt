package com.raltarex.leisure.core.api

import android.util.Base64
import com.alverex.api.ApiHelper
import com.alverex.model.LocalFile
import com.alverex.wemalibrary.DeviceProfileHelper
import com.alverex.wemalibrary.INFO
import com.alverex.wemalibrary.SharedPreferenceHelper
import com.alverex.wemalibrary.showSnackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.raltarex.leisure.core.helper.EMPLOYEE_ID
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.model.Employee
import com.raltarex.leisure.core.model.HomeResponse
import com.raltarex.leisure.core.model.NotificationResponse
import com.raltarex.leisure.core.model.Regulation
import com.raltarex.leisure.core.model.TaskRequestModel
import com.raltarex.leisure.core.model.TaskResponse
import com.raltarex.leisure.core.model.Toolbox
import com.raltarex.leisure.core.model.ToolboxToSend

/**
 * The app's calls to the backend's api endpoint: each posts a module and an action (with its
 * parameters) through ApiHelper and keeps the answer in CoreDataStorage or hands it to the caller.
 */
object CoreApi {
    private fun params(module: String, action: String, vararg values: Pair<String, String>) =
        hashMapOf("module" to module, "action" to action, *values)

    // region start
    fun getHomeCall(onSuccess: () -> Unit) {
        ApiHelper.doCustomCall(params("Home", "getHome"), HomeResponse::class.java) {
            val response = it as HomeResponse
            CoreDataStorage.homeResponse = response.data ?: response
            onSuccess()
        }
    }
    // endregion start

    // region home
    // endregion home

    // region booking
    // endregion booking

    // region employee
    /** The answer of an employee call: its data, or the backend's error. */
    private class Answer<T> {
        var data: T? = null
        var error: String? = null
    }

    /** Posts an employee call (the session tells who asks) and hands over its data; an error shows as a snackbar. */
    private inline fun <reified T> employeeCall(params: HashMap<String, String>, crossinline onAnswer: (T?) -> Unit) {
        ApiHelper.doCustomCall(params, object : TypeToken<Answer<T>>() {}.type) {
            @Suppress("UNCHECKED_CAST")
            val answer = it as Answer<T>
            answer.error?.let { error -> showSnackbar(error, INFO) }
            onAnswer(answer.data)
        }
    }

    /** Logs in with phone and PIN (ApiHelper keeps the session), keeps the employee's id and loads the employee. */
    fun employeeLogin(phone: String, pin: String, onSuccess: () -> Unit) {
        ApiHelper.login(phone, pin, "Employee") { userId ->
            SharedPreferenceHelper.savePreferenceString(EMPLOYEE_ID, userId)
            getEmployee(onSuccess)
        }
    }

    /** The logged-in employee (archived or not) into CoreDataStorage.employee. */
    fun getEmployee(onSuccess: () -> Unit) {
        employeeCall<Employee>(params("Employee", "getEmployee", "employee_id" to SharedPreferenceHelper.getPreferenceString(EMPLOYEE_ID, ""))) {
            if (it != null) {
                CoreDataStorage.employee = it
                onSuccess()
            }
        }
    }

    fun getAllEmployees(onSuccess: () -> Unit) {
        employeeCall<List<Employee>>(params("Employee", "getAllEmployees")) {
            if (it != null) CoreDataStorage.employees = it
            onSuccess()
        }
    }

    /** The toolboxes, each with the employee's own answers. */
    fun getAllToolbox(onSuccess: () -> Unit) {
        employeeCall<List<Toolbox>>(params("Toolbox", "getAllToolbox")) {
            if (it != null) CoreDataStorage.toolbox = it
            onSuccess()
        }
    }

    /** Sends the quiz answers, then reloads the toolboxes so the result shows. */
    fun sendToolboxResult(postToolbox: ToolboxToSend, onSuccess: () -> Unit) {
        ApiHelper.doRegularCall(params("Toolbox", "sendToolboxResult", "result" to Gson().toJson(postToolbox))) {
            if (it.error != null) showSnackbar(it.error!!, INFO) else getAllToolbox(onSuccess)
        }
    }

    /** The employee's messages with their read state; badgeCount is the number unread. */
    fun getAllMessages(onSuccess: () -> Unit) {
        ApiHelper.doCustomCall(params("Message", "getAllMessages"), NotificationResponse::class.java) {
            val response = it as NotificationResponse
            if (response.error != null) showSnackbar(response.error!!, INFO)
            else CoreDataStorage.notificationResponse = response.data ?: response
            onSuccess()
        }
    }

    fun readNotification(id: String, onSuccess: () -> Unit = {}) {
        ApiHelper.doRegularCall(params("Message", "readMessage", "message_id" to id)) { onSuccess() }
    }

    fun getAllRegulations(onSuccess: () -> Unit) {
        employeeCall<List<Regulation>>(params("Regulation", "getAllRegulations")) {
            if (it != null) CoreDataStorage.regulation = it
            onSuccess()
        }
    }

    /** This device's tasks and the categories a new one can have. */
    fun getAllTasks(onSuccess: () -> Unit) {
        ApiHelper.doCustomCall(params("Task", "getAllTasks", "push_profile" to DeviceProfileHelper.profileId), TaskResponse::class.java) {
            CoreDataStorage.taskResponse = it as TaskResponse
            onSuccess()
        }
    }

    /** Sends a new task with its photos (as base64 JPEG). */
    fun sendTask(task: TaskRequestModel, images: List<LocalFile>, onSuccess: () -> Unit) {
        val photos = images.map { Base64.encodeToString(it.data, Base64.NO_WRAP) }
        ApiHelper.doRegularCall(params("Task", "sendTask", "task" to Gson().toJson(task), "images" to Gson().toJson(photos))) {
            if (it.error != null) showSnackbar(it.error!!, INFO) else onSuccess()
        }
    }
    // endregion employee

    // region bread
    // endregion bread

    // region rental
    // endregion rental
}
