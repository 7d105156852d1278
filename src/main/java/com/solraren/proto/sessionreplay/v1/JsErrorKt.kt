/*
 * Wraps a JsError protobuf builder so Kotlin code can set its fields as properties inside a block.
 * Each property, clear and has call forwards straight to the single builder a Dsl holds, so every
 * edit in a block lands there until _build turns it into a message. A Dsl is made only through
 * _create, which jsError and copy call before running the block and then _build.
 */
package com.solraren.proto.sessionreplay.v1

public object JsErrorKt {
  /**
   * Field state lives only in _builder and the Dsl keeps no copy of it, so reads inside a block
   * see earlier writes at once.
   */
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: com.solraren.proto.sessionreplay.v1.SessionRecordingV1.JsError.Builder
  ) {
    public companion object {
      /**
       * Internal yet PublishedApi so that the public inline jsError and copy can call it from
       * callers' code; JvmSynthetic keeps it out of Java's view.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.solraren.proto.sessionreplay.v1.SessionRecordingV1.JsError.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.solraren.proto.sessionreplay.v1.SessionRecordingV1.JsError = _builder.build()

    public var message: kotlin.String
      @JvmName("getMessage")
      get() = _builder.getMessage()
      @JvmName("setMessage")
      set(value) {
        _builder.setMessage(value)
      }
    public fun clearMessage() {
      _builder.clearMessage()
    }

    public var lineNumber: kotlin.Int
      @JvmName("getLineNumber")
      get() = _builder.getLineNumber()
      @JvmName("setLineNumber")
      set(value) {
        _builder.setLineNumber(value)
      }
    public fun clearLineNumber() {
      _builder.clearLineNumber()
    }

    public var colNumber: kotlin.Int
      @JvmName("getColNumber")
      get() = _builder.getColNumber()
      @JvmName("setColNumber")
      set(value) {
        _builder.setColNumber(value)
      }
    public fun clearColNumber() {
      _builder.clearColNumber()
    }

    /**
     * Only pageUrl, filename and errorSource offer a has check, so only these three can tell an
     * unset value from one set to its default; clearing one makes its has call return false.
     */
    public var pageUrl: kotlin.String
      @JvmName("getPageUrl")
      get() = _builder.getPageUrl()
      @JvmName("setPageUrl")
      set(value) {
        _builder.setPageUrl(value)
      }
    public fun clearPageUrl() {
      _builder.clearPageUrl()
    }
    /**
     * @return Whether the pageUrl field is set.
     */
    public fun hasPageUrl(): kotlin.Boolean {
      return _builder.hasPageUrl()
    }

    public var filename: kotlin.String
      @JvmName("getFilename")
      get() = _builder.getFilename()
      @JvmName("setFilename")
      set(value) {
        _builder.setFilename(value)
      }
    public fun clearFilename() {
      _builder.clearFilename()
    }
    /**
     * @return Whether the filename field is set.
     */
    public fun hasFilename(): kotlin.Boolean {
      return _builder.hasFilename()
    }

    public var errorSource: kotlin.String
      @JvmName("getErrorSource")
      get() = _builder.getErrorSource()
      @JvmName("setErrorSource")
      set(value) {
        _builder.setErrorSource(value)
      }
    public fun clearErrorSource() {
      _builder.clearErrorSource()
    }
    /**
     * @return Whether the errorSource field is set.
     */
    public fun hasErrorSource(): kotlin.Boolean {
      return _builder.hasErrorSource()
    }

    /**
     * Reading this field when it was never set, or just cleared, gives 0, as with lineNumber and
     * colNumber, and nothing here tells that apart from an explicit 0.
     */
    public var relativeTime: kotlin.Long
      @JvmName("getRelativeTime")
      get() = _builder.getRelativeTime()
      @JvmName("setRelativeTime")
      set(value) {
        _builder.setRelativeTime(value)
      }
    public fun clearRelativeTime() {
      _builder.clearRelativeTime()
    }

    public var unixTimestampMs: kotlin.Long
      @JvmName("getUnixTimestampMs")
      get() = _builder.getUnixTimestampMs()
      @JvmName("setUnixTimestampMs")
      set(value) {
        _builder.setUnixTimestampMs(value)
      }
    public fun clearUnixTimestampMs() {
      _builder.clearUnixTimestampMs()
    }
  }
}
