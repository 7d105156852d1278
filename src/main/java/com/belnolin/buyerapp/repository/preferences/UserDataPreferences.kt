/*
 * Keeps the signed-in user and club rank in memory and persists them, encrypted through
 * EncryptedDataStoreUtils, in a preferences DataStore named "userData". When that store is first
 * built, createMigrations may rewrite legacy SharedPreferences of the same name into encrypted
 * values before SharedPreferencesMigration copies them over. Callers must collect
 * setUserFromUserDataPreferences before the getters return anything but null or defaults. After
 * that, the setters update the in-memory fields and then write them. A KeyStoreException while
 * encrypting clears the affected entries, and for the user it also posts a ForceLogoutEvent.
 */
package com.belnolin.buyerapp.repository.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.gson.Gson
import com.belnolin.buyerapp.PMApplication
import com.belnolin.buyerapp.feature.account.view.event.ForceLogoutEvent
import com.belnolin.buyerapp.feature.club.model.data.ClubMembershipStatusEnum
import com.belnolin.buyerapp.feature.club.model.data.ClubRankEnum
import com.belnolin.buyerapp.repository.webservice.model.account.ClubMembership
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.account.PMUserTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.account.ReliabilityEnum
import com.belnolin.buyerapp.repository.webservice.model.account.VisibilityEnum
import com.belnolin.buyerapp.util.ApplicationUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import java.security.KeyStoreException
import java.util.Calendar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take

/**
 * Stores and retrieves the user data in an encrypted data store.
 */
object UserDataPreferences {

    /**
     * In-memory user read by every getter; it stays null until setUser or a collected
     * setUserFromUserDataPreferences fills it, and read or encryption failures reset it to null.
     */
    private var currentUser: PMUser? = null
    private var currentClubRank: ClubRankEnum? = null

    /**
     * The migration list is produced when the delegate builds the store, so the legacy rewrite in
     * createMigrations runs at that point.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
        name = "userData",
        produceMigrations = ::createMigrations
    )

    /**
     * The rewrite runs synchronously before the returned SharedPreferencesMigration reads the
     * "userData" SharedPreferences. The flag is cleared even on a fresh install, so one raised
     * flag leads to at most one attempt.
     */
    private fun createMigrations(context: Context): List<DataMigration<Preferences>> {
        if (hasLegacyUserData()) {
            if (!ApplicationUtils.isFreshInstall()) {
                migrateLegacyPreferences()
            }
            setAppPreferenceFlag(false)
        }
        return listOf(SharedPreferencesMigration(context, "userData"))
    }

    private fun hasLegacyUserData(): Boolean {
        return AppPreferences.getShouldMigrateUserPreferences()
    }

    private fun setAppPreferenceFlag(needsMigration: Boolean) {
        AppPreferences.setShouldMigrateUserPreferences(shouldMigrate = needsMigration)
    }

