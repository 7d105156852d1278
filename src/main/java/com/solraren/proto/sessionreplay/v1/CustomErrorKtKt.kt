/*
 * Builds SessionRecordingV1.CustomError messages by running a caller's block on a
 * CustomErrorKt.Dsl that wraps a builder, then calling _build.
 */
@file:JvmName("CustomErrorKtKt")

package com.solraren.proto.sessionreplay.v1

@kotlin.jvm.JvmName("_initializecustomError")
inline fun customError(block: com.solraren.proto.sessionreplay.v1.CustomErrorKt.Dsl.() -> kotlin.Unit):
    com.solraren.proto.sessionreplay.v1.SessionRecordingV1.CustomError =
    com.solraren.proto.sessionreplay.v1.CustomErrorKt.Dsl._create(com.solraren.proto.sessionreplay.v1.SessionRecordingV1.CustomError.newBuilder()).apply {
      block()
    }._build()
/**
 * Starts from toBuilder(), so fields the block leaves untouched keep the receiver's values.
 */
public inline fun SessionRecordingV1.CustomError.copy(block: CustomErrorKt.Dsl.() -> kotlin.Unit): SessionRecordingV1.CustomError =
  CustomErrorKt.Dsl._create(this.toBuilder()).apply { block() }._build()
