/*
 * Top-level entry points that run a Dsl block and return the finished message: one starts from an
 * empty builder, the other from an existing message.
 */
package com.solraren.proto.replayproperties.v1

@kotlin.jvm.JvmName("_initializereplayProperties")
@kotlin.jvm.JvmSynthetic
public inline fun replayProperties(block: com.solraren.proto.replayproperties.v1.ReplayPropertiesKt.Dsl.() -> kotlin.Unit): com.solraren.proto.replayproperties.v1.ReplayPropertiesV1.ReplayProperties =
  com.solraren.proto.replayproperties.v1.ReplayPropertiesKt.Dsl._create(com.solraren.proto.replayproperties.v1.ReplayPropertiesV1.ReplayProperties.newBuilder()).apply { block() }._build()

/**
 * Starts from toBuilder, so any field the block leaves alone keeps the receiver's value. The
 * receiver itself stays unchanged, because protobuf messages are immutable.
 */
@kotlin.jvm.JvmSynthetic
public inline fun com.solraren.proto.replayproperties.v1.ReplayPropertiesV1.ReplayProperties.copy(block: com.solraren.proto.replayproperties.v1.ReplayPropertiesKt.Dsl.() -> kotlin.Unit): com.solraren.proto.replayproperties.v1.ReplayPropertiesV1.ReplayProperties =
  com.solraren.proto.replayproperties.v1.ReplayPropertiesKt.Dsl._create(this.toBuilder()).apply { block() }._build()
