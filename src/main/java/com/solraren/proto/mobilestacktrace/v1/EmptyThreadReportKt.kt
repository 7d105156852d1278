/*
 * Provides DSL-style construction for EmptyThreadReport. Its Dsl exposes no field accessors, so
 * the block passed to emptyThreadReport or copy can only run its own code, and the builder is
 * built unchanged.
 */
package com.solraren.proto.mobilestacktrace.v1

public object EmptyThreadReportKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: com.solraren.proto.mobilestacktrace.v1.MobileStacktrace.EmptyThreadReport.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.solraren.proto.mobilestacktrace.v1.MobileStacktrace.EmptyThreadReport.Builder): Dsl = Dsl(builder)
    }

    /**
     * The builder functions call this once, after the block has run, and return its result.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.solraren.proto.mobilestacktrace.v1.MobileStacktrace.EmptyThreadReport = _builder.build()
  }
}
/**
 * Returns a message whose fields are all at their defaults, since the block cannot set anything.
 */
@kotlin.jvm.JvmName("_initializeemptyThreadReport")
public inline fun emptyThreadReport(block: com.solraren.proto.mobilestacktrace.v1.EmptyThreadReportKt.Dsl.() -> kotlin.Unit): com.solraren.proto.mobilestacktrace.v1.MobileStacktrace.EmptyThreadReport =
  com.solraren.proto.mobilestacktrace.v1.EmptyThreadReportKt.Dsl._create(com.solraren.proto.mobilestacktrace.v1.MobileStacktrace.EmptyThreadReport.newBuilder()).apply { block() }._build()
/**
 * Yields a message equal to the receiver, because toBuilder carries its fields over and the block
 * cannot change them.
 */
@kotlin.jvm.JvmSynthetic
public inline fun MobileStacktrace.EmptyThreadReport.copy(block: com.solraren.proto.mobilestacktrace.v1.EmptyThreadReportKt.Dsl.() -> kotlin.Unit): MobileStacktrace.EmptyThreadReport =
  com.solraren.proto.mobilestacktrace.v1.EmptyThreadReportKt.Dsl._create(this.toBuilder()).apply { block() }._build()