    /**
     * Handles two legacy layouts: separate per-field keys, detected by "userEmail" plus
     * "userType", rebuilt into a PMUser JSON, or an existing "user" JSON string. The results are
     * encrypted back into the same SharedPreferences through one editor, which is committed at the
     * end.
     */
    private fun migrateLegacyPreferences() {
        val context : Context = PMApplication.instance
        val sharedPreferences = context.getSharedPreferences("userData", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()

        val userEmail = sharedPreferences.getString("userEmail", null)
        val user = if (userEmail != null) {
            val storedUserTypeName = sharedPreferences.getString("userType", null)
            // Without a stored type name, the per-field keys are left in place and only the "user"
            // JSON is used.
            if (storedUserTypeName != null) {
                val userType = try {
                    // An unknown type name yields no JSON, yet the per-field keys are still
                    // removed below, so that user is not carried over.
                    PMUserTypeEnum.valueOf(storedUserTypeName)
                } catch (e: IllegalArgumentException) {
                    null
                }

                val userJson = if (userType != null) {
                    // Also fills currentUser as a side effect, before the store has loaded
                    // anything.
                    currentUser = PMUser().apply {
                        // The id may have been saved as a String or a Long; getString throws
                        // ClassCastException on a Long, so getLong is tried next. Zero counts as
                        // absent: "42" gives 42, and a stored Long 0 gives null.
                        val userIdString = try { sharedPreferences.getString("userId", null) } catch (_: ClassCastException) { null }
                        id = userIdString?.toLongOrNull() ?: sharedPreferences.getLong("userId", 0L).takeIf { it != 0L }
                        login = sharedPreferences.getString("userLogin", null)
                        email = userEmail
                        type = userType
                        firstName = sharedPreferences.getString("firstName", null)
                        lastName = sharedPreferences.getString("lastName", null)
                        buyCount = sharedPreferences.getInt("buyCount", 0)
                        isShopActivationPending = sharedPreferences.getBoolean("isShopActivationPending", true)
                        isNewSeller = sharedPreferences.getBoolean("isNewSeller", true)

                        clubMembership = ClubMembership().apply {
                            // A missing status key falls back to NOT_SUBSCRIBED; otherwise the
                            // stored name is passed to valueOf as it is.
                            this.clubMemberStatus = ClubMembershipStatusEnum.valueOf(
                                sharedPreferences.getString(
                                    "clubMemberStatus",
                                    ClubMembershipStatusEnum.NOT_SUBSCRIBED.toString()
                                ) ?: ClubMembershipStatusEnum.NOT_SUBSCRIBED.toString()
                            )
                        }
                    }
                    Gson().toJson(currentUser)
                } else {
                    null
                }
                // These removals are only queued on the editor and take effect at commit, together
                // with the encrypted writes below.
                editor.remove("userId")
                    .remove("userLogin")
                    .remove("userEmail")
                    .remove("firstName")
                    .remove("lastName")
                    .remove("buyCount")
                    .remove("isShopActivationPending")
                    .remove("isNewSeller")
                    .remove("clubMemberStatus")
                    .remove("userType")
                userJson
            } else {
                sharedPreferences.getString("user", null)
            }
        } else {
            sharedPreferences.getString("user", null)
        }

        user?.let {
            try {
                val dataStoreUtils = EncryptedDataStoreUtils()
                // The catch below also removes "IV"-suffixed companions of each encrypted key, so
                // every key written here is paired with one.
                dataStoreUtils.putEncryptedToEditor(editor, "user", it)

                // An unreadable login date is replaced by the current time, while an unreadable
                // login user becomes null.
                migrateLongPreference(
                    sharedPreferences,
                    editor,
                    "loginDate",
                    Calendar.getInstance().timeInMillis
                )
                migrateLongPreference(sharedPreferences, editor, "loginUser", null)

                // The club rank is copied only when the legacy key exists.
                if (sharedPreferences.contains("clubRank")) {
                    dataStoreUtils.putEncryptedToEditor(
                        editor,
                        "clubRank",
                        sharedPreferences.getString("clubRank", null)
                    )
                }
            } catch (_: KeyStoreException) {
                // Every encrypted key and its IV companion is removed, so no partly migrated
                // session survives. The sticky event reaches subscribers that register later, such
                // as after app start.
                editor.remove("user")
                    .remove("userIV")
                    .remove("loginDate")
                    .remove("loginDateIV")
                    .remove("loginUser")
                    .remove("loginUserIV")
                    .remove("clubRank")
                    .remove("clubRankIV")
                currentUser = null
                PMRxBusHelper.postSticky(ForceLogoutEvent())
            }
        }

        // commit() writes synchronously, so the rewritten values are on disk before
        // SharedPreferencesMigration reads this file.
        editor.commit()
    }

    /**
     * Does nothing when the key is absent. A stored negative Long takes the default. A value saved
     * as a String is parsed, so "12345" becomes 12345, while "abc" or a null string takes the
     * default.
     */
    private fun migrateLongPreference(
        sharedPreferences: SharedPreferences,
        editor: SharedPreferences.Editor,
        key: String,
        defaultValue: Long?
    ) {
        if (sharedPreferences.contains(key)) {
            try {
                val longValue = sharedPreferences.getLong(key, -1)
                if (longValue > -1) {
                    EncryptedDataStoreUtils().putEncryptedToEditor(editor, key, longValue)
                } else {
                    EncryptedDataStoreUtils().putEncryptedToEditor(editor, key, defaultValue)
                }
            } catch (e: ClassCastException) {
                // The value may have been stored as a String
                sharedPreferences.getString(key, null)?.let {
                    try {
                        EncryptedDataStoreUtils().putEncryptedToEditor(editor, key, it.toLong())
                    } catch (_: NumberFormatException) {
                        EncryptedDataStoreUtils().putEncryptedToEditor(editor, key, defaultValue)
                    }
                } ?: EncryptedDataStoreUtils().putEncryptedToEditor(editor, key, defaultValue)
            }
        }
    }

    /**
     * Saves the user object, keeping the current tokens when the new user has none.
    */
    suspend fun setUser(user: PMUser?) {
        // A profile returned without tokens keeps the session tokens already held. A null user
        // clears currentUser and writes null under "user".
        if (user?.tokens == null) {
            user?.tokens = currentUser?.tokens
        }
        currentUser = user
        saveUser()
    }

    suspend fun saveUser() {
        val userDataStore = PMApplication.instance.dataStore
        try {
            // Writes the whole user as Gson JSON; a null currentUser writes null.
            EncryptedDataStoreUtils().setData(userDataStore, "user", currentUser?.let { Gson().toJson(it) })
        } catch (_: KeyStoreException) {
            // Unlike the migration and load paths, this posts a non-sticky event, so only current
            // subscribers see the logout.
            EncryptedDataStoreUtils().setData(userDataStore, "user", null)
            currentUser = null
            PMRxBusHelper.postEvent(ForceLogoutEvent())
        }
    }

    /**
     * Updates the club membership status of the current user and saves it.
     */
    suspend fun setClubMembershipStatus(clubMemberStatus: ClubMembershipStatusEnum?) {
        // Does nothing while no user is loaded; a missing membership object is created before its
        // status is set.
        if (currentUser != null) {
            currentUser?.apply {
                if (clubMembership == null) {
                    clubMembership = ClubMembership()
                }
                clubMembership?.clubMemberStatus = clubMemberStatus
                saveUser()
            }
        }
    }

    /**
     * The in-memory rank is set first and kept even when the encrypted write fails and the stored
     * rank is nulled.
     */
    suspend fun setClubRank(clubRank: ClubRankEnum?) {
        currentClubRank = clubRank
        val userDataStore = PMApplication.instance.dataStore
        try {
            EncryptedDataStoreUtils().setData(userDataStore, "clubRank", clubRank?.value)
        } catch (_: KeyStoreException) {
            EncryptedDataStoreUtils().setData(userDataStore, "clubRank", null)
        }
    }

    /**
     * Stores the current epoch milliseconds without checking which user is signed in.
     */
    suspend fun setLoginDate() {
        val userDataStore = PMApplication.instance.dataStore
        try {
            EncryptedDataStoreUtils().setData(
                userDataStore,
                "loginDate",
                Calendar.getInstance().timeInMillis
            )
        } catch (_: KeyStoreException) {
            EncryptedDataStoreUtils().setData(userDataStore, "loginDate", null)
        }
    }

    suspend fun saveLoginDate() {
        val userDataStore = PMApplication.instance.dataStore
        // The work is done as a side effect of map. collect() is what drives it, on the stored value of the moment
        // (the store's flow never ends).
        EncryptedDataStoreUtils().getData(userDataStore, "loginUser", Long::class.java).take(1)
            .map { userIdResult ->
                setLoginUserAndDate(userIdResult.getOrNull())
            }
            .catch {
                // A failed read is recorded and treated as no stored login user, so the date and
                // user are rewritten when a user is loaded.
                Firebase.crashlytics.recordException(it)
                setLoginUserAndDate(null)
            }.collect()
    }

    /**
     * Writes only when a user is loaded and differs from the stored login user. Stored 7 with
     * current 7 keeps the first login date; stored 7 with current 9 rewrites both. With no current
     * id, nothing changes.
     */
    private suspend fun setLoginUserAndDate(userId: Long?) {
        val currentUserId = currentUser?.id
        if (currentUserId != null && userId != currentUserId) {
            try {
                EncryptedDataStoreUtils().setData(PMApplication.instance.dataStore, "loginDate", Calendar.getInstance().timeInMillis)
                EncryptedDataStoreUtils().setData(PMApplication.instance.dataStore, "loginUser", currentUserId)
            } catch (_: KeyStoreException) {
                clearLoginDate()
            }
        }
    }

    /**
     * Nulls both values written by setLoginUserAndDate, so the next saveLoginDate records a fresh
     * date.
     */
    suspend fun clearLoginDate() {
        val userDataStore = PMApplication.instance.dataStore
        EncryptedDataStoreUtils().setData(userDataStore, "loginDate", null)
        EncryptedDataStoreUtils().setData(userDataStore, "loginUser", null)
    }

    /**
     * Loads the stored user into memory and forces a logout when it cannot be read.
     */
    fun setUserFromUserDataPreferences(): Flow<Unit> {
        // The returned flow is cold: nothing is read until it is collected, and each new value of
        // "user" in the store reloads currentUser.
        val userDataStore = PMApplication.instance.dataStore
        return EncryptedDataStoreUtils().getData(userDataStore, "user", String::class.java)
            .map { userJsonResult ->
                userJsonResult.onSuccess {
                    // A null stored JSON sets currentUser to null without forcing a logout.
                    currentUser = (it?.let { json ->
                        Gson().fromJson(json, PMUser::class.java)
                    })?.also { user ->
                        if (user.clubMembership == null) {
                            // Older stored JSON may lack membership data, so isClubSubscribed and
                            // setClubMembershipStatus get a non-null object with NOT_SUBSCRIBED.
                            user.clubMembership = ClubMembership()
                        }
                        if (user.clubMembership?.clubMemberStatus == null) {
                            user.clubMembership?.clubMemberStatus = ClubMembershipStatusEnum.NOT_SUBSCRIBED
                        }

                        // The stored club rank is read once here
                        EncryptedDataStoreUtils().getData(
                            userDataStore,
                            "clubRank",
                            String::class.java
                        ).take(1).collect { clubRankResult ->
                            clubRankResult.onSuccess {
                                if (it != null) {
                                    // A null stored rank leaves any previous currentClubRank
                                    // unchanged.
                                    currentClubRank = ClubRankEnum.getByValue(it)
                                }
                            }
                        }
                    }
                }
                userJsonResult.onFailure{
                    currentUser = null
                    // NoResultException means nothing is stored yet; only other read failures
                    // force a logout.
                    if (it !is NoResultException) {
                        PMRxBusHelper.postSticky(ForceLogoutEvent())
                    }
                }
                Unit
            }.catch {
                currentUser = null
                Firebase.crashlytics.recordException(it)
                PMRxBusHelper.postSticky(ForceLogoutEvent())
            }
    }

    /**
     * On a read error, a fresh date is stored and success(null) is emitted, so collectors see no
     * date instead of an exception.
     */
    fun getLoginDate() : Flow<Result<Long?>> {
        val userDataStore = PMApplication.instance.dataStore
        return EncryptedDataStoreUtils().getData(userDataStore, "loginDate", Long::class.java)
            .catch{
                Firebase.crashlytics.recordException(it)
                setLoginDate()
                emit(value = Result.success(null))
            }
    }

    fun getCurrentUser(): PMUser? {
        return currentUser
    }

    fun getCurrentClubRank(): ClubRankEnum? {
        return currentClubRank
    }

    fun isClubSubscribed(): Boolean {
        return ClubMembershipStatusEnum.SUBSCRIBED == currentUser?.clubMembership?.clubMemberStatus
    }

    fun getReliability(): ReliabilityEnum {
        // Every getter below reads only memory and returns its stated default when no user is
        // loaded.
        return currentUser?.reliability ?: ReliabilityEnum.HIGH
    }

    fun getUserTypeName(): String? {
        return currentUser?.type?.name
    }

    val isSellerPart: Boolean
        get() = PMUserTypeEnum.SELLER_PART == currentUser?.type

    val isProSeller: Boolean
        get() = PMUserTypeEnum.SELLER_PRO == currentUser?.type || PMUserTypeEnum.PRO == currentUser?.type

    val isGuest: Boolean
        get() = PMUserTypeEnum.GUEST == currentUser?.type

    fun getUserIdString(): String? {
        // A missing or non-positive id gives null: 0 or -3 give null, and 42 gives "42".
        val idLong = currentUser?.id ?: 0
        return if (idLong > 0) {
            currentUser?.id?.toString()
        } else {
            null
        }
    }

    fun getEmail(): String? {
        return currentUser?.email
    }

    fun getTokenLight(): String? {
        return currentUser?.tokenLight
    }

    fun getVisibility(): VisibilityEnum {
        return currentUser?.visibility ?: VisibilityEnum.VISIBLE_CONFIRMED
    }

    fun isNewSeller(): Boolean {
        return currentUser?.isNewSeller ?: false
    }

    fun isOnHoliday(): Boolean {
        return currentUser?.isOnHoliday ?: false
    }
}
