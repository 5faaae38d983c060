/*
 * Static lookup data for app markets: a regex that checks package-name syntax and a map from
 * lowercase vendor keys to the package names of that vendor's app store.
 */
package com.bravador.ai.upgrade;

import kotlin.Pair;
import kotlin.text.Regex;

public abstract class AppMarketRegistry {
	public static final Object marketPackages;

	public static final Regex packageNamePattern;

	static {
		// Needs at least two dot-separated segments, each a letter then letters, digits or
		// underscores, so "com.example" matches but "example" and "com.1x" do not.
		packageNamePattern = new Regex("^[A-Za-z][A-Za-z0-9_]*(?:\\.[A-Za-z][A-Za-z0-9_]*)+$");
		// The field is typed Object but holds a Map whose values are lists, and one key lists two
		// packages.
		marketPackages = kotlin.collections.MapsKt.mapOf(
				new Pair<>("huawei", kotlin.collections.CollectionsKt.listOf("com.huawei.appmarket")),
				new Pair<>("honor", kotlin.collections.CollectionsKt.listOf("com.hihonor.appmarket")),
				new Pair<>("xiaomi", kotlin.collections.CollectionsKt.listOf("com.xiaomi.market")),
				new Pair<>("oppo", kotlin.collections.CollectionsKt.listOf(new String[]{"com.heytap.market", "com.oppo.market"})),
				new Pair<>("vivo", kotlin.collections.CollectionsKt.listOf("com.bbk.appstore")),
				new Pair<>("yingyongbao", kotlin.collections.CollectionsKt.listOf("com.tencent.android.qqdownloader")));
	}
}
