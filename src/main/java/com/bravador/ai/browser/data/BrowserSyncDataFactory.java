package com.bravador.ai.browser.data;

import com.bravador.ai.browser.diagnostics.TabDiagnosticClosedSerializer;
import com.bravador.ai.browser.diagnostics.TabDiagnosticRecordSerializer;
import com.bravador.ai.browser.diagnostics.TabDiagnosticRowSerializer;
import com.bravador.ai.browser.localhtml.LocalHtmlArtifactOpener;
import java.util.UUID;

public final class BrowserSyncDataFactory implements kotlin.jvm.functions.Function0 {
    public final int caseIndex;

    public BrowserSyncDataFactory(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke() {
        // Each caseIndex builds one value on demand; any index not listed, such as 29, falls to
        // the default branch.
        switch (caseIndex) {
            case 0:
                return new j5.d_2(BrowserProfileMetadataSerializer.INSTANCE, 0);
            case 1:
                return new j5.f0_2(kotlinx.serialization.internal.StringSerializer.INSTANCE, kotlinx.serialization.internal.StringSerializer.INSTANCE, 1);
            case 2:
                return new j5.d_2(BrowserTabSnapshotSerializer.instance, 0);
            case 3:
                return new j5.d_2(j5.k0_2.a, 0);
            case 4:
                return new j5.d_2(j5.k0_2.a, 0);
            case 5:
                // Cases 5, 6, 9 and 12 all build the same BrowserSyncDataType enum serializer.
                return j5.b1_2.f("com.bravador.ai.browser.data.BrowserSyncDataType", BrowserSyncDataType.values());
            case 6:
                return j5.b1_2.f("com.bravador.ai.browser.data.BrowserSyncDataType", BrowserSyncDataType.values());
            case 7:
                return new j5.d_2(NigoriKeys.INSTANCE, 0);
            case 8:
                return new j5.d_2(BrowserSyncEntityMetadataSerializer.INSTANCE, 0);
            case 9:
                return j5.b1_2.f("com.bravador.ai.browser.data.BrowserSyncDataType", BrowserSyncDataType.values());
            case 10:
                // Only case 10 builds the BrowserSyncOperation enum serializer.
                return j5.b1_2.f("com.bravador.ai.browser.data.BrowserSyncOperation", BrowserSyncOperation.values());
            case 11:
                return new j5.d_2(BrowserSyncOutboxEntrySerializer.INSTANCE, 0);
            case 12:
                return j5.b1_2.f("com.bravador.ai.browser.data.BrowserSyncDataType", BrowserSyncDataType.values());
            case 13:
                // Wall-clock milliseconds, boxed to Long; this value moves if the device clock is
                // changed.
                return System.currentTimeMillis();
            case 14:
                return new j5.d_2(BrowserTabSnapshotSerializer.instance, 0);
            case 15:
                return new j5.d_2(BrowserSyncedSessionSerializer.INSTANCE, 0);
            case 16:
                return new j5.d_2(BrowserNavigationEntrySerializer.INSTANCE, 0);
            case 17:
                // A fresh random UUID string on every call; nothing is cached between calls.
                return UUID.randomUUID().toString();
            case 18:
                // This case never returns a value: if the call returns, throw null raises
                // NullPointerException.
                a.a_2.R(null);
                throw null;
            case 19:
                return new j5.d_2(j5.p0_2.a, 0);
            case 20:
                // Monotonic nanoseconds converted to milliseconds, e.g. 5,000,000,000 ns gives
                // 5000. It is only comparable with other System.nanoTime readings, not with
                // wall-clock time.
                return System.nanoTime() / 1000000;
            case 21:
                return new j5.d_2(TabDiagnosticRecordSerializer.INSTANCE, 0);
            case 22:
                return new j5.d_2(TabDiagnosticClosedSerializer.INSTANCE, 0);
            case 23:
                return new j5.d_2(kotlinx.serialization.internal.StringSerializer.INSTANCE, 0);
            case 24:
                return new j5.d_2(kotlinx.serialization.internal.StringSerializer.INSTANCE, 0);
            case 25:
                return new j5.d_2(TabDiagnosticRecordSerializer.INSTANCE, 0);
            case 26:
                return new j5.f0_2(kotlinx.serialization.internal.StringSerializer.INSTANCE, kotlinx.serialization.internal.StringSerializer.INSTANCE, 1);
            case 27:
                return new j5.d_2(TabDiagnosticRowSerializer.INSTANCE, 0);
            case 28:
                {
                    // Reading the field initializes LocalHtmlArtifactOpener.
                    kotlinx.coroutines.internal.ContextScope scope = LocalHtmlArtifactOpener.scope;
                    // Case 28 is run for its side effect; the returned value carries no data.
                    return kotlin.Unit.INSTANCE;
                }
            default:
                return new j5.d_2(kotlinx.serialization.internal.StringSerializer.INSTANCE, 0);
        }
    }
}
