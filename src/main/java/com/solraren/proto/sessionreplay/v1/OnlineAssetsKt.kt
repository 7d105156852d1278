package com.solraren.proto.sessionreplay.v1

/**
 * ```
 * * The list of online assets. An online asset is a resource that is remotely available.
 * ```
 */
@kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
public object OnlineAssetsKt {
  /**
   * Wraps one builder and edits it in place. The constructor is private, so a Dsl can only be made
   * through _create.
   */
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: com.solraren.proto.sessionreplay.v1.SessionRecordingV1.OnlineAssets.Builder
  ) {
    public companion object {
      /**
       * Marked PublishedApi so that the public inline entry points can call this internal factory
       * from other modules.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.solraren.proto.sessionreplay.v1.SessionRecordingV1.OnlineAssets.Builder): Dsl = 
        Dsl(builder)
    }

    /**
     * Called once, after the block has run. Builds the message from whatever the builder holds at
     * that moment.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.solraren.proto.sessionreplay.v1.SessionRecordingV1.OnlineAssets = _builder.build()

    /**
     * An uninstantiable, behaviorless type to represent the field in
     * generics.
     */
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    public class UrlsProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
    /**
     * ```
     * * The list of all the asset url
     * ```
     */
    public val urls: com.google.protobuf.kotlin.DslList<kotlin.String, UrlsProxy>
      /**
       * Each read wraps the builder's current url list in a new DslList. Changes go through the
       * extension functions below.
       */
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getUrlsList()
      )
    /**
     * ```
     * * The list of all the asset url
     * ```
     *
     * @param value The urls to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addUrls")
    public fun com.google.protobuf.kotlin.DslList<kotlin.String, UrlsProxy>.add(value: kotlin.String) {
      // Appends at the end, so urls keep the order in which they were added. Duplicates are kept.
      _builder.addUrls(value)
    }
    /**
     * ```
     * * The list of all the asset url
     * ```
     *
     * @param value The urls to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignUrls")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<kotlin.String, UrlsProxy>.plusAssign(value: kotlin.String) {
      // Delegates to add, so `urls += x` and `urls.add(x)` behave the same.
      add(value)
    }
    /**
     * ```
     * * The list of all the asset url
     * ```
     *
     * @param values The urls to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllUrls")
    public fun com.google.protobuf.kotlin.DslList<kotlin.String, UrlsProxy>.addAll(values: kotlin.collections.Iterable<kotlin.String>) {
      // Appends in iteration order. An empty iterable leaves the list unchanged.
      _builder.addAllUrls(values)
    }
    /**
     * ```
     * * The list of all the asset url
     * ```
     *
     * @param values The urls to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllUrls")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<kotlin.String, UrlsProxy>.plusAssign(values: kotlin.collections.Iterable<kotlin.String>) {
      addAll(values)
    }
    /**
     * ```
     * * The list of all the asset url
     * ```
     *
     * @param index The index to set the value at.
     * @param value The urls to set.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setUrls")
    public operator fun com.google.protobuf.kotlin.DslList<kotlin.String, UrlsProxy>.set(index: kotlin.Int, value: kotlin.String) {
      // The index must be in 0 until size, or the builder throws IndexOutOfBoundsException.
      _builder.setUrls(index, value)
    }
    /**
     * ```
     * * The list of all the asset url
     * ```
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearUrls")
    public fun com.google.protobuf.kotlin.DslList<kotlin.String, UrlsProxy>.clear() {
      _builder.clearUrls()
    }
  }
}
