/*
 * Creates StaticResource messages by running a DSL block on an empty builder, or through copy on
 * one seeded from an existing message, and then building the result.
 */
package com.solraren.proto.srm.v1

@JvmName("_initializestaticResource")
public inline fun staticResource(block: StaticResourceKt.Dsl.() -> Unit): SrmPutV1.StaticResource =
  StaticResourceKt.Dsl._create(SrmPutV1.StaticResource.newBuilder()).apply { block() }._build()
public inline fun com.solraren.proto.srm.v1.SrmPutV1.StaticResource.copy(block: com.solraren.proto.srm.v1.StaticResourceKt.Dsl.() -> kotlin.Unit): com.solraren.proto.srm.v1.SrmPutV1.StaticResource =
  com.solraren.proto.srm.v1.StaticResourceKt.Dsl._create(this.toBuilder()).apply { block() }._build()
