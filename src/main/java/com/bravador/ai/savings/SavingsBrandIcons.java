/*
 * Maps brand drawable names to resource ids, and keeps a fixed list of three brand drawables.
 * resourceId also knows a fourth name that brandIds does not hold.
 */
package com.bravador.ai.savings;

import com.bravador.ai.ResourceIds;

import java.util.List;

public abstract class SavingsBrandIcons {
    /**
     * The list keeps the array's order. The vip drawable can be reached only by name, through
     * resourceId.
     */
    public static final List brandIds = kotlin.collections.CollectionsKt.listOf(new Integer[]{ResourceIds.savings_brand_meituan, ResourceIds.savings_brand_taobao, ResourceIds.savings_brand_jd});

    /**
     * The brand drawable of that name (savings_brand_meituan, _taobao, _jd, _vip), or null when there is none.
     */
    public static Integer resourceId(String name) {
        // Matching is exact and case-sensitive. A null name throws NullPointerException, because
        // Java's string switch calls hashCode on it.
        switch (name) {
            case "savings_brand_meituan": return ResourceIds.savings_brand_meituan;
            case "savings_brand_taobao": return ResourceIds.savings_brand_taobao;
            case "savings_brand_jd": return ResourceIds.savings_brand_jd;
            case "savings_brand_vip": return ResourceIds.savings_brand_vip;
            default: return null;
        }
    }
}
