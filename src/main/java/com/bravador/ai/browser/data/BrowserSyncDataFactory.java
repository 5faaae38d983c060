/*
 * Produces, when invoked, one value from a fixed set chosen by caseIndex. Most cases return
 * kotlinx.serialization serializers for lists, string maps and enums. The others return a clock
 * reading, a random id, or Unit after a class-loading side effect. Nothing is cached, so each call
 * builds its result anew. Several indexes give equal results; for example, 5, 6, 9 and 12 all give
 * the BrowserSyncDataType enum serializer.
 */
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
        switch (caseIndex) {
            case 0:
                return kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(BrowserProfileMetadataSerializer.INSTANCE);
            case 1:
                // String-to-string map serializer; case 26 returns an equivalent one.
                return kotlinx.serialization.builtins.BuiltinSerializersKt.MapSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE, kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 2:
                return kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(BrowserTabSnapshotSerializer.instance);
            case 3:
                // Cases 3 and 4 produce the same list serializer.
                return kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(j5.k0_2.a);
            case 4:
                return kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(j5.k0_2.a);
            case 5:
                // A simple enum serializer writes and reads constants by name. The string passed
                // is the enum's fully qualified class name, used as the serial name.
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.bravador.ai.browser.data.BrowserSyncDataType", BrowserSyncDataType.values());
            case 6:
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.bravador.ai.browser.data.BrowserSyncDataType", BrowserSyncDataType.values());
            case 7:
                // The element serializer is NigoriKeys.INSTANCE, the same object that
                // NigoriKeysCompanion returns.
                return kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(NigoriKeys.INSTANCE);
            case 8:
                return kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(BrowserSyncEntityMetadataSerializer.INSTANCE);
            case 9:
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.bravador.ai.browser.data.BrowserSyncDataType", BrowserSyncDataType.values());
            case 10:
                // Built the same way as the BrowserSyncDataType serializer, but for
                // BrowserSyncOperation.
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.bravador.ai.browser.data.BrowserSyncOperation", BrowserSyncOperation.values());
            case 11:
                return kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(BrowserSyncOutboxEntrySerializer.INSTANCE);
            case 12:
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.bravador.ai.browser.data.BrowserSyncDataType", BrowserSyncDataType.values());
            case 13:
                // Wall-clock milliseconds since the epoch, boxed to Long because invoke returns
                // Object.
                return System.currentTimeMillis();
            case 14:
                return kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(BrowserTabSnapshotSerializer.instance);
            case 15:
                return kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(BrowserSyncedSessionSerializer.INSTANCE);
            case 16:
                return kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(BrowserNavigationEntrySerializer.INSTANCE);
            case 17:
                // A new random (version 4) UUID in its 36-character text form.
                return UUID.randomUUID().toString();
            case 18:
                a.a_2.R(null);
                throw null;
            case 19:
                return kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(j5.p0_2.a);
            case 20:
                // Milliseconds from the monotonic nanoTime clock, so 2_500_000_000 ns gives 2500.
                // The value is unrelated to the epoch; only differences between readings are
                // meaningful.
                return System.nanoTime() / 1000000;
            case 21:
                // Cases 21 and 25 return equal serializers for tab diagnostic records.
                return kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(TabDiagnosticRecordSerializer.INSTANCE);
            case 22:
                return kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(TabDiagnosticClosedSerializer.INSTANCE);
            case 23:
                return kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 24:
                return kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 25:
                return kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(TabDiagnosticRecordSerializer.INSTANCE);
            case 26:
                return kotlinx.serialization.builtins.BuiltinSerializersKt.MapSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE, kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 27:
                return kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(TabDiagnosticRowSerializer.INSTANCE);
            case 28:
                {
                    // Reading the field initializes LocalHtmlArtifactOpener.
                    kotlinx.coroutines.internal.ContextScope scope = LocalHtmlArtifactOpener.scope;
                    // Returns Unit because this case is used only for its side effect.
                    return kotlin.Unit.INSTANCE;
                }
            default:
                // Any caseIndex outside 0..28 gets a list-of-strings serializer, the same as cases
                // 23 and 24.
                return kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
        }
    }
}
