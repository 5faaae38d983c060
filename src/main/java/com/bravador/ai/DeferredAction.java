/*
 * Bundles a deferred action as a kind number plus two captured objects, to be run later through
 * invoke. Most kinds pass second, or a field of it, to a callback held in first. Kinds 3 and 4
 * build and return a status string, and kind 9 writes an id into a MutableState. Kind 12, which
 * the two-argument constructor sets, makes repeated calls on a reader and then reports the outcome
 * through the connection object. What first and second hold depends on kind, so a caller must pair
 * each kind with the types its branch casts to.
 */
package com.bravador.ai;

import androidx.compose.runtime.MutableState;

import com.bravador.ai.chat.ChatImageTemplateFilter;
import com.bravador.ai.chat.ChatImageTemplateListItem;
import com.bravador.ai.chat.ChatMessageDeleteItem;
import com.bravador.ai.chat.ChatReplySource;
import com.bravador.ai.chat.ChatSession;
import com.bravador.ai.home.HomeSearchResult;
import com.bravador.ai.home.HomeWebBrowserTab;
import com.bravador.ai.home.webbrowser.HomeWebBrowserBookmarkItem;
import com.bravador.ai.homewidget.HomeWidgetStyle;
import com.bravador.ai.savings.SavingsOrder;
import com.quaretec.QuaretecException;

import java.io.IOException;

import okhttp3.internal.http2.ErrorCode;

public final class DeferredAction implements navigation.ActionCallback {
    // Selects which captured action runs.
    public final int kind;
    /**
     * Holds the callback for most kinds, the bookmark item for kind 9, the text placed in the
     * message for kinds 3 and 4, or the reader for kind 12.
     */
    public final Object first;
    /**
     * Holds the value handed to the callback, the result code text for kind 3, the
     * QuaretecException for kind 4, the MutableState for kind 9, or the connection for kind 12.
     */
    public final Object second;

    public DeferredAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Puts the reader in first and the connection in second, matching the casts in the default
     * branch. It fixes kind at 12 so that invoke reaches that branch.
     */
    public DeferredAction(p5.p connection, p5.t reader) {
        this.kind = 12;
        this.second = connection;
        this.first = reader;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((navigation.ValueCallback2)this.first).invoke((ChatSession)this.second);
                return kotlin.Unit.INSTANCE;
            case 1:
                ((navigation.ValueCallback2)this.first).invoke((HomeSearchResult)this.second);
                return kotlin.Unit.INSTANCE;
            case 2:
                ((navigation.ValueCallback2)this.first).invoke(((HomeWebBrowserTab)this.second).id);
                return kotlin.Unit.INSTANCE;
            case 3:
                // Kinds 3 and 4 return a String instead of Unit, so their callers must use the
                // returned text. When second is blank, the word "missing" is written in
                // place of the result code.
                return "cmcc " + ((String)this.first) + " completed resultCode=" + String.valueOf(kotlin.text.StringsKt.isBlank((String)this.second) ? "missing" : (String)this.second);
            case 4:
                // Hands the exception's code and the three text pieces to
                // ComposeHelpers.concatWithInt and returns its result as is.
                return ComposeHelpers.concatWithInt(((QuaretecException)this.second).getCode(), "cucc ", (String)this.first, " completed success=false resultCode=");
            case 5:
                ((navigation.ValueCallback2)this.first).invoke((ChatImageTemplateFilter)this.second);
                return kotlin.Unit.INSTANCE;
            case 6:
                ((navigation.ValueCallback2)this.first).invoke((ChatImageTemplateListItem)this.second);
                return kotlin.Unit.INSTANCE;
            case 7:
                ((navigation.ValueCallback2)this.first).invoke((ChatMessageDeleteItem)this.second);
                return kotlin.Unit.INSTANCE;
            case 8:
                ((navigation.ValueCallback2)this.first).invoke((ChatReplySource)this.second);
                return kotlin.Unit.INSTANCE;
            case 9:
                ((MutableState)this.second).setValue(((HomeWebBrowserBookmarkItem)this.first).id);
                return kotlin.Unit.INSTANCE;
            case 10:
                ((navigation.ValueCallback2)this.first).invoke((HomeWidgetStyle)this.second);
                return kotlin.Unit.INSTANCE;
            case 11:
                ((navigation.ValueCallback2)this.first).invoke((SavingsOrder)this.second);
                return kotlin.Unit.INSTANCE;
            default: {
                // Reads HTTP/2 frames until the peer stops, then closes the connection with the resulting codes.
                p5.p reader2 = (p5.p)this.second;
                p5.t reader = (p5.t)this.first;
                ErrorCode connectionCode = ErrorCode.INTERNAL_ERROR;
                ErrorCode streamCode = ErrorCode.INTERNAL_ERROR;
                IOException error = null;
                try {
                    // The first call, made with true, must return true, or an IOException is
                    // thrown. After that, calls with false repeat until one returns false, and
                    // only then are the codes set to NO_ERROR and CANCEL.
                    if (!reader.h(true, this)) {
                        throw new IOException("Required SETTINGS preface not received");
                    } else {
                        while (reader.h(false, this)) {
                        }
                    }
                    connectionCode = ErrorCode.NO_ERROR;
                    streamCode = ErrorCode.CANCEL;
                } catch (IOException e4) {
                    error = e4;
                    connectionCode = ErrorCode.PROTOCOL_ERROR;
                    streamCode = ErrorCode.PROTOCOL_ERROR;
                } finally {
                    reader2.h(connectionCode, streamCode, error);
                    l5.b_2.d(reader);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
