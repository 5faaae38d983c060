/*
 * Maps device brands to their app store packages and builds review links for one of them. The host
 * takes candidates from storePackagesByBrand and knownStorePackages and passes each installed one,
 * with its version code, to buildStoreTarget.
 */
package com.bravador.ai.review

import app.constants.AppConstants
import java.util.Locale

internal object AppStores {
    private const val TencentAppStorePackage: String = "com.tencent.android.qqdownloader"
    private const val HuaweiAppGalleryPackage: String = "com.huawei.appmarket"
    private const val HonorAppGalleryPackage: String = "com.hihonor.appmarket"
    private const val XiaomiAppGalleryPackage: String = "com.xiaomi.market"
    private const val VivoAppStorePackage: String = "com.bbk.appstore"

    /** Store packages for each normalized device brand. */
    val storePackagesByBrand: Map<String, List<String>> = mapOf(
        "huawei" to listOf(HuaweiAppGalleryPackage),
        "honor" to listOf(HonorAppGalleryPackage),
        "xiaomi" to listOf(XiaomiAppGalleryPackage),
        "oppo" to AppConstants.marketPackageNames,
        "vivo" to listOf(VivoAppStorePackage),
    )

    /** Every store package that may receive a review link. */
    val knownStorePackages: List<String> =
        storePackagesByBrand.values.flatten() + listOf(TencentAppStorePackage)

    /**
     * Sub-brands fold into their parent brand; any other maker gives null, leaving only the
     * general list.
     */
    fun normalizeBrand(brand: String): String? =
        when (brand.trim().lowercase(Locale.ROOT)) {
            "huawei" -> "huawei"
            "honor" -> "honor"
            "xiaomi", "redmi", "poco" -> "xiaomi"
            "oppo", "oneplus", "realme" -> "oppo"
            "vivo", "iqoo" -> "vivo"
            else -> null
        }

    fun buildStoreTarget(
        currentVersionCode: Long,
        packageName: String,
        storePackage: String,
    ): AppReviewStoreTarget? {
        // Needs two or more dot-separated segments, each starting with a letter: a.b passes, while
        // app and 1a.b fail.
        val packageRegex = """^[A-Za-z][A-Za-z0-9_]*(?:\.[A-Za-z][A-Za-z0-9_]*)+$""".toRegex()
        if (!packageName.matches(packageRegex) || storePackage !in knownStorePackages) {
            return null
        }
        val marketUri = "market://details?id={packageName}"
            .replace("{packageName}", packageName)
        // Newer store versions get a comment-page link; older versions and the Tencent store get
        // none. For example, the vivo store at 5020 gets one, and at 5019 it does not.
        val oapsTemplate = when {
            storePackage == HonorAppGalleryPackage && currentVersionCode >= 160036301L ->
                "market://comment?id={packageName}"
            storePackage in AppConstants.marketPackageNames && currentVersionCode >= 84000L ->
                "oaps://mk/developer/comment?pkg={packageName}"
            storePackage == VivoAppStorePackage && currentVersionCode >= 5020L ->
                "market://details?id={packageName}&th_name=need_comment"
            else -> null
        }
        val oaps = oapsTemplate?.replace("{packageName}", packageName)
        // The comment link, when present, comes first, so the host tries it before the plain
        // details link.
        return AppReviewStoreTarget(
            storePackage,
            listOfNotNull(
                oaps,
                marketUri,
            ),
        )
    }
}
