/*
 * Picks one OaidProvider when constructed, taken from the first DeviceTypeChecker group test that
 * passes, and returns that provider's value through getProviderValue. The provider is fixed for
 * the object's life. A null context, or no group test matching, leaves it null, and callers then
 * get an empty string.
 */
package com.cmic.sso.sdk;

import android.content.Context;

/**
 * 根据设备类型选择对应的提供者
 */
public class OperatorProviderFactory {
    /**
     * Null when the context was null or no group test matched; getProviderValue checks for this
     * before delegating.
     */
    private final OaidProvider provider;
    private final Context context;

    public OperatorProviderFactory(Context context) {
        this.context = context;
        // createProvider reads the context field, so the field must be assigned before this call,
        // as it is here.
        this.provider = createProvider();
    }

    private OaidProvider createProvider() {
        if (context == null) {
            return null;
        }
        OaidProvider result = null;
        // Tests run in this order and the first true one wins, so a device passing several tests
        // gets the earliest branch's provider; reordering branches can change which provider is
        // chosen.
        if (DeviceTypeChecker.isGroupA()) {
            result = new OperatorProviderB(context);
        } else if (DeviceTypeChecker.isGroupF() || DeviceTypeChecker.isGroupD()) {
            result = new OperatorProviderV(context);
        } else if (DeviceTypeChecker.isGroupE()) {
            result = new OperatorProviderQ(context);
        } else if (DeviceTypeChecker.isGroupG() || DeviceTypeChecker.isGroupJ()) {
            result = new OperatorProviderZ(context);
        } else if (DeviceTypeChecker.isGroupH()) {
            result = new MeizuOaidProvider(context);
        } else if (DeviceTypeChecker.isGroupK()) {
            result = new NubiaOaidProvider(context);
        } else if (DeviceTypeChecker.isGroupM() || DeviceTypeChecker.isGroupL()) {
            result = new OperatorProviderK(context);
        } else if (DeviceTypeChecker.isGroupN()) {
            result = new OperatorProviderW(context);
        } else if (DeviceTypeChecker.isGroupO()) {
            result = new OperatorProviderP(context);
        } else if (DeviceTypeChecker.isGroupP() || DeviceTypeChecker.isGroupI() || DeviceTypeChecker.isGroupB()) {
            result = new OperatorProviderS(context);
        } else if (DeviceTypeChecker.isGroupQ()) {
            result = new OperatorProviderT(context);
        } else if (DeviceTypeChecker.isGroupAOn(context)) {
            result = new OperatorProviderKa(context);
        } else if (DeviceTypeChecker.isGroupC()) {
            result = new OperatorProviderL(context);
        }

        return result;
    }

    /**
     * @return 提供者返回的值，无提供者时为空串
     */
    public String getProviderValue() {
        if (provider == null) {
            return "";
        }
        return provider.getValue();
    }
}
