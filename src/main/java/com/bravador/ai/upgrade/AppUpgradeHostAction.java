/*
 * Click handler for the upgrade host that picks one of three paths when invoked: skip when no
 * upgrade is available, install when the download is Ready, or start a controller coroutine in the
 * given scope.
 */
package com.bravador.ai.upgrade;

import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class AppUpgradeHostAction implements kotlin.jvm.functions.Function0 {
	public final boolean $upgradeAvailable;

	public final kotlin.jvm.functions.Function0 $onSkip;

	public final AppUpgradeInstallAction $onInstall;

	public final CoroutineScope $scope;

	public final State<AppUpgradeUiState> $uiState;

	public final AppUpgradeController $this_AppUpgradeHost;

	public AppUpgradeHostAction(boolean upgradeAvailable, kotlin.jvm.functions.Function0 onSkip, AppUpgradeInstallAction onInstall, CoroutineScope scope, State uiState, AppUpgradeController controller) {
		this.$upgradeAvailable = upgradeAvailable;
		this.$onSkip = onSkip;
		this.$onInstall = onInstall;
		this.$scope = scope;
		this.$uiState = uiState;
		this.$this_AppUpgradeHost = controller;
	}

	@Override
	public final Object invoke() {
		// The availability flag is fixed when the handler is built, while the download status is
		// read from uiState on every call.
		if (!this.$upgradeAvailable) {
			this.$onSkip.invoke();
		} else if (this.$uiState.getValue().getDownload().getStatus() == AppUpgradeDownloadStatus.Ready) {
			// A Ready download goes straight to the install action's own handler.
			this.$onInstall.getInvoke().invoke();
		} else {
			// Any status other than Ready launches a coroutine in the host scope with the
			// controller and no parent job.
			kotlinx.coroutines.BuildersKt.launch(this.$scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new AppUpgradeUiKt$AppUpgradeHost$4$2$1$1(this.$this_AppUpgradeHost, null));
		}
		return Unit.INSTANCE;
	}
}
