package com.valvilio.tech.mobile.analytics

import android.content.Context
import android.content.SharedPreferences

/**
 * A simple local storage.
 */
class LocalCache private constructor(context: Context) {
    /**
     * All values live in one private preferences file, so renaming EXTERNAL_INFO or any key leaves
     * stored values unreachable.
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences(Key.EXTERNAL_INFO, Context.MODE_PRIVATE)

    /**
     * Puts are chained on one SharedPreferences editor and are not persisted until apply() is
     * called.
     */
    class Editor(private val editor: SharedPreferences.Editor) {
        /**
         * The login method on each login.
         */
        fun putLoginMethod(loginMethod: String?) = apply {
            editor.putString(Key.LOGIN_METHOD, loginMethod)
        }

        /**
         * The logout method on each logout.
         */
        fun putLogoutMethod(logoutMethod: String?) = apply {
            editor.putString(Key.LOGOUT_METHOD, logoutMethod)
        }

        /**
         * The trigger on each login and logout.
         */
        fun putLoggedIn(loggedIn: Boolean) = apply {
            editor.putBoolean(Key.IS_LOGGED_IN, loggedIn)
        }

        /**
         * The member id on each login and logout.
         */
        fun putMemberId(memberId: String?) = apply {
            editor.putString(Key.MEMBER_ID, memberId)
        }

        /**
         * The user id on each login.
         */
        fun putUserId(userId: String?) = apply {
            editor.putString(Key.USER_ID, userId)
        }

        /**
         * The broadcasted user id on each login.
         */
        fun putBroadcastedUserId(userId: String?) = apply {
            editor.putString(Key.BROADCASTED_USER_ID, userId)
        }

        /**
         * The method to remove the previous [LocalCache.Key.EASY_ID] from preferences.
         */
        fun removeEasyId() = apply { editor.remove(Key.EASY_ID) }

        /**
         * The method to commit the data.
         */
        fun apply() = editor.apply()
    }

    /**
     * @return [Editor] instance.
     */
    fun edit() = Editor(preferences.edit())

    /**
     * @return The login method last used on login to SDK.
     */
    fun getLoginMethod(): String? = preferences.getString(Key.LOGIN_METHOD, null)

    /**
     * @return The logout method last used on logout to SDK.
     */
    fun getLogoutMethod(): String? = preferences.getString(Key.LOGOUT_METHOD, null)

    /**
     * @return The member ID of the current logged-in user.
     */
    fun getMemberId(): String? {
        // If the legacy EASY_ID key is present, its value is used and migrated to MEMBER_ID,
        // else the value stored against MEMBER_ID is returned.
        val isEasyIdAvailable = preferences.contains(Key.EASY_ID)
        // The legacy key wins even when MEMBER_ID also holds a value.
        return if (isEasyIdAvailable) {
            val easyId: String? = preferences.getString(Key.EASY_ID, null)
            // we will have to remove the value stored against EASY_ID and put it against MEMBER_ID
            edit().putMemberId(easyId).removeEasyId().apply()
            easyId
        } else {
            preferences.getString(Key.MEMBER_ID, null)
        }
    }

    /**
     * @return The user ID of the current logged-in user.
     */
    fun getUserId(): String? {
        // An empty string and an absent value are both treated as missing, so the broadcasted ID
        // is used as a fallback.
        var id: String? = preferences.getString(Key.USER_ID, "")
        // If id is empty or null we will fetch value for BROADCASTED_USER_ID
        if (id.isNullOrEmpty()) {
            id = preferences.getString(Key.BROADCASTED_USER_ID, "")
        }
        // Callers only ever get null or a non-empty string.
        return id.let { if (it.isNullOrEmpty()) null else id }
    }

    /**
     * @return The login state if set
     */
    fun isLoggedIn(): Boolean = preferences.getBoolean(Key.IS_LOGGED_IN, false)

    companion object {
        // Volatile, so a thread reading outside the lock sees a fully built instance.
        @Volatile
        private var instance: LocalCache? = null

        // Only the first caller's context is used to open preferences. Later contexts are ignored
        // while an instance is cached.
        fun getOrCreate(ctx: Context): LocalCache {
            // The second check inside the lock stops two racing threads from each creating an
            // instance.
            return cachedInstance ?: synchronized(this) {
                return cachedInstance ?: LocalCache(ctx).apply {
                    cachedInstance = this
                }
            }
        }

        // The public setter can replace or clear the cached instance. After it is cleared, the
        // next getOrCreate builds a new one.
        var cachedInstance: LocalCache?
            get() = instance
            set(value) {
                instance = value
            }
    }

    private object Key {
        const val EXTERNAL_INFO = "com.valvilio.esd.sdk.analytics.externalInformation"
        const val LOGIN_METHOD = "loginMethod"
        const val LOGOUT_METHOD = "logoutMethod"
        const val IS_LOGGED_IN = "isLoggedIn"
        const val MEMBER_ID = "memberId"
        const val EASY_ID = "easyId"
        const val USER_ID = "userId"
        const val BROADCASTED_USER_ID = "broadcastedUserId"
    }
}
