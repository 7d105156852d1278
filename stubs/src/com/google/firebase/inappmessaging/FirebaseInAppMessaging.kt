// Stand-in for Firebase In-App Messaging (com.google.firebase:firebase-inappmessaging is not served here).
// Holds the app's display component and hands it the messages given to displayMessage(); no campaigns are fetched.
package com.google.firebase.inappmessaging

import com.google.firebase.inappmessaging.model.InAppMessage

fun interface FirebaseInAppMessagingDisplay {
    fun displayMessage(inAppMessage: InAppMessage, callbacks: FirebaseInAppMessagingDisplayCallbacks)
}

interface FirebaseInAppMessagingDisplayCallbacks {
    fun impressionDetected()
}

class FirebaseInAppMessaging private constructor() {
    private var display: FirebaseInAppMessagingDisplay? = null
    private var suppressed = false
    val impressions = mutableListOf<InAppMessage>()

    fun setMessageDisplayComponent(component: FirebaseInAppMessagingDisplay?) {
        display = component
    }

    fun areMessagesSuppressed(): Boolean = suppressed

    fun setMessagesSuppressed(areMessagesSuppressed: Boolean) {
        suppressed = areMessagesSuppressed
    }

    /** Delivers a message to the display component, as a campaign trigger would. */
    fun displayMessage(message: InAppMessage) {
        display?.displayMessage(message, object : FirebaseInAppMessagingDisplayCallbacks {
            override fun impressionDetected() {
                impressions.add(message)
            }
        })
    }

    companion object {
        private val shared by lazy { FirebaseInAppMessaging() }

        @JvmStatic
        fun getInstance(): FirebaseInAppMessaging = shared
    }
}
