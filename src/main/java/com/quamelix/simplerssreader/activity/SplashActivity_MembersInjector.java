/*
 * Injects an UpgradeProEventChecker into a SplashActivity through its setter. create wraps the
 * provider in an injector. Each injectMembers call gets one value from the provider and passes it
 * to the static inject method, which calls setUpgradeProEventChecker. That method can also set the
 * checker on its own.
 */
package com.quamelix.simplerssreader.activity;

import com.quamelix.simplerssreader.util.analytics.UpgradeProEventChecker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
    /**
     * Asked for a value only when injectMembers runs, not when the injector is built.
     */
    private final Provider<UpgradeProEventChecker> upgradeProEventCheckerProvider;

    public SplashActivity_MembersInjector(Provider<UpgradeProEventChecker> upgradeProEventCheckerProvider) {
        this.upgradeProEventCheckerProvider = upgradeProEventCheckerProvider;
    }

    public static MembersInjector<SplashActivity> create(Provider<UpgradeProEventChecker> upgradeProEventCheckerProvider) {
        return new SplashActivity_MembersInjector(upgradeProEventCheckerProvider);
    }

    @Override
    public void injectMembers(SplashActivity instance) {
        injectSetUpgradeProEventChecker(instance, upgradeProEventCheckerProvider.get());
    }

    public static void injectSetUpgradeProEventChecker(SplashActivity instance, UpgradeProEventChecker upgradeProEventChecker) {
        instance.setUpgradeProEventChecker(upgradeProEventChecker);
    }
}
