/*
 * Builds the list of selectable voices and the list of playback speeds once, when the class loads,
 * and resolves stored voice and speed choices against them. Voices pair each entry of
 * AppConstants.characterNames with the voice id and description at the same index. Speeds zip the
 * speed labels with the slider values. resolveStyle checks a requested voice type and a requested
 * speed separately, keeping each only if a matching entry exists and otherwise taking
 * defaultStyle's value. findScaleEntry returns the speed option for a value, falling back to the
 * option for the default speed.
 */
package com.bravador.ai.chat;

import app.constants.AppConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class ChatStyleCatalog {
    public static final ArrayList styleEntries;
    public static final ArrayList scaleEntries;
    public static final TencentTtsConfiguration defaultStyle;

    static {
        Iterable characterNames = AppConstants.characterNames;
        // voiceIds and voiceDescriptions must be at least as long as characterNames, because each
        // name reads them at its own index and get throws past their end.
        ArrayList voiceOptions = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(characterNames, 10));
        int index = 0;
        for (Object o : characterNames) {
            int nextIndex = index + 1;
            // Stops the loop if the running index wraps negative after Integer.MAX_VALUE elements.
            if (index < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            String name = (String) o;
            voiceOptions.add(new TtsVoiceOption(name, ((Number) AppConstants.voiceIds.get(index)).intValue(),
                    AppConstants.voiceDescriptions.get(index)));
            index = nextIndex;
        }
        styleEntries = voiceOptions;
        Iterable playbackSpeedLabels = AppConstants.playbackSpeedLabels;
        Iterable sliderValues = AppConstants.sliderValues;
        Iterator labelIterator = playbackSpeedLabels.iterator();
        Iterator valueIterator = sliderValues.iterator();
        // Sized to the shorter input. The loop stops when either input runs out and drops any
        // surplus, so three labels and two values give two options.
        ArrayList speedOptions = new ArrayList<>(Math.min(kotlin.collections.CollectionsKt.collectionSizeOrDefault(playbackSpeedLabels, 10),
                kotlin.collections.CollectionsKt.collectionSizeOrDefault(sliderValues, 10)));
        while (labelIterator.hasNext() && valueIterator.hasNext()) {
            Object label = labelIterator.next();
            float sdkSpeed = ((Number) valueIterator.next()).floatValue();
            speedOptions.add(new TtsSpeedOption((String) label, sdkSpeed));
        }
        scaleEntries = speedOptions;
        // Default voice type and a speed of 0.0. The fallback in findScaleEntry works only if 0.0
        // appears among the slider values.
        defaultStyle = new TencentTtsConfiguration(402001, 0.0F);
    }

    public static TencentTtsConfiguration resolveStyle(Integer integer, Float n) {
        TencentTtsConfiguration defaultStyle = ChatStyleCatalog.defaultStyle;
        int voiceType;
        if (integer != null) {
            int requestedVoiceType = integer.intValue();
            ArrayList entries = ChatStyleCatalog.styleEntries;
            found: {
                missing: {
                    // An empty list skips the search and falls through to the default voice type.
                    if (entries == null || !entries.isEmpty()) {
                        int size = entries.size();
                        int position = 0;
                        Object entry;
                        do {
                            if (position >= size) {
                                break missing;
                            }
                            entry = entries.get(position);
                            position++;
                        } while (((TtsVoiceOption) entry).voiceType != requestedVoiceType);
                        break found;
                    }
                }
                integer = null;
            }
            if (integer != null) {
                voiceType = integer;
            } else {
                voiceType = defaultStyle.voiceType;
            }
        } else {
            voiceType = defaultStyle.voiceType;
        }
        float speed;
        if (n != null) {
            float requestedSpeed = n.floatValue();
            ArrayList entries = ChatStyleCatalog.scaleEntries;
            found: {
                missing: {
                    if (entries == null || !entries.isEmpty()) {
                        int size = entries.size();
                        int position = 0;
                        Object entry;
                        do {
                            if (position >= size) {
                                break missing;
                            }
                            entry = entries.get(position);
                            position++;
                        } while (!(Math.abs(((TtsSpeedOption) entry).sdkSpeed - requestedSpeed) < 0.0001F));
                        break found;
                    }
                }
                n = null;
            }
            if (n != null) {
                speed = n;
            } else {
                speed = defaultStyle.speed;
            }
        } else {
            speed = defaultStyle.speed;
        }
        // Voice and speed fall back separately, so an unknown voice paired with a known speed
        // still keeps that speed.
        return new TencentTtsConfiguration(voiceType, speed);
    }

    public static TtsSpeedOption findScaleEntry(float sdkSpeed) {
        ArrayList entries = ChatStyleCatalog.scaleEntries;
        int size = entries.size();
        int position = 0;
        Object entry;
        do {
            if (position >= size) {
                entry = null;
                break;
            }
            entry = entries.get(position);
            position++;
        } while (!(Math.abs(((TtsSpeedOption) entry).sdkSpeed - sdkSpeed) < 0.0001F));
        TtsSpeedOption option = (TtsSpeedOption) entry;
        if (option == null) {
            // Fall back to the entry matching the default speed.
            int fallbackSize = entries.size();
            int fallbackPosition = 0;
            while (fallbackPosition < fallbackSize) {
                TtsSpeedOption candidate = (TtsSpeedOption) entries.get(fallbackPosition);
                fallbackPosition++;
                if (Math.abs(candidate.sdkSpeed - defaultStyle.speed) < 0.0001F) {
                    return candidate;
                }
            }
            // Reached when neither the requested speed nor the default speed has an option, which
            // includes the case where scaleEntries is empty.
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }
        return option;
    }
}
