/*
 * Builds AssetHash messages from a Kotlin lambda. assetHash runs the block on a Dsl that wraps a
 * new builder. copy instead wraps this.toBuilder(), so fields the block leaves alone keep the
 * receiver's values, and the result is built after the block returns.
 */
package com.solraren.proto.sessionreplay.v1

@kotlin.jvm.JvmName("-initializeassetHash")
public inline fun assetHash(block: com.solraren.proto.sessionreplay.v1.AssetHashKt.Dsl.() -> kotlin.Unit): com.solraren.proto.sessionreplay.v1.SessionRecordingV1.AssetHash =
  com.solraren.proto.sessionreplay.v1.AssetHashKt.Dsl._create(com.solraren.proto.sessionreplay.v1.SessionRecordingV1.AssetHash.newBuilder()).apply { block() }._build()
public inline fun com.solraren.proto.sessionreplay.v1.SessionRecordingV1.AssetHash.copy(block: com.solraren.proto.sessionreplay.v1.AssetHashKt.Dsl.() -> kotlin.Unit): com.solraren.proto.sessionreplay.v1.SessionRecordingV1.AssetHash =
  com.solraren.proto.sessionreplay.v1.AssetHashKt.Dsl._create(this.toBuilder()).apply { block() }._build()
