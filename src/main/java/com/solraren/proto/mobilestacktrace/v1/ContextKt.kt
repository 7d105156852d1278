/*
 * Builds immutable Context messages through a Kotlin DSL: context starts from a new empty builder,
 * copy starts from an existing message's builder, and both run the caller's block on a Dsl wrapper
 * before building once.
 */
package com.solraren.proto.mobilestacktrace.v1

@kotlin.jvm.JvmName("_initializecontext")
public inline fun context(block: com.solraren.proto.mobilestacktrace.v1.ContextKt.Dsl.() -> kotlin.Unit): com.solraren.proto.mobilestacktrace.v1.MobileStacktrace.Context =
  com.solraren.proto.mobilestacktrace.v1.ContextKt.Dsl._create(com.solraren.proto.mobilestacktrace.v1.MobileStacktrace.Context.newBuilder()).apply { block() }._build()
@kotlin.jvm.JvmSynthetic
public inline fun MobileStacktrace.Context.copy(block: com.solraren.proto.mobilestacktrace.v1.ContextKt.Dsl.() -> kotlin.Unit): MobileStacktrace.Context =
  com.solraren.proto.mobilestacktrace.v1.ContextKt.Dsl._create(this.toBuilder()).apply { block() }._build()
