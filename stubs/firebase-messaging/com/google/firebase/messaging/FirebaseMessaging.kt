// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), whose token and
// topics need Google Play services, which Robolectric has not: this device's token and its topics
// are kept in the app's preferences.
package com.google.firebase.messaging

import android.content.Context
import android.net.ConnectivityManager
import com.alverex.wemalibrary.globalContext
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.IOException
import java.util.UUID

class FirebaseMessaging private constructor() {
    private val preferences
        get() = globalContext.applicationContext.getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE)

    /** This installation's push token, made at its first request; without a network the request fails. */
    val token: Task<String>
        get() {
            val network = (globalContext.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            if (network?.isConnected != true) return Tasks.forException(IOException("SERVICE_NOT_AVAILABLE"))
            val token = preferences.getString("token", null) ?: UUID.randomUUID().toString().also {
                preferences.edit().putString("token", it).apply()
            }
            return Tasks.forResult(token)
        }

    /** The topics this device receives. */
    private val topics: Set<String>
        get() = preferences.getStringSet("topics", emptySet())!!

    fun subscribeToTopic(topic: String): Task<Void> {
        preferences.edit().putStringSet("topics", topics + topic).apply()
        return Tasks.forResult(null)
    }

    fun unsubscribeFromTopic(topic: String): Task<Void> {
        preferences.edit().putStringSet("topics", topics - topic).apply()
        return Tasks.forResult(null)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}
