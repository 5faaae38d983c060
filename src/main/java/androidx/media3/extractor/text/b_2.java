/*
 * Static helpers that take a SubtitleParser as their first argument and give it whole-array
 * parsing and a collect-everything variant. b gathers every parsed result into an immutable list
 * and wraps it as a subtitle.
 */
package androidx.media3.extractor.text;

import androidx.media3.common.util.Consumer;

import com.google.common.collect.ImmutableList;

import j$.util.Objects;

public abstract class b_2 {
    public static void a(SubtitleParser subtitleParser, byte[] data, SubtitleParser.OutputOptions outputOptions, Consumer consumer) {
        // Parses the whole array, from offset 0 through data.length.
        subtitleParser.parse(data, 0, data.length, outputOptions, consumer);
    }

    public static Subtitle b(SubtitleParser subtitleParser, byte[] data, int offset, int length) {
        ImmutableList.Builder builder = ImmutableList.builder();
        SubtitleParser.OutputOptions outputOptions = SubtitleParser.OutputOptions.ALL;
        Objects.requireNonNull(builder);
        // The builder is passed as the consumer, so results land in it in the order the parser
        // emits them; OutputOptions.ALL asks for every cue.
        subtitleParser.parse(data, offset, length, outputOptions, new androidx.camera.lifecycle.b_2(builder, 11));
        return new CuesWithTimingSubtitle(builder.build());
    }

    /**
     * Intentionally a no-op.
     */
    public static void c(SubtitleParser subtitleParser) {
    }
}
