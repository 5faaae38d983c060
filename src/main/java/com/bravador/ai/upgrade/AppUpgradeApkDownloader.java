/*
 * Downloads an update APK over OkHttp on the IO dispatcher, using one client built with fixed
 * timeouts and a String-to-Boolean check held alongside it.
 */
package com.bravador.ai.upgrade;

import java.io.File;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;

import okhttp3.OkHttpClient.Builder;
import okhttp3.OkHttpClient;

public final class AppUpgradeApkDownloader {
	public final OkHttpClient httpClient;

	public final kotlin.jvm.functions.Function1<String, Boolean> progressListener;

	public AppUpgradeApkDownloader() {
		super();
		Builder builder = new Builder();
		builder.connectTimeout(30L, TimeUnit.SECONDS);
		builder.readTimeout(30L, TimeUnit.SECONDS);
		// Both redirect switches are off, so a 3xx reply comes back as the response itself and the
		// block has to handle it.
		builder.followRedirects(false);
		builder.followSslRedirects(false);
		final OkHttpClient client = builder.build();
		final AppUpgradeApkDownloaderSafeUrlCheck anon = new AppUpgradeApkDownloaderSafeUrlCheck();
		this.httpClient = client;
		this.progressListener = anon;
	}

	public final Object download(AppUpgradeApk appUpgradeApk, File file, kotlin.jvm.functions.Function2 callback, Continuation continuation) {
		// Suspends the caller until the block, which receives this downloader, the APK, the file
		// and the callback, finishes on the IO dispatcher.
		return kotlinx.coroutines.BuildersKt.withContext(kotlinx.coroutines.Dispatchers.getIO(), new AppUpgradeApkDownloaderDownloadBlock(this, appUpgradeApk, file, callback), continuation);
	}
}
