/*
 * Bundles the providers the chat runtime depends on, each with a default, and builds a
 * SendbirdChatMain from init params and an auth main. The three network providers feed one
 * SendbirdAuthMainProvider that is created when this object is constructed. Equality compares
 * authMainProvider, dbProvider and commandFactoryProvider, while hashCode mixes all five
 * constructor providers directly.
 */
package com.sendbird.android.internal.di

import com.sendbird.android.auth.ApiClientProvider
import com.sendbird.android.auth.RequestQueueProvider
import com.sendbird.android.auth.SendbirdAuthMain
import com.sendbird.android.auth.SendbirdAuthMainProvider
import com.sendbird.android.auth.WebSocketClientProvider
import com.sendbird.android.auth.defaultApiClientProvider
import com.sendbird.android.auth.defaultRequestQueueProvider
import com.sendbird.android.auth.defaultWebSocketClientProvider
import com.sendbird.android.internal.main.SendbirdChatMain
import com.sendbird.android.internal.main.SendbirdContext
import com.sendbird.android.params.InitParams

class SendbirdChatMainProvider(
    private val webSocketClientProvider: WebSocketClientProvider = defaultWebSocketClientProvider(),
    private val requestQueueProvider: RequestQueueProvider = defaultRequestQueueProvider(),
    private val apiClientProvider: ApiClientProvider = defaultApiClientProvider(),
    private val dbProvider: DBProvider = defaultDbProvider(),
    private val commandFactoryProvider: CommandFactoryProvider = defaultCommandFactoryProvider(),
) {
    /**
     * Built once per instance from the three network providers; createChatMain does not use it.
     */
    val authMainProvider = SendbirdAuthMainProvider(webSocketClientProvider, requestQueueProvider, apiClientProvider)

    fun createChatMain(initParams: InitParams, sendbirdAuthMain: SendbirdAuthMain): SendbirdChatMain {
        // Each call creates a fresh SendbirdContext, so separate chat mains never share a context
        // through this provider.
        val sendbirdContext = SendbirdContext(initParams, sendbirdAuthMain)
        return SendbirdChatMain(initParams.d(), sendbirdContext, dbProvider, commandFactoryProvider)
    }

    /**
     * The network providers are compared only through authMainProvider, so this result depends on
     * that class's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SendbirdChatMainProvider) return false
        if (authMainProvider != other.authMainProvider) return false
        if (dbProvider != other.dbProvider) return false
        if (commandFactoryProvider != other.commandFactoryProvider) return false
        return true
    }

    override fun hashCode(): Int {
        // The standard 31-multiplier fold runs over the providers in declaration order, so
        // reordering these lines changes the hash value.
        var result = webSocketClientProvider.hashCode()
        result = 31 * result + requestQueueProvider.hashCode()
        result = 31 * result + apiClientProvider.hashCode()
        result = 31 * result + dbProvider.hashCode()
        result = 31 * result + commandFactoryProvider.hashCode()
        return result
    }
}
