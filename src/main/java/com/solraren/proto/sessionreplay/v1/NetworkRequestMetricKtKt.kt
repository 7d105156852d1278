/*
 * Builds NetworkRequestMetric messages through a Kotlin DSL: networkRequestMetric starts from an
 * empty builder, and copy starts from this.toBuilder(), so fields the block leaves alone keep the
 * original's values. Each wraps the builder with _create, runs the block, then calls _build.
 */
@file:kotlin.jvm.JvmName("NetworkRequestMetricKtKt")
package com.solraren.proto.sessionreplay.v1

/**
 * The JVM name starts with a hyphen, which is not a legal Java identifier, so Java code cannot
 * call this function.
 */
@kotlin.jvm.JvmName("-initializenetworkRequestMetric")
public inline fun networkRequestMetric(block: com.solraren.proto.sessionreplay.v1.NetworkRequestMetricKt.Dsl.() -> kotlin.Unit): com.solraren.proto.sessionreplay.v1.SessionRecordingV1.NetworkRequestMetric =
  com.solraren.proto.sessionreplay.v1.NetworkRequestMetricKt.Dsl._create(com.solraren.proto.sessionreplay.v1.SessionRecordingV1.NetworkRequestMetric.newBuilder()).apply { block() }._build()
/**
 * ```
 * * Network request metrics
 * ```
 */
public inline fun com.solraren.proto.sessionreplay.v1.SessionRecordingV1.NetworkRequestMetric.copy(block: com.solraren.proto.sessionreplay.v1.NetworkRequestMetricKt.Dsl.() -> kotlin.Unit): com.solraren.proto.sessionreplay.v1.SessionRecordingV1.NetworkRequestMetric =
  com.solraren.proto.sessionreplay.v1.NetworkRequestMetricKt.Dsl._create(this.toBuilder()).apply { block() }._build()
