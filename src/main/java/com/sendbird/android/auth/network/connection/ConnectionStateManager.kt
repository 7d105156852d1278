/*
 * Runs a socket connection state machine. Public calls, web socket events and timer expiries are
 * queued onto `executor`. There, the current `SocketConnectionState` in `stateReference` decides
 * what to do and calls back into this manager through `ConnectionManagerContext`. Every transition
 * goes through `changeState`, which swaps the state, runs the exit and enter hooks, and emits a
 * command to `connectionStateEventListener`. Work that states hand to `runOnHandlerThread` runs on
 * a second executor, so it never occupies the state queue.
 */
package com.sendbird.android.auth.network.connection

import com.sendbird.android.auth.SendbirdAuthContext
import com.sendbird.android.auth.SessionInterface
import com.sendbird.android.auth.internal.utils.Either
import com.sendbird.android.auth.internal.utils.Milliseconds
import com.sendbird.android.auth.internal.utils.NamedExecutors
import com.sendbird.android.auth.internal.utils.TimeoutScheduler
import com.sendbird.android.auth.internal.utils.safeExecute
import com.sendbird.android.auth.internal.utils.safeSubmit
import com.sendbird.android.auth.log.Logger
import com.sendbird.android.auth.network.DnsLookUpResult
import com.sendbird.android.auth.network.commands.internal.ConnectedCommand
import com.sendbird.android.auth.network.commands.internal.ConnectingCommand
import com.sendbird.android.auth.network.commands.internal.ExternalDisconnectedCommand
import com.sendbird.android.auth.network.commands.internal.InternalDisconnectedCommand
import com.sendbird.android.auth.network.commands.internal.LogoutCommand
import com.sendbird.android.auth.network.commands.internal.ReconnectedCommand
import com.sendbird.android.auth.network.commands.internal.ReconnectingCommand
import com.sendbird.android.auth.network.commands.ws.LogiEventCommand
import com.sendbird.android.auth.network.connection.state.ConnectedState
import com.sendbird.android.auth.network.connection.state.ConnectingState
import com.sendbird.android.auth.network.connection.state.ExternalDisconnectedState
import com.sendbird.android.auth.network.connection.state.InitializedState
import com.sendbird.android.auth.network.connection.state.InternalDisconnectedState
import com.sendbird.android.auth.network.connection.state.LogoutState
import com.sendbird.android.auth.network.connection.state.ReconnectingState
import com.sendbird.android.auth.network.connection.state.SocketConnectionState
import com.sendbird.android.auth.network.ws.WebSocketClient
import com.sendbird.android.auth.network.ws.WebSocketClientEventListener
import com.sendbird.android.auth.stat.WebSocketStatCollector
import com.sendbird.android.auth.user.AuthUser
import com.sendbird.android.auth.user.UserCacheDelegate
import com.sendbird.android.exception.SendbirdException
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max

