/*
 * Creates OnlineAssets messages: onlineAssets starts from a new empty builder, and copy starts
 * from this.toBuilder(). Adding to urls inside copy therefore appends to the existing urls unless
 * the block calls clear first.
 */
@file:kotlin.jvm.JvmName("OnlineAssetsKtKt")
package com.solraren.proto.sessionreplay.v1

/**
 * The block runs inside apply, so onlineAssets { urls += "a" } calls addUrls once and builds a
 * message with one url.
 */
@kotlin.jvm.JvmName("-initializeonlineAssets")
public inline fun onlineAssets(block: com.solraren.proto.sessionreplay.v1.OnlineAssetsKt.Dsl.() -> kotlin.Unit): com.solraren.proto.sessionreplay.v1.SessionRecordingV1.OnlineAssets =
  com.solraren.proto.sessionreplay.v1.OnlineAssetsKt.Dsl._create(com.solraren.proto.sessionreplay.v1.SessionRecordingV1.OnlineAssets.newBuilder()).apply { block() }._build()
/**
 * ```
 * * The list of online assets. An online asset is a resource that is remotely available.
 * ```
 */
public inline fun com.solraren.proto.sessionreplay.v1.SessionRecordingV1.OnlineAssets.copy(block: com.solraren.proto.sessionreplay.v1.OnlineAssetsKt.Dsl.() -> kotlin.Unit): com.solraren.proto.sessionreplay.v1.SessionRecordingV1.OnlineAssets =
  com.solraren.proto.sessionreplay.v1.OnlineAssetsKt.Dsl._create(this.toBuilder()).apply { block() }._build()
