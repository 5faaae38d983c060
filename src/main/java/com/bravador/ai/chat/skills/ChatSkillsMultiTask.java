/*
 * Packs four unrelated deferred computations behind one Function0, chosen by variant, and each
 * reads number, first and second with a different meaning. Variant 0 builds a request log line,
 * variant 1 tests whether a home container item is visible and selected, and variant 2 builds
 * object serial descriptors. Any other variant delegates to Regex.a.
 */
package com.bravador.ai.chat.skills;

import androidx.compose.runtime.MutableState;

import java.io.Serializable;
import java.util.List;

import kotlin.text.Regex;

public final class ChatSkillsMultiTask implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final int number;
    public final Object first;
    public final Object second;

    public ChatSkillsMultiTask(int number, int variant, Object first, Object second) {
        this.variant = variant;
        this.number = number;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                // For example, first "GET", second ["v1","skills"] and number 2 give "request
                // method=GET path=v1/skills attempt=2". A limit of -1 means the path is never
                // truncated.
                return new StringBuilder("request method=").append((String) this.first).append(" path=").append(kotlin.collections.CollectionsKt.joinToString((List) this.second, "/", "", "", -1, "...", null)).append(" attempt=")
                        .append(this.number).toString();
            case 1:
                {
                    MutableState visibleState = (MutableState) this.first;
                    MutableState indexState = (MutableState) this.second;
                    // Returns true only if the item is visible and the selected index equals
                    // number, and because isVisible is checked first, selectedIndex is not read
                    // when the item is hidden.
                    return com.bravador.ai.homev2.container.HomeContainerUi.isVisible(visibleState)
                            && com.bravador.ai.homev2.container.HomeContainerUi.selectedIndex(indexState) == this.number;
                }
            case 2:
                {
                    String prefix = (String) this.first;
                    kotlinx.serialization.internal.PluginGeneratedSerialDescriptor owner = (kotlinx.serialization.internal.EnumDescriptor) this.second;
                    int count = this.number;
                    // Creates one descriptor per index below number, so number must not exceed the
                    // length of owner.e, and a number of 0 yields an empty array.
                    kotlinx.serialization.descriptors.SerialDescriptor[] elements = new kotlinx.serialization.descriptors.SerialDescriptor[count];
                    for (int i = 0; i < count; i++) {
                        // Each element is a member-less OBJECT descriptor named prefix, a dot,
                        // then owner.e[i].
                        elements[i] = kotlinx.serialization.descriptors.SerialDescriptorsKt.buildSerialDescriptor(prefix + "." + owner.e[i],
                                kotlinx.serialization.descriptors.StructureKind.OBJECT.INSTANCE, new kotlinx.serialization.descriptors.SerialDescriptor[0], builder -> kotlin.Unit.INSTANCE);
                    }
                    return elements;
                }
            default:
                return Regex.a((Regex) this.first, (CharSequence) this.second, this.number);
        }
    }

    /**
     * Fills the same fields as the other constructor but takes first, second, number and variant
     * in that order.
     */
    public ChatSkillsMultiTask(Serializable first, Object second, int number, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.number = number;
    }
}
