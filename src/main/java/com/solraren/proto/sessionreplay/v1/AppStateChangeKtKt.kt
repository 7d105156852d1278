/*
 * Gives two entry points into the AppStateChange DSL. appStateChange runs the block on an empty
 * builder, and copy runs it on a builder seeded from an existing message, then builds once after
 * the block returns.
 */
package com.solraren.proto.sessionreplay.v1

@kotlin.jvm.JvmName("-initializeappStateChange")
public inline fun appStateChange(block: com.solraren.proto.sessionreplay.v1.AppStateChangeKt.Dsl.() -> kotlin.Unit): com.solraren.proto.sessionreplay.v1.SessionRecordingV1.AppStateChange =
  com.solraren.proto.sessionreplay.v1.AppStateChangeKt.Dsl._create(com.solraren.proto.sessionreplay.v1.SessionRecordingV1.AppStateChange.newBuilder()).apply { block() }._build()
/**
 * The receiver stays unchanged, and fields the block leaves alone keep the receiver's values.
 */
public inline fun com.solraren.proto.sessionreplay.v1.SessionRecordingV1.AppStateChange.copy(block: com.solraren.proto.sessionreplay.v1.AppStateChangeKt.Dsl.() -> kotlin.Unit): com.solraren.proto.sessionreplay.v1.SessionRecordingV1.AppStateChange =
  com.solraren.proto.sessionreplay.v1.AppStateChangeKt.Dsl._create(this.toBuilder()).apply { block() }._build()
