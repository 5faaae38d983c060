package com.bravador.ai.tabbitspace;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * What onSelect receives depends on kind: 0 sends the item's fileId string, any other value sends
 * the whole BravadorSpaceFile.
 */
public final class ItemCallback implements Function0 {
    public final int kind;
    public final Function1 onSelect;
    public final BravadorSpaceFile item;

    public ItemCallback(Function1 onSelect, BravadorSpaceFile item, int kind) {
        this.kind = kind;
        this.onSelect = onSelect;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        // Callers must pair kind with an onSelect that accepts that argument type.
        switch (this.kind) {
            case 0:
                String fileId = this.item.getFileId();
                this.onSelect.invoke(fileId);
                return Unit.INSTANCE;
            default:
                this.onSelect.invoke(this.item);
                return Unit.INSTANCE;
        }
    }
}
