/*
 * Install handler that runs at most one installation at a time by guarding it with a shared
 * Boolean state. When the flag is false it sets it and launches a coroutine in the host scope,
 * passing the controller, lifecycle, activity result launcher, context and the same flag.
 */
package com.bravador.ai.upgrade;

import android.content.Context;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.runtime.MutableState;
import androidx.lifecycle.Lifecycle;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class AppUpgradeInstallAction2 implements kotlin.jvm.functions.Function0 {
	public final CoroutineScope $scope;

	public final MutableState<Boolean> $installing$delegate;

	public final AppUpgradeController $this_AppUpgradeHost;

	public final Lifecycle $lifecycle;

	public final ManagedActivityResultLauncher $launcher;

	public final Context $context;

	public AppUpgradeInstallAction2(CoroutineScope scope, MutableState<Boolean> installing, AppUpgradeController controller, Lifecycle lifecycle, ManagedActivityResultLauncher launcher, Context context) {
		this.$scope = scope;
		this.$installing$delegate = installing;
		this.$this_AppUpgradeHost = controller;
		this.$lifecycle = lifecycle;
		this.$launcher = launcher;
		this.$context = context;
	}

	@Override
	public final Object invoke() {
		MutableState<Boolean> installing = this.$installing$delegate;
		// Ignore repeated taps while an installation is already under way.
		if (!installing.getValue()) {
			// The flag is set before the launch, so a second call made before the coroutine starts
			// already sees true and returns without launching.
			installing.setValue(Boolean.TRUE);
			// The coroutine receives the flag object itself, not its value, so any change it makes
			// is seen by later calls.
			kotlinx.coroutines.BuildersKt.launch(this.$scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new AppUpgradeInstallationEffectKt$rememberAppUpgradeInstallAction$install$1$1$1(this.$this_AppUpgradeHost, this.$lifecycle, this.$launcher, this.$context, installing, null));
		}
		return Unit.INSTANCE;
	}
}
