/*
 * Orders markdown source descriptors so higher tiers come first, computing one tier number for
 * each argument with the same chain of checks and comparing the two. Tiers depend on the preferSet
 * flag, the preferredKeys set and the owner and message keys from the rules object, all fixed at
 * construction. Equal tiers compare as 0, so a stable sort keeps such descriptors in their input
 * order.
 */
package com.bravador.ai.chat.rendering.policy;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;

import chat.render.ChatMarkdownSourceDescriptor;
import kotlin.comparisons.ComparisonsKt;

/**
 * Ranks descriptors from tier 5 down to 0: preferred (only when preferSet is true),
 * rules.getOwnerKeys(), message-key match, streaming, in preferredKeys, then the rest.
 */
public final class ChatMessagePriorityComparator implements Comparator {

    /**
     * When true, keys in preferredKeys reach tier 5 before the later checks run, so tier 1 can
     * only be reached when this flag is false.
     */
    public final boolean preferSet;
    public final Set preferredKeys;
    public final ChatMarkdownViewportPriority rules;

    public ChatMessagePriorityComparator(boolean preferSet, Set preferredKeys, ChatMarkdownViewportPriority rules) {

        this.preferSet = preferSet;
        this.preferredKeys = preferredKeys;
        this.rules = rules;
    }

    // Higher priority sorts first: the second argument's priority is compared against the first's.
    public final int compare(Object obj, Object other) {

        ChatMarkdownSourceDescriptor otherDescriptor = (ChatMarkdownSourceDescriptor) other;
        // Starts at 1, the tier for a key present in preferredKeys; the final branch below lowers
        // it to 0 only when the key is absent from that set.
        int priority = 1;
        int otherPriority;
        if (preferSet && preferredKeys.contains(otherDescriptor.getOwnerKey())) {
            otherPriority = 5;
        } else if (rules.getOwnerKeys().contains(otherDescriptor.getOwnerKey())) {
            otherPriority = 4;
        } else {
            // Checks the owner key against every message key followed by ':'
            Iterable messageKeys = rules.getMessageKeys();
            boolean matchesMessageKey = false;
            // An empty Collection skips the loop and cannot match; any other Iterable is walked
            // until the first prefix hit.
            if (!(messageKeys instanceof Collection) || !((Collection) messageKeys).isEmpty()) {
                Iterator iterator = messageKeys.iterator();
                while (iterator.hasNext()) {
                    // Case-sensitive prefix test with the colon appended, so message key m1
                    // matches owner key m1:0 but not m10:0.
                    if (kotlin.text.StringsKt.startsWith(otherDescriptor.getOwnerKey(), (String) iterator.next() + ":", false)) {
                        matchesMessageKey = true;
                        break;
                    }
                }
            }
            if (matchesMessageKey) {
                otherPriority = 3;
            } else {
                otherPriority = otherDescriptor.isStreaming() ? 2 : preferredKeys.contains(otherDescriptor.getOwnerKey()) ? 1 : 0;
            }
        }
        Integer valueOf = Integer.valueOf(otherPriority);
        // Both arguments are cast to ChatMarkdownSourceDescriptor, so any other element type
        // throws ClassCastException.
        ChatMarkdownSourceDescriptor descriptor = (ChatMarkdownSourceDescriptor) obj;
        if (preferSet && preferredKeys.contains(descriptor.getOwnerKey())) {
            priority = 5;
        } else if (rules.getOwnerKeys().contains(descriptor.getOwnerKey())) {
            priority = 4;
        } else {
            Iterable messageKeys = rules.getMessageKeys();
            boolean matchesMessageKey = false;
            if (!(messageKeys instanceof Collection) || !((Collection) messageKeys).isEmpty()) {
                Iterator iterator = messageKeys.iterator();
                while (iterator.hasNext()) {
                    if (kotlin.text.StringsKt.startsWith(descriptor.getOwnerKey(), (String) iterator.next() + ":", false)) {
                        matchesMessageKey = true;
                        break;
                    }
                }
            }
            if (matchesMessageKey) {
                priority = 3;
            } else if (descriptor.isStreaming()) {
                priority = 2;
            } else if (!preferredKeys.contains(descriptor.getOwnerKey())) {
                priority = 0;
            }
        }
        // Example: obj at tier 4 and other at tier 2 gives compareValues(2, 4), a negative result,
        // so obj sorts before other.
        return ComparisonsKt.compareValues(valueOf, Integer.valueOf(priority));
    }
}
