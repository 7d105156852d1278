/*
 * Wraps the protobuf builder for AppStateChange in a Kotlin DSL receiver. Each property and clear
 * call forwards straight to that builder, and _build turns the collected fields into a message.
 * Because the constructor is private, instances come only from _create, which the inline
 * appStateChange and copy helpers call with a fresh or seeded builder.
 */
package com.solraren.proto.sessionreplay.v1

public object AppStateChangeKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: com.solraren.proto.sessionreplay.v1.SessionRecordingV1.AppStateChange.Builder
  ) {
    public companion object {

      /**
       * _create and _build are PublishedApi internal so public inline functions can call them once
       * inlined into other modules, while JvmSynthetic hides them from Java callers.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.solraren.proto.sessionreplay.v1.SessionRecordingV1.AppStateChange.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.solraren.proto.sessionreplay.v1.SessionRecordingV1.AppStateChange = _builder.build()

    /**
     * Clears the value of the 'unixTimestampMs' field
     */
    public fun clearUnixTimestampMs() {
      _builder.clearUnixTimestampMs()
    }

    /**
     * Clears the value of the 'stateTransition' field
     */
    public fun clearStateTransition() {
      _builder.clearStateTransition()
    }
    /**
     * Reading a field that was never set or was cleared gives the protobuf default, 0 for this
     * Long.
     */
    public var unixTimestampMs: kotlin.Long
      @JvmName("getUnixTimestampMs")
      get() = _builder.getUnixTimestampMs()
      @JvmName("setUnixTimestampMs")
      set(value) {
        _builder.setUnixTimestampMs(value)
      }
    public var stateTransition: com.solraren.proto.sessionreplay.v1.SessionRecordingV1.AppStateChange.Transition
      @JvmName("getStateTransition")
      get() = _builder.getStateTransition()
      @JvmName("setStateTransition")
      set(value) {
        _builder.setStateTransition(value)
      }
    /**
     * Holds the raw number behind stateTransition, so setting either property changes what the
     * other reads.
     */
    public var stateTransitionValue: kotlin.Int
      @JvmName("getStateTransitionValue")
      get() = _builder.getStateTransitionValue()
      @JvmName("setStateTransitionValue")
      set(value) {
        _builder.setStateTransitionValue(value)
      }
  }
}
