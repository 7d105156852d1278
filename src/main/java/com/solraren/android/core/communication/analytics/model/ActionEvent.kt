/*
 * Base for analytics events. A subclass's Builder collects the shared fields, each with a default,
 * and the ActionEvent constructor copies them once into read-only properties. A builder changed
 * after build() therefore does not alter events already built. Each event also gets its own random
 * UUID, and eventAction carries one of the companion codes.
 */
package com.solraren.android.core.communication.analytics.model

import android.os.SystemClock
import androidx.annotation.IntDef
import androidx.annotation.IntRange
import com.solraren.android.core.features.logging.Logger
import com.solraren.android.core.system.ConnectionType
import com.solraren.android.core.system.DeviceInfo
import java.util.UUID
import org.json.JSONObject

internal abstract class ActionEvent(builder: Builder<*>) {

    /**
     * The allowed codes are not contiguous and include negatives (-2, -1). Values missing from the
     * list, such as 3 or 7, are flagged wherever lint checks EventAction.
     */
    @IntDef(NO_EVENT, APP_START, APP_SHOW, APP_HIDE, SCREEN_VIEW, SCREEN_ROTATE_RESIZE, TAP, LONG_PRESS,
        DRAG, FLICK, TRANSACTION, DYNAMIC_STRING, DYNAMIC_LONG, NETWORK_REQUEST_METRIC, USER_IDENTIFIER, SCROLL_VIEW,
        END_OF_SCREEN_VIEW, CUSTOM_ERROR, JAVASCRIPT_ERROR, ACTIVITY_EVENT, ETR_SCREEN, ETR_SESSION,
        HEAP_SESSION_START)
    /**
     * SOURCE retention drops the annotation after compilation, so nothing checks these codes at
     * run time.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class EventAction

    // Called to inform the event that we pushed it and printInfos can be logged
    abstract fun printInfoWhenPushed()

    @EventAction
    val eventAction: Int
    val url: String
    @IntRange
    val screenCount: Int
    val connectionType: ConnectionType
    val carrierId: String
    val orientation: DeviceInfo.Orientation
    val originVersion: JSONObject
    @IntRange
    val sessionNumber: Int
    val timestamp: Long
    val uptime: Long
    /**
     * Not taken from the builder, so two events built from the same builder still get different
     * values.
     */
    val uuid: String = UUID.randomUUID().toString()

    /**
     * Values are read from the builder at construction, so each subclass's build() must pass a
     * builder that is already fully set.
     */
    init {
        eventAction = builder.eventAction
        url = builder.url
        screenCount = builder.screenCount
        connectionType = builder.connectionType
        carrierId = builder.carrierId
        orientation = builder.orientation
        originVersion = builder.originVersion
        sessionNumber = builder.sessionNumber
        timestamp = builder.timestamp
        uptime = builder.uptime
    }


    abstract class Builder<T : ActionEvent>(val eventAction: Int) {
        var url: String = ""
            private set
        @IntRange
        var screenCount = 0
            private set
        /**
         * With no setters called, an event reports CONNECTIVITY_ERROR, PORTRAIT, an empty url and
         * carrier, and zero counts.
         */
        var connectionType: ConnectionType = ConnectionType.CONNECTIVITY_ERROR
            private set
        var carrierId: String = ""
            private set
        var orientation: DeviceInfo.Orientation = DeviceInfo.Orientation.PORTRAIT
            private set
        /**
         * Stored by reference in both builder and event, so later edits to the passed JSONObject
         * show up in the built event.
         */
        var originVersion: JSONObject = JSONObject()
            private set
        @IntRange
        var sessionNumber: Int = 0
            private set
        /**
         * Both times are captured when the builder is created, not when build() runs. uptimeMillis
         * counts from boot, excludes deep sleep and ignores wall-clock changes.
         */
        var timestamp: Long = System.currentTimeMillis()
            private set
        var uptime: Long = SystemClock.uptimeMillis()
            private set

        /**
         * Each setter returns the same builder typed as Builder<T>, which allows chaining before
         * build().
         */
        fun setUrl(url: String): Builder<T> {
            this.url = url
            return this
        }

        fun setScreenCount(@IntRange screenCount: Int): Builder<T> {
            this.screenCount = screenCount
            return this
        }

        fun setConnectionType(connectionType: ConnectionType): Builder<T> {
            this.connectionType = connectionType
            return this
        }

        fun setCarrierId(carrierId: String): Builder<T> {
            this.carrierId = carrierId
            return this
        }

        fun setOrientation(orientation: DeviceInfo.Orientation): Builder<T> {
            this.orientation = orientation
            return this
        }

        fun setTimestamp(timestamp: Long): Builder<T> {
            this.timestamp = timestamp
            return this
        }

        fun setUptime(uptime: Long): Builder<T> {
            this.uptime = uptime
            return this
        }

        fun setOriginVersion(originVersion: JSONObject): Builder<T> {
            this.originVersion = originVersion
            return this
        }

        @SuppressWarnings("MagicNumber")
        fun setSessionNumber(@IntRange sessionNumber: Int): Builder<T> {
            this.sessionNumber = sessionNumber
            return this
        }

        abstract fun build(): T
    }

    companion object {
        const val HEAP_SESSION_START = -2
        const val NO_EVENT = -1
        const val APP_START = 0
        const val APP_SHOW = 1
        const val APP_HIDE = 2
        const val SCREEN_VIEW = 4
        const val SCREEN_ROTATE_RESIZE = 5
        const val TAP = 6
        const val LONG_PRESS = 8
        const val DRAG = 9
        const val FLICK = 10
        const val TRANSACTION = 16
        const val DYNAMIC_STRING = 18
        const val DYNAMIC_LONG = 19
        const val NETWORK_REQUEST_METRIC = 21
        const val USER_IDENTIFIER = 22
        const val SCROLL_VIEW = 23
        const val END_OF_SCREEN_VIEW = 24
        const val CUSTOM_ERROR = 25
        const val JAVASCRIPT_ERROR = 26
        const val ACTIVITY_EVENT = 30
        const val ETR_SCREEN = 29
        const val ETR_SESSION = 28
        /**
         * A mutable var shared by every event; replacing it changes the logger for all of them.
         */
        var sLogger: Logger = Logger()
    }
}
