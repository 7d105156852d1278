/*
 * Groups the per-session and per-user values attached to events, such as identifiers, version and
 * launch history, location, and login or logout method.
 */
package com.valvilio.tech.mobile.analytics

import android.location.Location
import java.lang.ref.WeakReference
import java.util.Date

/**
 * A meta data to send along with the events.
 */
class MetaData {

    enum class LoginMethod {
        password,
        one_tap_login;

        companion object {
            /**
             * Null gives null, and any other text must match a constant name exactly, since
             * valueOf throws IllegalArgumentException otherwise.
             */
            fun fromName(name: String?) = name?.let{ valueOf(name) }
        }
    }

    enum class LogoutMethod {
        single,
        all;

        companion object {
            /**
             * Same null and exact-name rule as LoginMethod.fromName.
             */
            fun fromName(name: String?) = name?.let{ valueOf(name) }
        }
    }

    var userId: String? = null
    var trackingEnabled = false
    var advertisingId: String? = null
    var sessionId: String = ""
    var startTime: Date = Date()
    var deviceId: String? = null
    var location: Location? = null
    var appVersion: String = ""
    var previousVersion: String? = null
    var lastVersionLaunches: Int = 0
    var initialLaunchDate: Date = Date()
    /**
     * Held weakly so the referenced object can still be garbage collected.
     */
    var activityRef: WeakReference<*>? = null
    var referrer: String? = null
    var source: String = ""
    var memberId: String? = null
    var region: String? = null
    var lastLaunchDate: Date = Date()
    var lastUpdateTime: Date = Date()
    var loginMethod: LoginMethod? = null
    var logoutMethod: LogoutMethod? = null
}
