package com.bravador.ai.savings;

import com.bravador.ai.DrawableResources;

import java.util.List;

public abstract class SavingsBrandIcons {
    /**
     * Three brand drawable ids in a fixed order. Callers that index this list depend on that
     * order.
     */
    public static final List brandIds = kotlin.collections.CollectionsKt.listOf(new Integer[]{DrawableResources.savings_brand_meituan, DrawableResources.savings_brand_taobao, DrawableResources.savings_brand_jd});
}
