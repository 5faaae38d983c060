/*
 * Holds the arguments of one of three composable calls and replays that call when invoked with a
 * composer. Variant 0 draws HomeWebBrowserMagicCard, variant 1 draws BravadorSpaceFileGroup and
 * variant 2 draws TextInputDialogCard. Each constructor fixes the variant and stores its arguments
 * in shared Object fields, so the same field holds a different type per variant. invoke casts the
 * fields back according to the variant, which only works because each constructor sets variant
 * itself. Both flag words pass through updateChangedFlags, and only the first has its lowest bit
 * set.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.tabbitspace.BravadorSpaceComposables2;
import com.bravador.ai.tabbitspace.BravadorSpaceDateGroup;

import java.util.List;
import java.util.Set;

import app.ui.dialog.TextInputDialog;
import kotlin.Function;
import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class HomeWebBrowserComposableLambda2 implements ComposableSlot {
    // Selects which composable this shared lambda class renders.
    public final int variant;
    /**
     * first to eighth, flag, secondFlag and callback have no single meaning. Their types follow
     * the constructor that filled them; for example, seventh is an Integer, a Set or a Modifier.
     */
    public final Object first;
    public final Object second;
    public final Function callback;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final boolean flag;
    public final Object seventh;
    public final Object eighth;
    public final boolean secondFlag;
    /**
     * changed and changed1 are the two flag words passed to whichever composable the variant
     * selects.
     */
    public final int changed;
    public final int changed1;

    /**
     * Variant 0 arguments for HomeWebBrowserMagicCard. Here eighth and callback are
     * ActionCallbacks and seventh is an Integer.
     */
    public HomeWebBrowserComposableLambda2(String first, String second, String third, String fourth, Integer seventh, String fifth, boolean flag, boolean secondFlag, ActionCallback eighth, ActionCallback callback, String sixth, int changed, int changed1) {
        this.variant = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.seventh = seventh;
        this.fifth = fifth;
        this.flag = flag;
        this.secondFlag = secondFlag;
        this.eighth = eighth;
        this.callback = callback;
        this.sixth = sixth;
        this.changed = changed;
        this.changed1 = changed1;
    }

    /**
     * Variant 1 holds the arguments for BravadorSpaceFileGroup. Here seventh and eighth are Sets,
     * and callback is a ValueCallback2.
     */
    public HomeWebBrowserComposableLambda2(BravadorSpaceDateGroup first, List second, ValueCallback2 third, ValueCallback2 fourth, ValueCallback2 fifth, ValueCallback2 sixth, boolean flag, Set seventh, Set eighth, boolean secondFlag, ValueCallback2 callback, int changed, int changed1) {
        this.variant = 1;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.flag = flag;
        this.seventh = seventh;
        this.eighth = eighth;
        this.secondFlag = secondFlag;
        this.callback = callback;
        this.changed = changed;
        this.changed1 = changed1;
    }

    /**
     * Variant 2 arguments for TextInputDialogCard. Here sixth is a ValueCallback2, eighth and
     * callback are ActionCallbacks, and seventh is the Modifier.
     */
    public HomeWebBrowserComposableLambda2(String first, String second, String third, String fourth, ValueCallback2 sixth, ActionCallback eighth, ActionCallback callback, boolean flag, boolean secondFlag, String fifth, Modifier seventh, int changed, int changed1) {
        this.variant = 2;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.sixth = sixth;
        this.eighth = eighth;
        this.callback = callback;
        this.flag = flag;
        this.secondFlag = secondFlag;
        this.fifth = fifth;
        this.seventh = seventh;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0: {
                String first = (String) this.first;
                String second = (String) this.second;
                String third = (String) this.third;
                String fourth = (String) this.fourth;
                Integer seventh = (Integer) this.seventh;
                String fifth = (String) this.fifth;
                ActionCallback eighth = (ActionCallback) this.eighth;
                ActionCallback callback = (ActionCallback) this.callback;
                String sixth = (String) this.sixth;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // changed gets its lowest bit set to force recomposition, while changed1 is passed
                // through updateChangedFlags as is.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
                // The arguments go out in the order the card expects, which is not the field
                // numbering: seventh comes right after fourth, and sixth comes last before the
                // composer.
                HomeWebBrowserMagicSheetKt.HomeWebBrowserMagicCard(first, second, third, fourth, seventh, fifth, this.flag, this.secondFlag, eighth, callback, sixth, composer, updateChangedFlags, updateChangedFlags1);
                return Unit.INSTANCE;
            }
            case 1: {
                BravadorSpaceDateGroup first = (BravadorSpaceDateGroup) this.first;
                List second = (List) this.second;
                ValueCallback2 third = (ValueCallback2) this.third;
                ValueCallback2 fourth = (ValueCallback2) this.fourth;
                ValueCallback2 fifth = (ValueCallback2) this.fifth;
                ValueCallback2 sixth = (ValueCallback2) this.sixth;
                Set seventh = (Set) this.seventh;
                Set eighth = (Set) this.eighth;
                ValueCallback2 callback = (ValueCallback2) this.callback;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
                // Here the field order matches the parameter order of BravadorSpaceFileGroup, with
                // flag between sixth and seventh and secondFlag just before callback.
                BravadorSpaceComposables2.BravadorSpaceFileGroup(first, second, third, fourth, fifth, sixth, this.flag, seventh, eighth, this.secondFlag, callback, composer, updateChangedFlags, updateChangedFlags1);
                return Unit.INSTANCE;
            }
            // Any variant other than 0 or 1 is treated as the dialog card. Only the variant 2
            // constructor leads here, since the constructors set no other values.
            default: {
                String first = (String) this.first;
                String second = (String) this.second;
                String third = (String) this.third;
                String fourth = (String) this.fourth;
                ValueCallback2 sixth = (ValueCallback2) this.sixth;
                ActionCallback eighth = (ActionCallback) this.eighth;
                ActionCallback callback = (ActionCallback) this.callback;
                String fifth = (String) this.fifth;
                Modifier seventh = (Modifier) this.seventh;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
                // For the dialog card, sixth, the two actions and both flags come before fifth and
                // the modifier, matching the order of the variant 2 constructor.
                TextInputDialog.TextInputDialogCard(first, second, third, fourth, sixth, eighth, callback, this.flag, this.secondFlag, fifth, seventh, composer, updateChangedFlags, updateChangedFlags1);
                return Unit.INSTANCE;
            }
        }
    }
}
