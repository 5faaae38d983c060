/*
 * Three reasons a script cannot run, each with a fixed message that getMessage returns for
 * display.
 */
package com.bravador.ai.home.webbrowser;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HomeWebBrowserScriptValidationFailure {
    PageUnavailable("当前网页无法运行脚本"),
    EmptyCode("脚本内容为空"),
    DesktopBridgeUnavailable("该脚本依赖桌面版能力，暂不能在移动端运行");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String message;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    private HomeWebBrowserScriptValidationFailure(String str) {
        this.message = str;
    }

    public final String getMessage() {
        return this.message;
    }
}
