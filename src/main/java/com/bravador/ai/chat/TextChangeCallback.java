/*
 * Deferred callback that passes the browser-use block's payload JSON to a one-argument callback.
 */
package com.bravador.ai.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TextChangeCallback implements Function0 {
    public final int id;
    public final Function1 props;
    public final ChatBrowserUseBlock state;

    public TextChangeCallback(Function1 valueCallback2, ChatBrowserUseBlock browserTaskView, int id) {
        this.id = id;
        this.props = valueCallback2;
        this.state = browserTaskView;
    }

    @Override
    public Object invoke() {
        // Both branches are identical, so the id does not change the result. The payload field is
        // read from the block each time invoke runs.
        switch (this.id) {
            case 0:
                this.props.invoke(this.state.payloadJson);
                return Unit.INSTANCE;
            default:
                this.props.invoke(this.state.payloadJson);
                return Unit.INSTANCE;
        }
    }
}
