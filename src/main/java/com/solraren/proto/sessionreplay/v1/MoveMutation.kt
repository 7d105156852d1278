/*
 * Builds MoveMutation messages through a block run on MoveMutationKt.Dsl: moveMutation starts from
 * an empty builder, and copy starts from this message's current values.
 */
@file:JvmName("MoveMutationKtKt")

package com.solraren.proto.sessionreplay.v1

@kotlin.jvm.JvmName("_initializemoveMutation")
public inline fun moveMutation(block: com.solraren.proto.sessionreplay.v1.MoveMutationKt.Dsl.() -> kotlin.Unit): com.solraren.proto.sessionreplay.v1.SessionRecordingV1.MoveMutation =
  com.solraren.proto.sessionreplay.v1.MoveMutationKt.Dsl._create(com.solraren.proto.sessionreplay.v1.SessionRecordingV1.MoveMutation.newBuilder()).apply { block() }._build()
/**
 * Leaves the receiver as it is and returns a new message; fields the block does not set carry over
 * unchanged.
 */
public inline fun com.solraren.proto.sessionreplay.v1.SessionRecordingV1.MoveMutation.copy(block: com.solraren.proto.sessionreplay.v1.MoveMutationKt.Dsl.() -> kotlin.Unit): com.solraren.proto.sessionreplay.v1.SessionRecordingV1.MoveMutation =
  com.solraren.proto.sessionreplay.v1.MoveMutationKt.Dsl._create(this.toBuilder()).apply { block() }._build()
