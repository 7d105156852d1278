/*
 * Wraps a ViewText builder in a Kotlin DSL whose properties read and write that one builder
 * directly, so each assignment in a block changes the builder the Dsl was created with. Instances
 * come only from _create, which viewText and copy call before running the caller's block and
 * finishing with _build. Reading a property returns the builder's current value, including values
 * set earlier in the same block or carried over from a copied message.
 */
package com.solraren.proto.sessionreplay.v1

public object ViewTextKt {
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    @com.google.protobuf.kotlin.ProtoDslMarker
    public class Dsl private constructor(
        private val _builder: SessionRecordingV1.ViewText.Builder
    ) {
        public companion object {
            /**
             * Being internal with PublishedApi lets the public inline builders call this from the
             * caller's code after inlining, while JvmSynthetic hides it from Java.
             */
            @kotlin.jvm.JvmSynthetic
            @kotlin.PublishedApi
            internal fun _create(builder: SessionRecordingV1.ViewText.Builder): Dsl = Dsl(builder)
        }

        /**
         * The message comes from the builder's build, so changes made to the builder later do not
         * alter a message already returned.
         */
        @kotlin.jvm.JvmSynthetic
        @kotlin.PublishedApi
        internal fun _build(): SessionRecordingV1.ViewText = _builder.build()

        public var text: kotlin.String
            @JvmName("getText")
            get() = _builder.getText()
            @JvmName("setText")
            set(value) {
                _builder.setText(value)
            }
        /**
         * Clearing resets the field to its default value rather than to null.
         */
        public fun clearText() {
            _builder.clearText()
        }

        public var colorHex: kotlin.String
            @JvmName("getColorHex")
            get() = _builder.getColorHex()
            @JvmName("setColorHex")
            set(value) {
                _builder.setColorHex(value)
            }
        public fun clearColorHex() {
            _builder.clearColorHex()
        }

        /**
         * The alignment and alignmentValue properties act on the same field, one as an enum and
         * one as its raw number. For example, setting alignmentValue = 99 with no matching
         * constant keeps 99 in alignmentValue, while alignment reads back as UNRECOGNIZED.
         */
        public var alignment: com.solraren.proto.sessionreplay.v1.SessionRecordingV1.ViewText.Alignment
            @JvmName("getAlignment")
            get() = _builder.getAlignment()
            @JvmName("setAlignment")
            set(value) {
                _builder.setAlignment(value)
            }
        public fun clearAlignment() {
            _builder.clearAlignment()
        }
        public var alignmentValue: kotlin.Int
            @JvmName("getAlignmentValue")
            get() = _builder.getAlignmentValue()
            @JvmName("setAlignmentValue")
            set(value) {
                _builder.setAlignmentValue(value)
            }

        public var size: kotlin.Float
            @JvmName("getSize")
            get() = _builder.getSize()
            @JvmName("setSize")
            set(value) {
                _builder.setSize(value)
            }
        public fun clearSize() {
            _builder.clearSize()
        }

        public var font: kotlin.String
            @JvmName("getFont")
            get() = _builder.getFont()
            @JvmName("setFont")
            set(value) {
                _builder.setFont(value)
            }
        public fun clearFont() {
            _builder.clearFont()
        }

        public var fontFamily: kotlin.String
            @JvmName("getFontFamily")
            get() = _builder.getFontFamily()
            @JvmName("setFontFamily")
            set(value) {
                _builder.setFontFamily(value)
            }
        public fun clearFontFamily() {
            _builder.clearFontFamily()
        }

        public var numberOfLines: kotlin.Int
            @JvmName("getNumberOfLines")
            get() = _builder.getNumberOfLines()
            @JvmName("setNumberOfLines")
            set(value) {
                _builder.setNumberOfLines(value)
            }
        public fun clearNumberOfLines() {
            _builder.clearNumberOfLines()
        }
    }
}
