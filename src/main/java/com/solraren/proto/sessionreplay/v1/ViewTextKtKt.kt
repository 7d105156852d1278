/*
 * Builds a new ViewText or copies one by running a Dsl block against a builder and then building
 * the message.
 */
package com.solraren.proto.sessionreplay.v1

@kotlin.jvm.JvmName("_initializeviewText")
public inline fun viewText(block: com.solraren.proto.sessionreplay.v1.ViewTextKt.Dsl.() -> kotlin.Unit): com.solraren.proto.sessionreplay.v1.SessionRecordingV1.ViewText =
  com.solraren.proto.sessionreplay.v1.ViewTextKt.Dsl._create(com.solraren.proto.sessionreplay.v1.SessionRecordingV1.ViewText.newBuilder()).apply { block() }._build()
/**
 * The copy function starts from toBuilder(), so properties the block leaves alone keep the
 * receiver's values, and the receiver itself is not changed.
 */
public inline fun com.solraren.proto.sessionreplay.v1.SessionRecordingV1.ViewText.copy(block: com.solraren.proto.sessionreplay.v1.ViewTextKt.Dsl.() -> kotlin.Unit): com.solraren.proto.sessionreplay.v1.SessionRecordingV1.ViewText =
  com.solraren.proto.sessionreplay.v1.ViewTextKt.Dsl._create(this.toBuilder()).apply { block() }._build()
