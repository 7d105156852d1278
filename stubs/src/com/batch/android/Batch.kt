// Stand-in for the Batch push and in-app messaging SDK (com.batch.android is not served here).
// Keeps the user's identifier, attributes and tracked events, holds in-app messages back while
// "do not disturb" is on and shows them (to the lifecycle listener) when asked; no server is reached.
package com.batch.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import org.json.JSONObject
import java.util.UUID

class BatchMessage(val identifier: String?, val actions: List<BatchMessageAction> = emptyList())

class BatchMessageAction(val action: String?, val args: JSONObject?)

class BatchUserDataEditor internal constructor() {
    private var identifier: String? = Batch.User.identifier
    private val attributes = Batch.User.attributes.toMutableMap()

    fun setIdentifier(id: String?) = apply { identifier = id }
    fun setAttribute(key: String, value: Boolean) = apply { attributes[key] = value }
    fun setAttribute(key: String, value: String) = apply { attributes[key] = value }
    fun removeAttribute(key: String) = apply { attributes.remove(key) }

    fun save() {
        Batch.User.identifier = identifier
        Batch.User.attributes = attributes.toMap()
    }
}

object Batch {
    /** The intents handed to onNewIntent, newest last. */
    val receivedIntents = mutableListOf<Intent>()

    @JvmStatic
    fun onNewIntent(activity: Activity, intent: Intent?) {
        intent?.let { receivedIntents.add(it) }
    }

    object User {
        private val installationId = UUID.randomUUID().toString()
        var identifier: String? = null
            internal set
        var attributes: Map<String, Any> = emptyMap()
            internal set
        val events = mutableListOf<Pair<String, String?>>()

        @JvmStatic
        fun editor() = BatchUserDataEditor()

        @JvmStatic
        fun trackEvent(name: String, label: String?) {
            events.add(name to label)
        }

        @JvmStatic
        fun getInstallationID(): String = installationId
    }

    object Messaging {
        interface LifecycleListener {
            fun onBatchMessageShown(messageIdentifier: String?) {}
            fun onBatchMessageActionTriggered(messageIdentifier: String?, ctaIndex: Int, action: BatchMessageAction) {}
            fun onBatchMessageClosed(messageIdentifier: String?) {}
        }

        private var listener: LifecycleListener? = null
        private var doNotDisturb = false
        private val pending = ArrayDeque<BatchMessage>()

        @JvmStatic
        fun setLifecycleListener(lifecycleListener: LifecycleListener?) {
            listener = lifecycleListener
        }

        @JvmStatic
        fun setDoNotDisturbEnabled(enabled: Boolean) {
            doNotDisturb = enabled
        }

        @JvmStatic
        fun isDoNotDisturbEnabled(): Boolean = doNotDisturb

        /** A message arriving (from a push): held back while do-not-disturb is on, else shown. */
        @JvmStatic
        fun receive(context: Context, message: BatchMessage) {
            if (doNotDisturb) pending.addLast(message) else show(context, message)
        }

        @JvmStatic
        fun popPendingMessage(): BatchMessage? = pending.removeFirstOrNull()

        @JvmStatic
        fun show(context: Context, message: BatchMessage) {
            listener?.onBatchMessageShown(message.identifier)
        }

        /** The user taps a call-to-action of a shown message. */
        @JvmStatic
        fun triggerAction(message: BatchMessage, ctaIndex: Int) {
            listener?.onBatchMessageActionTriggered(message.identifier, ctaIndex, message.actions[ctaIndex])
            listener?.onBatchMessageClosed(message.identifier)
        }
    }
}
