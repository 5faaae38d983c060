package com.bravador.ai.upgrade;

import java.util.List;

import kotlin.Pair;
import kotlin.text.Regex;

public abstract class AppMarketRegistry {
	public static final Object marketPackages;

	public static final Regex packageNamePattern;

	static {
		// Needs at least two dot-separated segments, each starting with a letter: "com.example"
		// matches, "example" does not.
		Regex pattern = new Regex("^[A-Za-z][A-Za-z0-9_]*(?:\\.[A-Za-z][A-Za-z0-9_]*)+$");
		packageNamePattern = pattern;
		List locale217 = kotlin.collections.CollectionsKt.listOf("com.huawei.appmarket");
		Pair localeHW = new Pair<>("huawei", locale217);
		List locale317 = kotlin.collections.CollectionsKt.listOf("com.hihonor.appmarket");
		Pair pair = new Pair<>("honor", locale317);
		List locale417 = kotlin.collections.CollectionsKt.listOf("com.xiaomi.market");
		Pair localeXM = new Pair<>("xiaomi", locale417);
		// A brand may list several market packages; oppo has two.
		List locale517 = kotlin.collections.CollectionsKt.listOf(new String[]{"com.heytap.market", "com.oppo.market"});
		Pair pairOppo = new Pair<>("oppo", locale517);
		List locale6 = kotlin.collections.CollectionsKt.listOf("com.bbk.appstore");
		marketPackages = kotlin.collections.MapsKt.mapOf(localeHW, pair, localeXM, pairOppo, new Pair<>("vivo", locale6), new Pair<>("yingyongbao", kotlin.collections.CollectionsKt.listOf("com.tencent.android.qqdownloader")));
	}
}
