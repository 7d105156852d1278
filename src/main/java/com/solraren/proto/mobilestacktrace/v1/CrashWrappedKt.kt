/*
 * Wraps a CrashWrapped protobuf builder in a Kotlin DSL so that messages can be built with
 * property assignments. crashWrapped and copy each create one Dsl around a builder and run the
 * caller's block, which reads and writes the builder through timestamp, crash and csLogRequest.
 * They then call _build once to produce the immutable message.
 */
package com.solraren.proto.mobilestacktrace.v1

public object CrashWrappedKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: com.solraren.proto.mobilestacktrace.v1.MobileStacktrace.CrashWrapped.Builder
  ) {
    public companion object {
      /**
       * PublishedApi lets the public inline builders call this internal factory, because their
       * bodies are copied into callers; JvmSynthetic hides it from Java.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.solraren.proto.mobilestacktrace.v1.MobileStacktrace.CrashWrapped.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.solraren.proto.mobilestacktrace.v1.MobileStacktrace.CrashWrapped = _builder.build()

    /**
     * Reading a field that was never set returns the protobuf default, not null.
     */
    public var timestamp: kotlin.Long
      @JvmName("getTimestamp")
      get() = _builder.getTimestamp()
      @JvmName("setTimestamp")
      set(value) {
        _builder.setTimestamp(value)
      }

    /**
     * Resets the field on the builder, so a later read returns the default value again.
     */
    public fun clearTimestamp() {
      _builder.clearTimestamp()
    }

    public var crash: com.google.protobuf.ByteString
      @JvmName("getCrash")
      get() = _builder.getCrash()
      @JvmName("setCrash")
      set(value) {
        _builder.setCrash(value)
      }

    public fun clearCrash() {
      _builder.clearCrash()
    }

    public var csLogRequest: kotlin.Boolean
      @JvmName("getCsLogRequest")
      get() = _builder.getCsLogRequest()
      @JvmName("setCsLogRequest")
      set(value) {
        _builder.setCsLogRequest(value)
      }

    public fun clearCsLogRequest() {
      _builder.clearCsLogRequest()
    }
  }
}
@kotlin.jvm.JvmName("_initializecrashWrapped")
public inline fun crashWrapped(block: com.solraren.proto.mobilestacktrace.v1.CrashWrappedKt.Dsl.() -> kotlin.Unit): com.solraren.proto.mobilestacktrace.v1.MobileStacktrace.CrashWrapped =
  com.solraren.proto.mobilestacktrace.v1.CrashWrappedKt.Dsl._create(com.solraren.proto.mobilestacktrace.v1.MobileStacktrace.CrashWrapped.newBuilder()).apply { block() }._build()
/**
 * Starts from toBuilder, so the receiver stays unchanged and any field the block does not assign
 * keeps its current value.
 */
@kotlin.jvm.JvmSynthetic
public inline fun MobileStacktrace.CrashWrapped.copy(block: com.solraren.proto.mobilestacktrace.v1.CrashWrappedKt.Dsl.() -> kotlin.Unit): MobileStacktrace.CrashWrapped =
  com.solraren.proto.mobilestacktrace.v1.CrashWrappedKt.Dsl._create(this.toBuilder()).apply { block() }._build()
