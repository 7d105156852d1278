/*
 * Offers the same two builders for AssetHashes messages. assetHashes starts from newBuilder(), and
 * copy starts from the receiver's toBuilder(), so the receiver itself stays unchanged.
 */
package com.solraren.proto.sessionreplay.v1

/**
 * The JVM name starts with a hyphen, which is not a legal Java identifier, so Java source cannot
 * call this function directly.
 */
@kotlin.jvm.JvmName("-initializeassetHashes")
public inline fun assetHashes(block: com.solraren.proto.sessionreplay.v1.AssetHashesKt.Dsl.() -> kotlin.Unit): com.solraren.proto.sessionreplay.v1.SessionRecordingV1.AssetHashes =
  com.solraren.proto.sessionreplay.v1.AssetHashesKt.Dsl._create(com.solraren.proto.sessionreplay.v1.SessionRecordingV1.AssetHashes.newBuilder()).apply { block() }._build()
public inline fun com.solraren.proto.sessionreplay.v1.SessionRecordingV1.AssetHashes.copy(block: com.solraren.proto.sessionreplay.v1.AssetHashesKt.Dsl.() -> kotlin.Unit): com.solraren.proto.sessionreplay.v1.SessionRecordingV1.AssetHashes =
  com.solraren.proto.sessionreplay.v1.AssetHashesKt.Dsl._create(this.toBuilder()).apply { block() }._build()
