/*
 * Builds WebviewEvent messages with a Kotlin DSL block, starting either from an empty builder or
 * from a builder seeded with an existing message.
 */
package com.solraren.proto.sessionreplay.v1

@kotlin.jvm.JvmName("_initializewebviewEvent")
inline fun webviewEvent(block: WebviewEventKt.Dsl.() -> Unit): SessionRecordingV1.WebviewEvent {
  val builder = SessionRecordingV1.WebviewEvent.newBuilder()
  return WebviewEventKt.Dsl._create(builder).apply { block() }._build()
}
/**
 * The receiver stays unchanged because the block edits a builder copy made by toBuilder, so only
 * the returned message carries the changes.
 */
public inline fun SessionRecordingV1.WebviewEvent.copy(block: com.solraren.proto.sessionreplay.v1.WebviewEventKt.Dsl.() -> kotlin.Unit): com.solraren.proto.sessionreplay.v1.SessionRecordingV1.WebviewEvent =
  com.solraren.proto.sessionreplay.v1.WebviewEventKt.Dsl._create(this.toBuilder()).apply { block() }._build()
