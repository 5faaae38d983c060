/*
 * Maps six image template categories to the lowercase strings used as their API values and wire
 * names. A lazily built kotlinx serializer writes and reads those strings instead of the constant
 * names. The nested Serializer hands every descriptor, encode and decode call to the serializer it
 * takes from Companion when constructed.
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

public enum ChatImageTemplateCategory {
    Portrait,
    Photography,
    Illustration,
    ThreeDimensional,
    Design,
    Other;

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    public static final ChatImageTemplateCategorySerializerHolder Companion = new ChatImageTemplateCategorySerializerHolder();
    static final Lazy $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ChatImageTemplateCategory::createSerializer);

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getApiValue() {
        switch (this) {
            case Portrait -> { return "portrait";}
            case Photography -> { return "photography";}
            case Illustration -> { return "illustration";}
            // ThreeDimensional is the only value not spelled from its constant name: it is sent as
            // 3d.
            case ThreeDimensional -> { return "3d";}
            case Design -> { return "design";}
            case Other -> { return "other";}
        }
        // Reached only if a constant has no case above. Java needs this line because an arrow
        // switch statement over an enum is not checked for exhaustiveness.
        throw new NoWhenBranchMatchedException();
            }

    private static final KSerializer _init_$_anonymous_() {
        // The names pair with values() by position and repeat the getApiValue strings, so adding
        // or reordering a constant means editing this array and the switch together.
        return EnumsKt.createAnnotatedEnumSerializer("com.bravador.ai.chat.ChatImageTemplateCategory", values(), new String[]{"portrait", "photography", "illustration", "3d", "design", "other"}, new Annotation[][]{null, null, null, null, null, null}, null);
    }

    public static KSerializer createSerializer() {
        return _init_$_anonymous_();
    }

    /** The enum's serializer (wire names above) as a class the bodies' @Serializable(with = ...) can name. */
    public static final class Serializer implements KSerializer<ChatImageTemplateCategory> {
        private final KSerializer<ChatImageTemplateCategory> serializer = Companion.serializer();
        @Override public SerialDescriptor getDescriptor() { return serializer.getDescriptor(); }
        @Override public void serialize(Encoder encoder, ChatImageTemplateCategory value) { serializer.serialize(encoder, value); }
        @Override public ChatImageTemplateCategory deserialize(Decoder decoder) { return serializer.deserialize(decoder); }
    }
}
