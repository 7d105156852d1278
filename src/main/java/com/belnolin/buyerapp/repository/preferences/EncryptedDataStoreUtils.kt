/*
 * Stores values in DataStore or SharedPreferences as AES-GCM ciphertext under a key held in the
 * Android keystore, and reads them back. A value is turned into JSON with Gson, encrypted, and
 * written as Base64 under its key, with the cipher's IV written as Base64 under the key plus "IV";
 * reading decodes both, decrypts, and deserializes into the requested class. All encryption and
 * decryption share one lazily built Cipher, KeyStore and KeyGenerator, and every path that uses
 * the cipher runs under the instance lock. A missing key entry is generated on demand, and a
 * keystore error leads to the entry being deleted and generated again.
 */
package com.belnolin.buyerapp.repository.preferences

import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.gson.Gson
import java.nio.charset.Charset
import java.security.KeyStore
import java.security.KeyStoreException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class EncryptedDataStoreUtils {
    /**
     * One Cipher serves every call; each call re-inits it, so its mode and IV belong to whichever
     * call last ran init.
     */
    private val cipher: Cipher by lazy {
        createCipher()
    }

    private val utf8Charset: Charset by lazy {
        createUtf8Charset()
    }
    /**
     * Loaded by createKeyStore before first use.
     */
    private val keyStore: KeyStore by lazy {
        createKeyStore()
    }

    private val keyGenerator: KeyGenerator by lazy {
        createKeyGenerator()
    }

    /**
     * The 128 in GCMParameterSpec is the tag length in bits; doFinal throws if the tag does not
     * match the bytes, IV and key, for example after the key has been recreated.
     */
    @Synchronized
    private fun decryptBytes(bytes: ByteArray, iv: ByteArray): String {
        // Null only when getSecretKey's fallback regeneration also failed; getData turns this
        // KeyStoreException into a failure result.
        val secretKey = getSecretKey() ?: throw KeyStoreException("Secret Key is null")
        cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(128, iv))
        return String(
            cipher.doFinal(bytes),
            utf8Charset
        )
    }

    // Accepts either a "|"-separated list of byte values or a Base64 string
    private fun parseBytes(base64String: String): ByteArray {
        // For example "12|-3|7" gives the bytes 12, -3, 7; each piece must fit a signed byte or
        // toByte throws. Base64 output never contains "|", so values written by this class take
        // the Base64 branch.
        return if (base64String.contains("|")) {
            base64String
                .split("|")
                .map { s -> s.toByte() }
                .toByteArray()
        } else {
            Base64.decode(
                base64String,
                Base64.NO_WRAP
            )
        }
    }

    /**
     * Fallback for getSecretKey: drops the entry and makes a new key, so anything encrypted under
     * the old key can no longer be decrypted. Returns null instead of throwing.
     */
    @Synchronized
    private fun recreateSecretKey(): SecretKey? {
        // A failed delete is ignored so that generation is still tried.
        try {
            // Attempt to delete the existing key entry before generating a new one
            keyStore.deleteEntry(SECRET_KEY_ALIAS)
        } catch (e: Exception) {
            // Ignore
        }
        return try {
            generateSecretKey(SECRET_KEY_ALIAS)
        } catch (e: Exception) {
            // Log any exception during key generation
            Firebase.crashlytics.recordException(Exception("generateSecretKey $e"))
            null // Return null if there's an issue
        }
    }

    /**
     * Returns the stored key, or generates one when no SecretKeyEntry exists under the alias (the
     * as? cast also yields null for an entry of another type). Any exception is logged and handled
     * by recreateSecretKey.
     */
    @Synchronized
    private fun getSecretKey(): SecretKey? {
        return try {
            (keyStore.getEntry(
                SECRET_KEY_ALIAS,
                null
            ) as? KeyStore.SecretKeyEntry)?.secretKey ?: generateSecretKey(
                SECRET_KEY_ALIAS
            )
        } catch (e: Exception) {
            Firebase.crashlytics.recordException(Exception("getSecretKey $e"))
            recreateSecretKey()
        }
    }

    @Synchronized
    private fun generateSecretKey(alias: String): SecretKey {
        // GCM with no padding matches the transformation built in createCipher.
        val keyGenParameterSpec = KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_ENCRYPT or
                    KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .build()

        // Generating through the Android keystore provider stores the key under the alias, so
        // later getEntry calls find it.
        return keyGenerator.run {
            init(keyGenParameterSpec)
            generateKey()
        }
    }


    /**
     * Not synchronized itself; both callers are, and they read cipher.iv right after this returns.
     */
    private fun encryptString(data: String): ByteArray {
        val key = getSecretKey()
        if (key != null) {
            // No IV is passed, so the provider picks a fresh one, which callers must read from
            // cipher.iv and store.
            cipher.init(Cipher.ENCRYPT_MODE, key)
        } else {
            throw KeyStoreException("Secret Key is null")
        }
        return cipher.doFinal(data.toByteArray(utf8Charset))
    }

    /**
     * Nothing is persisted until the surrounding DataStore edit block finishes.
     */
    @Synchronized
    fun putEncryptedToPreferences(
        preferences: MutablePreferences, key: String, value: Any?
    ) {
        val jsonData = Gson().toJson(value)
        val encryptedBytes = encryptString(jsonData)
        val ptrEncrypted = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
        preferences[stringPreferencesKey(key)] = ptrEncrypted
        // The IV is read after encryptString while the lock is still held; key "token" puts it
        // under "tokenIV".
        preferences[stringPreferencesKey("${key}IV")] =
            Base64.encodeToString(
                cipher.iv,
                Base64.NO_WRAP
            )
    }


    /**
     * Same scheme as putEncryptedToPreferences; the caller must still apply or commit the editor.
     */
    @Synchronized
    fun putEncryptedToEditor(
        preferences: SharedPreferences.Editor,
        key: String, value: Any?
    ) {
        val jsonData = Gson().toJson(value)
        val encryptedBytes = this.encryptString(jsonData)
        val ptrEncrypted = Base64.encodeToString(
            encryptedBytes,
            Base64.NO_WRAP
        )
        preferences.putString(key, ptrEncrypted)
        preferences.putString(
            "${key}IV",
            Base64.encodeToString(cipher.iv, Base64.NO_WRAP)
        )
    }

    /**
     * Maps each DataStore emission to a Result, re-decrypting the value every time the preferences
     * change.
     */
    fun <T> getData(
        dataStore: DataStore<Preferences>,
        key: String,
        classOfT: Class<T>
    ): Flow<Result<T?>> = dataStore.data
        .map { p ->
            val ptrEncrypted = p[stringPreferencesKey(key)]
            // A missing value gives a NoResultException failure rather than success(null).
            if (ptrEncrypted != null) {
                val encryptionIV = p[stringPreferencesKey("${key}IV")] ?: ""
                try {
                    kotlin.Result.success<T?>(
                        Gson().fromJson(
                            decryptBytes(
                                parseBytes(
                                    ptrEncrypted
                                ),
                                parseBytes(encryptionIV)
                            ), classOfT
                        )
                    )
                } catch (keyStoreException: KeyStoreException) {
                    // Only KeyStoreException is caught here; other errors, such as a tag mismatch,
                    // bad Base64 or JSON that does not fit classOfT, reach the catch below.
                    kotlin.Result.failure<T?>(keyStoreException)
                }
            } else kotlin.Result.failure<T?>(NoResultException())
        }.catch { e ->
            Firebase.crashlytics.recordException(e)
            // After this failure is emitted, the flow completes, so the collector gets no later
            // updates.
            emit(kotlin.Result.failure<T?>(e))
        }

    /**
     * A null value deletes both entries; otherwise value and IV are written in the same edit
     * transaction.
     */
    suspend fun setData(
        dataStore: DataStore<Preferences>,
        key: String, value: Any?
    ) {
        dataStore.edit { preferences ->
            if (value != null) {
                putEncryptedToPreferences(preferences, key, value)
            } else {
                preferences.remove(stringPreferencesKey(key))
                preferences.remove(stringPreferencesKey("${key}IV"))
            }
        }
    }

    companion object {
        private const val ANDROID_KEY_STORE = "AndroidKeyStore"
        /**
         * Every value shares this one key, so recreating it affects all stored entries.
         */
        private const val SECRET_KEY_ALIAS = "KeyAlias"

        private fun createUtf8Charset(): Charset {
            return Charset.forName("UTF-8")
        }

        private fun createCipher(): Cipher {
            return Cipher.getInstance(
                KeyProperties.KEY_ALGORITHM_AES + "/" +
                        KeyProperties.BLOCK_MODE_GCM + "/" +
                        KeyProperties.ENCRYPTION_PADDING_NONE
            )
        }

        private fun createKeyGenerator(): KeyGenerator {
            return KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES,
                ANDROID_KEY_STORE
            )
        }

        private fun createKeyStore(): KeyStore {
            // An Android keystore must be loaded before use; null means no stream or password.
            return KeyStore.getInstance(ANDROID_KEY_STORE).apply {
                load(null)
            }
        }

    }
}
