/*
 * Helpers for URL query strings: a set of two query keys, q-sign-time and q-key-time, and a UTF-8
 * URL decoder that falls back to its input.
 */
package com.bravador.ai.chat;

import java.net.URLDecoder;
import java.util.Set;

import kotlin.Result;

public abstract class UrlQueryUtils {
    public static final Set ignoredQueryKeys = kotlin.collections.SetsKt.setOf(new String[]{"q-sign-time", "q-key-time"});

    // Returns the input unchanged when decoding fails
    public static String decodeUrlComponent(String encoded) {
        String str = encoded;
        Object constructor_impl;
        try {
            // Decoding also turns + into a space, so a+b becomes a b.
            constructor_impl = (Object) (URLDecoder.decode(encoded, kotlin.text.Charsets.UTF_8.name()));
        } catch (Throwable th) {
            // Any Throwable, such as the IllegalArgumentException for a bad percent escape like
            // %zz, is wrapped as a Result failure, which makes the method return the original
            // text.
            constructor_impl = kotlin.ResultKt.createFailure(th);
        }
        return (String) ((constructor_impl instanceof Result.Failure) ? str : constructor_impl);
    }
}
