/*
 * Click callback bound to a Context. Selectors 0 to 3 open an agreement page through
 * ContextActionKt.openAgreementPage, and any other selector opens the system application details
 * screen for this app's package.
 */
package com.bravador.ai;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import navigation.ActionCallback;

import kotlin.Unit;

public final class SettingsLinkAction implements ActionCallback {
    public final int selector;
    public final Context context;

    public SettingsLinkAction(Context context, int selector) {
        this.selector = selector;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            // Selectors 0 and 2 pass the same page address, as do 1 and 3.
            case 0:
                final Context context = this.context;
                ContextActionKt.openAgreementPage(context, "https://pages.example/html/document-1/index.html");
                return Unit.INSTANCE;
            case 1:
                final Context context2 = this.context;
                ContextActionKt.openAgreementPage(context2, "https://pages.example/html/document-2/index.html");
                return Unit.INSTANCE;
            case 2:
                final Context context3 = this.context;
                ContextActionKt.openAgreementPage(context3, "https://pages.example/html/document-1/index.html");
                return Unit.INSTANCE;
            case 3:
                final Context context4 = this.context;
                ContextActionKt.openAgreementPage(context4, "https://pages.example/html/document-2/index.html");
                return Unit.INSTANCE;
            default:
                // Opens this app's system settings page; shows a toast if that fails.
                final Context context5 = this.context;
                boolean failed = false;
                try {
                    // The intent data is a package URI built from this context's package name,
                    // which tells the details-settings action which app to show.
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", context5.getPackageName(), null));
                    context5.startActivity(intent);
                } catch (Throwable e) {
                    failed = true;
                }
                if (failed) {
                    // Duration 0 is Toast.LENGTH_SHORT, and the toast appears only after a
                    // failure.
                    Toast.makeText(context5, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25", 0).show();
                }
                return Unit.INSTANCE;
        }
    }
}
