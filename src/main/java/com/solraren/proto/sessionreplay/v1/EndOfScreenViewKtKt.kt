/*
 * Builds EndOfScreenView messages through EndOfScreenViewKt.Dsl. endOfScreenView starts from an
 * empty builder, and copy starts from an existing message.
 */
@file:JvmName("EndOfScreenViewKtKt")

package com.solraren.proto.sessionreplay.v1

@kotlin.jvm.JvmName("_initializeendOfScreenView")
inline fun endOfScreenView(block: com.solraren.proto.sessionreplay.v1.EndOfScreenViewKt.Dsl.() -> kotlin.Unit):
    com.solraren.proto.sessionreplay.v1.SessionRecordingV1.EndOfScreenView =
    com.solraren.proto.sessionreplay.v1.EndOfScreenViewKt.Dsl._create(com.solraren.proto.sessionreplay.v1.SessionRecordingV1.EndOfScreenView.newBuilder()).apply {
      block()
    }._build()
/**
 * unixTimestampMs keeps the source message's value unless the block sets or clears it.
 */
public inline fun SessionRecordingV1.EndOfScreenView.copy(block: EndOfScreenViewKt.Dsl.() -> kotlin.Unit):
    SessionRecordingV1.EndOfScreenView =
  EndOfScreenViewKt.Dsl._create(this.toBuilder()).apply { block() }._build()
