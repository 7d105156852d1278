/*
 * Creates StaticResources messages by running a DSL block on an empty builder, or through copy on
 * one seeded from an existing message, and then building the result.
 */
package com.solraren.proto.srm.v1

@JvmName("_initializestaticResources")
public inline fun staticResources(block: StaticResourcesKt.Dsl.() -> Unit): SrmPutV1.StaticResources =
  StaticResourcesKt.Dsl._create(SrmPutV1.StaticResources.newBuilder()).apply { block() }._build()
public inline fun com.solraren.proto.srm.v1.SrmPutV1.StaticResources.copy(block: com.solraren.proto.srm.v1.StaticResourcesKt.Dsl.() -> kotlin.Unit): com.solraren.proto.srm.v1.SrmPutV1.StaticResources =
  com.solraren.proto.srm.v1.StaticResourcesKt.Dsl._create(this.toBuilder()).apply { block() }._build()
