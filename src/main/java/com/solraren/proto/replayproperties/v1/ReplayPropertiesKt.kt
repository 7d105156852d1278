/*
 * Lets Kotlin code fill in a ReplayProperties message through plain property syntax inside a
 * builder lambda. Each property reads and writes straight through to the wrapped protobuf builder,
 * and each clear method resets that one field there, so the Dsl keeps no state of its own. A Dsl
 * comes from _create and is finished with _build, and the top-level builder functions call them in
 * that order.
 */
package com.solraren.proto.replayproperties.v1

import com.google.protobuf.kotlin.ProtoDslMarker

/**
 * Kotlin DSL for building `ReplayProperties` messages.
 */
object ReplayPropertiesKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: com.solraren.proto.replayproperties.v1.ReplayPropertiesV1.ReplayProperties.Builder
  ) {
    public companion object {
      /**
       * Because the constructor is private, _create is the only way to get a Dsl. PublishedApi
       * lets the public inline builders call this internal function.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.solraren.proto.replayproperties.v1.ReplayPropertiesV1.ReplayProperties.Builder): Dsl = Dsl(builder)
    }

    /**
     * Returns a message holding whatever the block wrote. Later writes to the builder do not reach
     * a message that has already been returned.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.solraren.proto.replayproperties.v1.ReplayPropertiesV1.ReplayProperties = _builder.build()

    public var visitorId: kotlin.String
      @JvmName("getVisitorId")
      get() = _builder.visitorId
      @JvmName("setVisitorId")
      set(value) {
        _builder.visitorId = value
      }
    /**
     * Resets the field to its protobuf default, so reading it afterwards gives an empty string,
     * not null.
     */
    public fun clearVisitorId() {
      _builder.clearVisitorId()
    }

    public var relativeTimeMs: kotlin.Long
      @JvmName("getRelativeTimeMs")
      get() = _builder.relativeTimeMs
      @JvmName("setRelativeTimeMs")
      set(value) {
        _builder.relativeTimeMs = value
      }
    public fun clearRelativeTimeMs() {
      _builder.clearRelativeTimeMs()
    }

    public var sessionNumber: kotlin.Int
      @JvmName("getSessionNumber")
      get() = _builder.sessionNumber
      @JvmName("setSessionNumber")
      set(value) {
        _builder.sessionNumber = value
      }
    public fun clearSessionNumber() {
      _builder.clearSessionNumber()
    }

    public var schemaVersion: kotlin.String
      @JvmName("getSchemaVersion")
      get() = _builder.schemaVersion
      @JvmName("setSchemaVersion")
      set(value) {
        _builder.schemaVersion = value
      }
    public fun clearSchemaVersion() {
      _builder.clearSchemaVersion()
    }

    public var projectId: kotlin.Int
      @JvmName("getProjectId")
      get() = _builder.projectId
      @JvmName("setProjectId")
      set(value) {
        _builder.projectId = value
      }
    public fun clearProjectId() {
      _builder.clearProjectId()
    }

    public var pageviewNumber: kotlin.Int
      @JvmName("getPageviewNumber")
      get() = _builder.pageviewNumber
      @JvmName("setPageviewNumber")
      set(value) {
        _builder.pageviewNumber = value
      }
    public fun clearPageviewNumber() {
      _builder.clearPageviewNumber()
    }
  }
}
