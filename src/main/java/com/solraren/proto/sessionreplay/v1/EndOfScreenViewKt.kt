/*
 * Provides a DSL wrapper around an EndOfScreenView builder, where unixTimestampMs reads and writes
 * straight through to the builder. Callers get a Dsl from _create, change it inside a block, then
 * call _build.
 */
package com.solraren.proto.sessionreplay.v1

object EndOfScreenViewKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: com.solraren.proto.sessionreplay.v1.SessionRecordingV1.EndOfScreenView.Builder
  ) {
    companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.solraren.proto.sessionreplay.v1.SessionRecordingV1.EndOfScreenView.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.solraren.proto.sessionreplay.v1.SessionRecordingV1.EndOfScreenView = _builder.build()

    var unixTimestampMs: kotlin.Long
      @JvmName("getUnixTimestampMs")
      get() = _builder.getUnixTimestampMs()
      @JvmName("setUnixTimestampMs")
      set(value) {
        _builder.setUnixTimestampMs(value)
      }
    /**
     * Resets the field to its default rather than setting a chosen value.
     */
    fun clearUnixTimestampMs() {
      _builder.clearUnixTimestampMs()
    }
  }
}
