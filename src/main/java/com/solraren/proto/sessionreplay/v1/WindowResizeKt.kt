/*
 * Wraps a WindowResize builder so a DSL block can read, set or reset its width, height and
 * millisecond Unix timestamp. A Dsl is obtained through _create and edited by the block, then
 * _build turns it into the immutable message. Each property passes straight to the wrapped
 * builder, so no state is kept here.
 */
package com.solraren.proto.sessionreplay.v1

@kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
public object WindowResizeKt {
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: com.solraren.proto.sessionreplay.v1.SessionRecordingV1.WindowResize.Builder
  ) {
    public companion object {
      /**
       * PublishedApi lets public inline functions such as windowResize call this internal factory
       * from their inlined call sites.
       */
      @kotlin.PublishedApi
      internal fun _create(builder: com.solraren.proto.sessionreplay.v1.SessionRecordingV1.WindowResize.Builder): Dsl = Dsl(builder)
    }

    @kotlin.PublishedApi
    internal fun _build(): com.solraren.proto.sessionreplay.v1.SessionRecordingV1.WindowResize = _builder.build()

    public var width: kotlin.Int
      @JvmName("getWidth")
      get() = _builder.getWidth()
      @JvmName("setWidth")
      set(value) {
        _builder.setWidth(value)
      }
    public fun clearWidth() {
      _builder.clearWidth()
    }

    public var height: kotlin.Int
      @JvmName("getHeight")
      get() = _builder.getHeight()
      @JvmName("setHeight")
      set(value) {
        _builder.setHeight(value)
      }
    public fun clearHeight() {
      _builder.clearHeight()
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
