/*
 * Maps each BravadorFloatingMenuIconKind ordinal to a case number from 1 to 11 in the order Copy,
 * Edit, Select, Volume, Share, Regenerate, Model, Translate, Web, Fork, Delete. Switches can then
 * branch on fixed numbers whatever the enum's declaration order. The table is built once at class
 * load, and kinds not listed stay 0.
 */
package com.bravador.ai.chat;

import com.bravador.ai.ui.BravadorFloatingMenuIconKind;

public abstract class FloatingMenuIconSwitchMap {
    public static final int[] $SwitchMap$com$bravador$ai$ui$BravadorFloatingMenuIconKind;

    static {
        int[] map = new int[BravadorFloatingMenuIconKind.values().length];
        // A constant absent at run time throws NoSuchFieldError; catching it leaves that slot 0 so
        // the remaining icons still get their numbers.
        try {
            map[BravadorFloatingMenuIconKind.Copy.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[BravadorFloatingMenuIconKind.Edit.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[BravadorFloatingMenuIconKind.Select.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[BravadorFloatingMenuIconKind.Volume.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[BravadorFloatingMenuIconKind.Share.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[BravadorFloatingMenuIconKind.Regenerate.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[BravadorFloatingMenuIconKind.Model.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[BravadorFloatingMenuIconKind.Translate.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            map[BravadorFloatingMenuIconKind.Web.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            map[BravadorFloatingMenuIconKind.Fork.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            map[BravadorFloatingMenuIconKind.Delete.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$ui$BravadorFloatingMenuIconKind = map;
    }
}
