/*
 * Maps the two image template generation modes to text_to_image and image_to_image. getApiValue
 * returns these strings, and a lazily built kotlinx serializer uses them as wire names, so encoded
 * values never carry the constant names. The nested Serializer forwards descriptor, encode and
 * decode calls to the serializer it takes from Companion when constructed.
 */
package com.bravador.ai.chat;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.NoWhenBranchMatchedException;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.EnumsKt;

public enum ChatImageTemplateGenerationMode {
    TextToImage,
    ImageToImage;

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    public static final ChatImageTemplateGenerationModeCompanion Companion = new ChatImageTemplateGenerationModeCompanion();
    static final Lazy $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ChatImageTemplateGenerationMode::createSerializer);

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getApiValue() {
        switch (this) {
            case TextToImage -> { return "text_to_image";}
            case ImageToImage -> { return "image_to_image";}
        }
        // Reached only if a constant has no case above. Java requires this line because an arrow
        // switch statement over an enum is not checked for exhaustiveness.
        throw new NoWhenBranchMatchedException();
            }

    private static final KSerializer _init_$_anonymous_() {
        // The wire names match values() by position and repeat the getApiValue strings, so a new
        // or reordered constant needs both places edited together.
        return EnumsKt.createAnnotatedEnumSerializer("com.bravador.ai.chat.ChatImageTemplateGenerationMode", values(), new String[]{"text_to_image", "image_to_image"}, new Annotation[][]{null, null}, null);
    }

    public static KSerializer createSerializer() {
        return _init_$_anonymous_();
    }

    /** The enum's serializer (wire names above) as a class the bodies' @Serializable(with = ...) can name. */
    public static final class Serializer implements KSerializer<ChatImageTemplateGenerationMode> {
        private final KSerializer<ChatImageTemplateGenerationMode> serializer = Companion.serializer();
        @Override public SerialDescriptor getDescriptor() { return serializer.getDescriptor(); }
        @Override public void serialize(Encoder encoder, ChatImageTemplateGenerationMode value) { serializer.serialize(encoder, value); }
        @Override public ChatImageTemplateGenerationMode deserialize(Decoder decoder) { return serializer.deserialize(decoder); }
    }
}
