/*
 * Builds JsError messages through a block run on JsErrorKt.Dsl: jsError starts from an empty
 * builder, and copy starts from this message's values.
 */
@file:JvmName("JsErrorKtKt")

package com.solraren.proto.sessionreplay.v1

@kotlin.jvm.JvmName("_initializejsError")
public inline fun jsError(block: com.solraren.proto.sessionreplay.v1.JsErrorKt.Dsl.() -> kotlin.Unit): com.solraren.proto.sessionreplay.v1.SessionRecordingV1.JsError =
  com.solraren.proto.sessionreplay.v1.JsErrorKt.Dsl._create(com.solraren.proto.sessionreplay.v1.SessionRecordingV1.JsError.newBuilder()).apply { block() }._build()
/**
 * The receiver is not changed; fields the block does not touch keep their current values in the
 * returned message.
 */
public inline fun com.solraren.proto.sessionreplay.v1.SessionRecordingV1.JsError.copy(block: com.solraren.proto.sessionreplay.v1.JsErrorKt.Dsl.() -> kotlin.Unit): com.solraren.proto.sessionreplay.v1.SessionRecordingV1.JsError =
  com.solraren.proto.sessionreplay.v1.JsErrorKt.Dsl._create(this.toBuilder()).apply { block() }._build()