internal class ConnectionStateManager(
    private val context: SendbirdAuthContext,
    val userId: String,
    private val wsClient: WebSocketClient,
    override var connectionManagerData: ConnectionManagerData,
    private val wsStatCollector: WebSocketStatCollector,
    private val sessionInterface: SessionInterface,
    private val connectionStateEventListener: ConnectionStateEventListener,
    private val userCacheDelegate: UserCacheDelegate
) : ConnectionManagerContext {
    /**
     * Set only from the return value of `wsClient.connect` in `tryConnect` and `tryReconnect`. The
     * listener compares each event against it, so once a new socket replaces an old one, late
     * events from the old socket are dropped.
     */
    var webSocketId: String? = null
        private set
    /**
     * At most one state timer is pending, because `startStateTimer` cancels the previous one
     * before replacing it.
     */
    private var stateTimer: TimeoutScheduler? = null
    /**
     * Created by `scheduleConnect` only when the computed delay is positive.
     * `cancelDelayedConnect` clears it.
     */
    private var delayTimer: TimeoutScheduler? = null
    /**
     * Starts at `InitializedState`. Some methods read it on the caller's thread. Their queued
     * tasks read it again when they run, so the state may have changed in between.
     */
    val stateReference = AtomicReference<SocketConnectionState>(InitializedState)
    private val executor = NamedExecutors.newExecutor("csm-e")
    private val handlerExecutor = NamedExecutors.newExecutor("csm-he")

    // Events coming from a web socket other than the current one are ignored.
    private val listener = object : WebSocketClientEventListener {
        // Only `shouldNotify` errors reach the state. The DNS lookup result is passed through
        // unchanged.
        override fun onError(webSocketId: String, shouldNotify: Boolean, result: DnsLookUpResult?, e: SendbirdException) {
            if (webSocketId != this@ConnectionStateManager.webSocketId) {
                Logger.logDevDefault("onError() discarded because webSocketId is different. (current: ${this@ConnectionStateManager.webSocketId}, triggered: $webSocketId)")
                return
            }

            if (shouldNotify) {
                executor.safeExecute { stateReference.get().onWebSocketFailed(this@ConnectionStateManager, result, e) }
            }
        }

        override fun onClosed(webSocketId: String, shouldNotify: Boolean, e: SendbirdException, code: Int) {
            if (webSocketId != this@ConnectionStateManager.webSocketId) {
                Logger.logDevDefault("onClosed() discarded because webSocketId is different. (current: ${this@ConnectionStateManager.webSocketId}, triggered: $webSocketId)")
                return
            }

            if (shouldNotify) {
                executor.safeExecute { stateReference.get().onWebSocketClosed(this@ConnectionStateManager, code) }
            }
        }

        // Unlike errors and closes, every open from the current socket is forwarded.
        override fun onOpened(webSocketId: String, result: DnsLookUpResult?) {
            if (webSocketId != this@ConnectionStateManager.webSocketId) {
                Logger.logDevDefault("onOpened() discarded because webSocketId is different. (current: ${this@ConnectionStateManager.webSocketId}, triggered: $webSocketId)")
                return
            }

            executor.safeExecute {
                stateReference.get().onWebSocketOpened(this@ConnectionStateManager, result)
            }
        }

        // Messages are not handled by this listener.
        override fun onMessage(webSocketId: String, payload: String) = Unit
    }

    /**
     * Subscribing at construction means socket events can arrive before any `connect` call. They
     * are handled by `InitializedState`.
     */
    init {
        wsClient.subscribe(listener)
    }

    @Synchronized
    fun connect(connectId: String, handler: (AuthUser?, SendbirdException?) -> Unit) {
        executor.safeExecute {
            val state = stateReference.get()
            Logger.logDevDefault("[$connectId] CSM.connect() called. currentState=$state")
            state.connect(this, handler)
        }
    }

    fun destroy() {
        Logger.logDevDefault("ConnectionStateManager destroy called")
        // The listener is removed before the socket is disconnected. From this point on, socket
        // events no longer reach the listener, so they are not queued to the state machine.
        wsClient.unsubscribe(listener)
        wsClient.disconnect()
        // State tasks still queued hand lambdas to the handler executor, so it shuts down after
        // them.
        executor.safeExecute { handlerExecutor.shutdown() }
        executor.shutdown()
    }

    /**
     * Blocks the caller until the state's `disconnect` has run on the executor, by waiting on the
     * returned future. If `safeSubmit` yields null, the call returns without waiting.
     */
    fun disconnect(logoutReason: LogoutReason = LogoutReason.NORMAL, handler: () -> Unit = {}) {
        val future = executor.safeSubmit { stateReference.get().disconnect(this, logoutReason, handler) }
        future?.get()
    }

    /**
     * Maps the destination state to a command. Reaching `ConnectedState` from `ConnectingState`
     * emits `ConnectedCommand`, and from `ReconnectingState` emits `ReconnectedCommand`, both
     * carrying the logi event. From any other state, the `return` inside the `when` exits before
     * `also`, so nothing is emitted. The same applies to destinations with no mapping.
     */
    fun sendStateCommand(currentState: SocketConnectionState, destinationState: SocketConnectionState) {
        when {
            destinationState is ConnectingState -> ConnectingCommand(userId, connectionManagerData.authToken)
            destinationState is ConnectedState -> {
                when (currentState) {
                    is ConnectingState -> ConnectedCommand(destinationState.logiEventCommand)
                    is ReconnectingState -> ReconnectedCommand(destinationState.logiEventCommand)
                    else -> return
                }
            }
            destinationState is InternalDisconnectedState -> InternalDisconnectedCommand(destinationState.exception)
            destinationState is ExternalDisconnectedState -> ExternalDisconnectedCommand
            destinationState is ReconnectingState -> ReconnectingCommand(destinationState.reconnectionData)
            destinationState is LogoutState -> LogoutCommand(destinationState.logoutReason)
            else -> return
        }.also {
            connectionStateEventListener.onEvent(it)
        }
    }

    /**
     * A connected socket gets a ping first. The state's `onDelayedConnect` then runs after
     * `connectDelay - 500`. For example, a `connectDelay` of 2000 starts a 1500 timer, while 500
     * or less queues the call at once with no timer.
     */
    fun scheduleConnect() {
        if (stateReference.get() is ConnectedState) {
            sendPing()
        }
        val delay = context.connectionConfig.connectDelay - 500
        if (delay > 0) {
            delayTimer = TimeoutScheduler("csm-bcd", max(delay, 0L)) {
                executor.safeExecute { stateReference.get().onDelayedConnect(this) }
            }.apply { start() }
        } else {
            executor.safeExecute { stateReference.get().onDelayedConnect(this) }
        }
    }

    /**
     * The state is notified even when no timer was pending, so `onDelayedConnectCancelled` must
     * tolerate that case.
     */
    fun cancelDelayedConnect() {
        delayTimer?.cancel(true)
        delayTimer = null
        executor.safeExecute { stateReference.get().onDelayedConnectCancelled(this) }
    }

    fun sendLogiEvent(command: LogiEventCommand) {
        executor.safeExecute {
            val state = stateReference.get()
            state.onLogiReceived(this, command)
        }
    }

    fun refreshSession() {
        executor.safeExecute {
            stateReference.get().refreshSession(this, context.sessionInfo)
        }
    }

    fun notifyTimerExpired() {
        executor.safeExecute {
            stateReference.get().onTimerExpired(this)
        }
    }

    /**
     * Logged both before and after queuing, which separates a failure to reach the executor from a
     * failure inside the state. The future is ignored, so the caller does not wait.
     */
    fun onSessionRefreshError(e: SendbirdException) {
        Logger.logErrorDefault("csm onSessionRefreshError: $e")
        executor.safeSubmit {
            Logger.logErrorDefault("csm onSessionRefreshError submitted")
            stateReference.get().onSessionRefreshError(this, e)
        }
    }

    /**
     * Gives the current state a hook that runs on the state executor. The caller does not wait for
     * it.
     */
    fun runOnStateThread() {
        executor.safeSubmit {
            stateReference.get().onRunOnStateThread(this)
        }
    }

    /**
     * The `InternalDisconnectedState` check uses the state at call time. If it fails, nothing is
     * queued. If it passes, the queued task calls `reconnect` on whatever state is current when
     * the task runs.
     */
    fun reconnectIfDisconnected() {
        Logger.logDevDefault("reconnectIfDisconnected() state: ${stateReference.get()}")
        if (stateReference.get() is InternalDisconnectedState) {
            executor.safeExecute {
                stateReference.get().reconnect(this, false)
            }
        }
    }

    /**
     * Logs in with the user ID and auth token (the `Left` side). Replacing `webSocketId` makes the
     * listener ignore any earlier socket. Exceptions from `wsClient.connect` propagate to the
     * calling state.
     */
    @Throws(SendbirdException::class)
    override fun tryConnect() {
        Logger.logDebugDefault("tryConnect. wsClient: ${wsClient::class}")
        webSocketId = wsClient.connect(
            Either.Left(userId to connectionManagerData.authToken),
            connectionManagerData.wsHostUrl
        )
        Logger.logDevDefault("tryConnect. currentWebsSocketId: $webSocketId")
    }

    /**
     * Reconnects with the session key (the `Right` side). A null or empty key throws 800110 before
     * `wsClient.connect` is reached, so `webSocketId` keeps its old value.
     */
    @Throws(SendbirdException::class)
    override fun tryReconnect() {
        val sessionKey = sessionInterface.sessionKey
        Logger.logDebugDefault("tryReconnect. hasSessionKey: ${!sessionKey.isNullOrEmpty()}.")
        if (sessionKey.isNullOrEmpty()) {
            throw SendbirdException("Can't reconnect() without a session key. Try connect() first.", 800110)
        }

        webSocketId = wsClient.connect(
            Either.Right(sessionKey),
            connectionManagerData.wsHostUrl
        )
    }

    /**
     * Runs lambdas from states on `handlerExecutor`, so slow callbacks do not hold up state
     * processing on `executor`.
     */
    override fun runOnHandlerThread(lambda: () -> Unit) {
        handlerExecutor.execute { lambda() }
    }

    /**
     * Returns false and does nothing when the two states share a `stateName`, even if they carry
     * different data. Otherwise it runs these steps in order: set the connected flag, swap the
     * state, run the old state's `onExit`, run the new state's `onEnter`, emit the command, then
     * run `onCommandSent`. The command uses the state read before the swap, which is how a
     * `Connecting` to `Connected` transition picks `ConnectedCommand`.
     */
    override fun changeState(destination: SocketConnectionState): Boolean {
        val state = stateReference.get()

        Logger.logDebugDefault("changeState(current: $state, destination: $destination)")
        return if (state.stateName == destination.stateName) {
            false
        } else {
            context.setConnected(destination is ConnectedState)
            stateReference.getAndSet(destination).onExit(this)
            destination.onEnter(this)
            sendStateCommand(state, destination)
            destination.onCommandSent(this)
            true
        }
    }

    override fun notifyReconnectionStarted() {
        context.connectionBroadcaster.broadcast { onReconnectStarted() }
    }

    override fun getCurrentUser() = context.currentUser

    override fun notifyReconnected() {
        context.connectionBroadcaster.broadcast { onReconnectSucceeded() }
    }

    override fun onLogiSucceeded(command: LogiEventCommand.Succeeded) {
        userCacheDelegate.saveUser(command.user)
    }

    /**
     * Cancelling here keeps a stale expiry from being queued. `onStateTimerExpired` is reached
     * only through this timer, never through `notifyTimerExpired`.
     */
    override fun stopStateTimer() {
        Logger.logDevDefault("[${stateReference.get().stateName}] stopStateTimer()")
        stateTimer?.cancel(true)
        stateTimer = null
    }

    override fun getWebSocketStatCollector() = wsStatCollector

    override fun tryDisconnect() {
        Logger.logDebugDefault("tryDisconnect")
        wsClient.disconnect()
    }

    override fun hasSessionKey() = sessionInterface.hasSessionKey()

    override fun hasCachedUser() = userCacheDelegate.hasCachedUser()

    override fun sendPing() {
        wsClient.sendPing()
    }

    override fun notifyReconnectionFailed() {
        context.connectionBroadcaster.broadcast { onReconnectFailed() }
    }

    /**
     * Any running timer is cancelled before the new one starts, so only the latest delay fires. On
     * expiry it queues `onStateTimerExpired` on the state executor.
     */
    override fun startStateTimer(delay: Long) {
        Logger.logDevDefault("[${stateReference.get().stateName}] startStateTimer(delay: ${Milliseconds(delay)})")
        stateTimer?.cancel(true)
        stateTimer = TimeoutScheduler("csm-sst", delay) {
            executor.safeExecute { stateReference.get().onStateTimerExpired(this) }
        }.apply { start() }
    }

    override fun getConnectionConfig() = context.connectionConfig

    override fun onSessionError(e: SendbirdException) {
        sessionInterface.onSessionError(e.code)
    }

    /**
     * The delay comes from `interval.backoff(multiplier)` of the reconnect config and is returned
     * through `seconds()`.
     */
    override fun getReconnectDelay() = context.reconnectConfig.interval.backoff(context.reconnectConfig.multiplier).seconds()

    override fun isNetworkConnected() = context.isNetworkConnected()

    override fun notifyConnected() {
        context.connectionBroadcaster.broadcast { onConnected(userId) }
    }

    override fun notifyDisconnected() {
        context.connectionBroadcaster.broadcast { onDisconnected(userId) }
    }

    override fun isForeground() = context.isForeground()
}
