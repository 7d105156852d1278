/*
 * Offers windowResize, which runs a DSL block on an empty WindowResize builder, and copy, which
 * runs it on a builder seeded from an existing message; each returns a newly built message.
 */
package com.solraren.proto.sessionreplay.v1

@kotlin.jvm.JvmName("_initializewindowResize")
public inline fun windowResize(block: com.solraren.proto.sessionreplay.v1.WindowResizeKt.Dsl.() -> kotlin.Unit): com.solraren.proto.sessionreplay.v1.SessionRecordingV1.WindowResize =
  com.solraren.proto.sessionreplay.v1.WindowResizeKt.Dsl._create(com.solraren.proto.sessionreplay.v1.SessionRecordingV1.WindowResize.newBuilder()).apply { block() }._build()
/**
 * The receiver is left as it was.
 */
public inline fun com.solraren.proto.sessionreplay.v1.SessionRecordingV1.WindowResize.copy(block: com.solraren.proto.sessionreplay.v1.WindowResizeKt.Dsl.() -> kotlin.Unit): com.solraren.proto.sessionreplay.v1.SessionRecordingV1.WindowResize =
  com.solraren.proto.sessionreplay.v1.WindowResizeKt.Dsl._create(this.toBuilder()).apply { block() }._build()
