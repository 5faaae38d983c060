package com.bravador.ai.upgrade;

import java.io.File;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;

import okhttp3.OkHttpClient.Builder;
import okhttp3.OkHttpClient;

/**
 * Each downloader builds its own HTTP client and progress listener once, in the constructor.
 */
public final class AppUpgradeApkDownloader {
	public final OkHttpClient httpClient;

	public final kotlin.jvm.functions.Function1 progressListener;

	public AppUpgradeApkDownloader() {
		super();
		Builder builder = new Builder();
		builder.a(30L, TimeUnit.SECONDS);
		builder.b(30L, TimeUnit.SECONDS);
		builder.h = false;
		builder.i = false;
		final OkHttpClient client = new OkHttpClient(builder);
		final AppUpgradeApkDownloader$1 anon = new AppUpgradeApkDownloader$1(ApkDownloadSupport.INSTANCE);
		this.httpClient = client;
		this.progressListener = anon;
	}

	/**
	 * Hands the APK, target file and callback to a coroutine body run on another dispatcher.
	 */
	public final Object download(AppUpgradeApk appUpgradeApk, File file, kotlin.jvm.functions.Function2 callback, Continuation continuation) {
		return kotlinx.coroutines.BuildersKt.withContext(kotlinx.coroutines.Dispatchers.getIO(), new AppUpgradeApkDownloader$download$3(this, appUpgradeApk, file, callback, null), continuation);
	}
}
