package com.valvilio.tech.mobile.analytics

/**
 * Representing the base HTTP client for handling uploading event to the server.
 */
abstract class RatHttpClient {

    companion object {
        /**
         * This method will create a new instance of [RatHttpClient] based on the given
         * endpoint [url], [https] and the time [timeout].
         */
        fun create(url: String, https: Boolean, timeout: Int): RatHttpClient {
            // The https flag and timeout are passed through as given, including values such as -1.
            return RealRatHttpClient(url, https, timeout)
        }
    }

    /**
     * The method for handling sending an event to the server.
     */
    abstract fun post(event: ByteArray, onSuccess: (Int) -> Unit, onErrorReply: (Int) -> Unit)

    /**
     * The method for handling receiving an event from the server.
     */
    abstract fun fetch(
        onSuccess: (cookies: Map<String, List<String>>) -> Unit, onError: (Exception) -> Unit
    )
}
