package com.valvira.measure.ui;

import androidx.core.splashscreen.SplashScreen;

/**
 * Keep-on-screen condition of AfterSplashActivity's splash screen: the fixed value given at
 * construction (the compiled form of its { visible } lambda).
 */
public final class AfterSplashBoolean implements SplashScreen.KeepOnScreenCondition
{
    public final boolean value;

    public AfterSplashBoolean(
            final boolean input)
    {
        this.value = input;
    }

    @Override
    public boolean shouldKeepOnScreen()
    {
        return this.value;
    }
}
