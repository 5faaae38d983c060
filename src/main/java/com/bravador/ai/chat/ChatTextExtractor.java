/*
 * Finds the first usable text in a parsed JSON tree. On an object it tries the keys in textKeys
 * order and returns the first primitive whose trimmed content is not empty, and only after that
 * descends into the object's values. Arrays are searched element by element. The search stops at
 * the first hit, so keys on an outer object win over nested matches: {"text":" hi
 * ","data":{"Result":"x"}} yields "hi".
 */
package com.bravador.ai.chat;

import java.util.Collection;
import java.util.List;

/** Extract display text from various result formats */
public abstract class ChatTextExtractor {

    public static final kotlinx.serialization.json.Json jsonParser = kotlinx.serialization.json.JsonKt.Json(kotlinx.serialization.json.Json.Default, (kotlin.jvm.functions.Function1) new ChatLambda(16));

    /**
     * List order sets the priority: "Result" is tried before "result", and "voice_text" comes
     * last.
     */
    public static final List<String> textKeys = kotlin.collections.CollectionsKt.listOf(new String[]{"Result", "result", "Text", "text", "voice_text"});

    public static String findText(kotlinx.serialization.json.JsonElement element) {
        if (element instanceof kotlinx.serialization.json.JsonObject) {
            for (String key : textKeys) {
                Object value = ((kotlinx.serialization.json.JsonObject) element).get(key);
                // An object or array stored under a text key is not taken here, but the child
                // search below still reaches it.
                kotlinx.serialization.json.JsonPrimitive primitive = value instanceof kotlinx.serialization.json.JsonPrimitive ? (kotlinx.serialization.json.JsonPrimitive) value : null;
                // JsonNull gives null content, while numbers and booleans give their literal text,
                // so "result": 42 yields "42".
                String content = primitive != null ? kotlinx.serialization.json.JsonElementKt.getContentOrNull(kotlinx.serialization.json.JsonElementKt.getJsonPrimitive(primitive)) : null;
                String text = content != null ? kotlin.text.StringsKt.trim(content).toString() : null;
                // A blank value such as "  " trims to empty and is skipped, so later keys or
                // children can answer.
                if (text != null && text.length() > 0) {
                    return text;
                }
            }
            // Depth first search
            Collection<kotlinx.serialization.json.JsonElement> children = (Collection<kotlinx.serialization.json.JsonElement>) ((kotlinx.serialization.json.JsonObject) element).values();
            for (kotlinx.serialization.json.JsonElement child : children) {
                String childText = findText(child);
                if (childText != null) {
                    return childText;
                }
            }
        } else if (element instanceof kotlinx.serialization.json.JsonArray) {
            for (kotlinx.serialization.json.JsonElement child : (Iterable<kotlinx.serialization.json.JsonElement>) (Iterable) element) {
                String childText = findText(child);
                if (childText != null) {
                    return childText;
                }
            }
        }
        // Primitives, JSON null and containers without a match all return null.
        return null;
    }
}
