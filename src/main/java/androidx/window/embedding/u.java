/*
 * Returns one of many unrelated values from a single zero-argument function. The integer selector
 * is fixed at construction and picks the value: window embedding and layout objects, image loading
 * defaults, rich text defaults, fixed log strings, token expiry exceptions, or kotlinx serializers
 * for carrier and browser data. invoke switches on the selector on every call. Cases that
 * construct objects therefore return a new instance each time, and cases that read static fields
 * return whatever those fields hold. Any selector above 28, or below 0, takes the default branch.
 */
package androidx.window.embedding;

import android.os.StatFs;

import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.text.TextStyle;
import androidx.window.layout.WindowInfoTracker;

import coil3.compose.c_2;
import coil3.compose.n;
import coil3.compose.r;
import coil3.util.e;

import com.halilibo.richtext.ui.a0_2;
import com.halilibo.richtext.ui.RichTextStyle;
import com.halilibo.richtext.ui.q0;
import com.bravador.ai.auth.TokenExpired;
import com.bravador.ai.auth.carrier.CarrierProviderId;
import com.bravador.ai.browser.data.BrowserBookmarkNodeSerializer;
import com.bravador.ai.browser.data.BrowserBookmarkNodeType;
import com.bravador.ai.browser.data.BrowserBookmarkTombstoneSerializer;
import com.bravador.ai.browser.data.BrowserVisitTransition;

import j5.b1_2;
import j5.f0_2;
import kotlinx.serialization.internal.StringSerializer;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlin.coroutines.EmptyCoroutineContext;

import okhttp3.OkHttpClient;

import okio.FileSystem;
import okio.Path;

public final class u implements kotlin.jvm.functions.Function0 {
    public final int a;

    public u(int i) {
        this.a = i;
    }

    @Override
    public final Object invoke() {
        switch (a) {
            case 0:
                return SafeActivityEmbeddingComponentProvider.W();
            case 1:
                return SafeActivityEmbeddingComponentProvider.a0();
            case 2:
                return WindowInfoTracker.Companion.a();
            case 3: {
                ProvidableCompositionLocal local = r.a;
                return c_2.a;
            }
            case 4:
                return n.a;
            case 5: {
                // Sets the disk cache limit to 2% of the total bytes of the temporary directory's
                // filesystem, clamped between 10485760 (10 MiB) and 262144000 (250 MiB).
                FileSystem fileSystem = FileSystem.SYSTEM;
                EmptyCoroutineContext context = EmptyCoroutineContext.INSTANCE;
                Path directory = FileSystem.SYSTEM_TEMPORARY_DIRECTORY.resolve("coil3_disk_cache");
                long maxSize = 10485760L;
                try {
                    File file = directory.toFile();
                    // StatFs needs the directory to exist. mkdir's result is ignored, so a
                    // directory that already exists is fine.
                    file.mkdir();
                    String absolutePath = file.getAbsolutePath();
                    StatFs stats = new StatFs(absolutePath);
                    long blockCount = stats.getBlockCountLong();
                    // Total bytes is block size times block count. Example: 1 GiB gives 0.02 ×
                    // 1073741824 ≈ 21474836, which is inside the range. 64 GiB gives about 1.37e9,
                    // which clamps to 262144000.
                    maxSize = kotlin.ranges.RangesKt.coerceIn((long) (0.02 * (stats.getBlockSizeLong() * blockCount)), 10485760L,
                            262144000L);
                } catch (Exception ignored) {
                    // keep the minimum cache size
                }
                return new coil3.disk.i(maxSize, directory, fileSystem, context);
            }
            case 6:
                return coil3.network.c_2.a;
            case 7: {
                // A new OkHttpClient is created on each invocation of this case rather than
                // shared.
                OkHttpClient client = new OkHttpClient();
                return new coil3.network.okhttp.internal.a_2(client);
            }
            case 8: {
                Iterator iterator;
                // Any Throwable here is rethrown as ServiceConfigurationError, the error
                // java.util.ServiceLoader uses for provider failures. The iterator yields exactly
                // one new c_2.
                try {
                    iterator = Arrays.asList(new coil3.network.okhttp.internal.c_2[]{new coil3.network.okhttp.internal.c_2()})
                            .iterator();
                } catch (Throwable t) {
                    throw new ServiceConfigurationError(t.getMessage(), t);
                }
                return io.sentry.config.a_2.W(kotlin.sequences.p.q0(kotlin.sequences.p.b0(iterator)));
            }
            case 9: {
                Iterator iterator;
                try {
                    // The array is empty, so the iterator yields no elements.
                    iterator = Arrays.asList(new e[0]).iterator();
                } catch (Throwable t) {
                    throw new ServiceConfigurationError(t.getMessage(), t);
                }
                return io.sentry.config.a_2.W(kotlin.sequences.p.q0(kotlin.sequences.p.b0(iterator)));
            }
            case 10: {
                androidx.compose.ui.text.font.c_2 font = a0_2.d;
                return 0;
            }
            case 11:
                return TextStyle.Companion.getDefault();
            case 12:
                return m0_2.i;
            case 13:
                return new q0();
            case 14:
                // Cases 14, 15, 17, 18, 19, 21 and 22 return fixed strings. The reason= and
                // status= parts are literal text, not computed values.
                return "matomo sdk initialized";
            case 15:
                return "matomo sdk initialization failed";
            case 16:
                return CarrierProviderId.Companion.serializer();
            case 17:
                return "legacy shared sync token migrated to separated sync storage";
            case 18:
                return "refreshSyncToken blocked reason=missing_refresh_token_or_oauth_client";
            case 19:
                return "refreshSyncToken expired status=400";
            case 20:
                // Cases 20 and 23 each construct a new TokenExpired, so callers never share an
                // instance.
                return new TokenExpired();
            case 21:
                return "refreshToken blocked reason=missing_refresh_token_or_oauth_client";
            case 22:
                return "refreshToken expired status=400";
            case 23:
                return new TokenExpired();
            case 24:
                // Case 16 gets the same kind of serializer through the companion, and this case
                // uses the static createSerializer.
                return CarrierProviderId.createSerializer();
            case 25:
                // Case 25 and the default pass the enum's fully qualified name and a values()
                // array, which Java copies on every call.
                return b1_2.f("com.bravador.ai.browser.data.BrowserBookmarkNodeType", BrowserBookmarkNodeType.values());
            case 26: {
                StringSerializer serializer = kotlinx.serialization.internal.StringSerializer.INSTANCE;
                return new f0_2(serializer, serializer, 1);
            }
            case 27:
                // Cases 27 and 28 differ only in the element serializer given to j5.d_2.
                return new j5.d_2(BrowserBookmarkNodeSerializer.INSTANCE, 0);
            case 28:
                return new j5.d_2(BrowserBookmarkTombstoneSerializer.INSTANCE, 0);
            default:
                return b1_2.f("com.bravador.ai.browser.data.BrowserVisitTransition", BrowserVisitTransition.values());
        }
    }
}
