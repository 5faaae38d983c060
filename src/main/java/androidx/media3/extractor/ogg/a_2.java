/*
 * One class that stands in for many single-method interfaces: extractor factories, a future
 * resolver, a WorkSpec list function and several Sentry callbacks. The int field picks the
 * behaviour in createExtractors, b and f, which switch on it. The other overrides ignore it and
 * either do nothing, return null or pass this instance to shared static helpers in c_2.
 */
package androidx.media3.extractor.ogg;

import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.view.WindowMetrics;

import androidx.arch.core.util.Function;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.app.FrameMetricsAggregator;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.c_2;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.Ac3Extractor;
import androidx.media3.extractor.ts.Ac4Extractor;
import androidx.media3.extractor.ts.AdtsExtractor;
import androidx.media3.extractor.ts.PsExtractor;
import androidx.media3.extractor.ts.TsExtractor;
import androidx.media3.extractor.wav.WavExtractor;
import androidx.work.ListenableWorker;
import androidx.work.impl.model.WorkSpec;

import io.sentry.SentryOptions;
import io.sentry.a6_2;
import io.sentry.android.core.l0_2;
import io.sentry.b4_2;
import io.sentry.n3;
import io.sentry.s1_2;
import io.sentry.transport.ICurrentDateProvider;
import io.sentry.util.Random;
import io.sentry.util.d_2;
import io.sentry.util.i;
import io.sentry.util.l;

import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;
import java.util.Map;

public final class a_2 implements ExtractorsFactory, CallbackToFutureAdapter.Resolver, Function, s1_2, d_2, n3,
        ICurrentDateProvider, io.sentry.android.core.util.a_2 {
    /**
     * Selector fixed at construction; only createExtractors, b and f read it.
     */
    public final int a;

    public a_2(int i) {
        this.a = i;
    }

    /**
     * Unchecked cast that throws ClassCastException if the object is not an ApplicationExitInfo.
     */
    public static ApplicationExitInfo c(Object obj) {
        return (ApplicationExitInfo) obj;
    }

    public static Class e() {
        return WindowMetrics.class;
    }

    public static Class g() {
        return BasicFileAttributes.class;
    }

    /**
     * Deliberately does nothing with the target.
     */
    @Override
    public final void a(a6_2 target) {
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object obj) {
        return WorkSpec.a((List) obj);
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return ListenableWorker.a(completer);
    }

    @Override
    public final Object b(Context context) {
        // 27 delegates to l0_2, 28 looks up this app's package info, and every other value
        // resolves the app label.
        switch (this.a) {
            case 27:
                return l0_2.b(context);
            case 28:
                try {
                    return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                } catch (Throwable ignored) {
                    return null;
                }
            default:
                try {
                    ApplicationInfo applicationInfo = context.getApplicationInfo();
                    int i = applicationInfo.labelRes;
                    // Label order: a nonzero labelRes is read as a string resource; otherwise
                    // nonLocalizedLabel if set; otherwise the package manager's label. Example:
                    // labelRes 0 with nonLocalizedLabel null falls through to getApplicationLabel.
                    return i == 0 ? applicationInfo.nonLocalizedLabel != null ? applicationInfo.nonLocalizedLabel.toString() : context.getPackageManager().getApplicationLabel(applicationInfo).toString() : context.getString(i);
                } catch (Throwable ignored) {
                    return null;
                }
        }
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public final Extractor[] createExtractors() {
        // 0 builds Ogg extractors, 1 to 5 the Ac3, Ac4, Adts, Ps and Ts ones, and any other value
        // Wav.
        switch (this.a) {
            case 0:
                return OggExtractor.a();
            case 1:
                return Ac3Extractor.a();
            case 2:
                return Ac4Extractor.a();
            case 3:
                return AdtsExtractor.a();
            case 4:
                return PsExtractor.a();
            case 5:
                return TsExtractor.a();
            default:
                return WavExtractor.a();
        }
    }

    @Override
    public final Object d() {
        return null;
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public final ExtractorsFactory experimentalSetCodecsToParseWithinGopSampleDependencies(int i) {
        // The empty switch has no effect; the call always goes to c_2 with this instance.
        switch (this.a) {
        }
        return c_2.b(this, i);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public final ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean enabled) {
        switch (this.a) {
        }
        return c_2.c(this, enabled);
    }

    @Override
    public final Object f() {
        // 18 and 19 both give empty options, 21 a new b4_2, 22 a random id, and 20 shares the
        // default FrameMetricsAggregator.
        switch (this.a) {
            case 18:
                return SentryOptions.empty();
            case 19:
                return SentryOptions.empty();
            case 20:
            default:
                return new FrameMetricsAggregator();
            case 21:
                String propagationTargets = SentryOptions.DEFAULT_PROPAGATION_TARGETS;
                return new b4_2();
            case 22:
                // Random 64-bit id rendered as 16 hex characters.
                Random random = i.a();
                byte[] bytes = new byte[8];
                random.nextBytes(bytes);
                // Keeps the low four bits of byte 6 and forces its high four to 0100, as a
                // version-4 UUID does; for example 0xAB becomes 0x4B.
                bytes[6] = (byte) ((bytes[6] & 15) | 64);
                long id = 0;
                for (int i3 = 0; i3 < 8; i3++) {
                    // Packs the bytes big-endian; the 255 mask stops a negative byte such as 0xFF
                    // from sign-extending to -1 and filling every high bit of id.
                    id = (id << 8) | (255 & bytes[i3]);
                }
                char[] chars = new char[16];
                // Sixteen characters fit the 64-bit id at four bits per hex digit.
                l.a(chars, id);
                return new String(chars);
        }
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public final ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        switch (this.a) {
        }
        return c_2.d(this, factory);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public final Extractor[] createExtractors(Uri uri, Map map) {
        switch (this.a) {
        }
        // The empty switch has no effect; extractor choice by URI and headers is left to c_2.
        return c_2.a(this, uri, map);
    }
}
