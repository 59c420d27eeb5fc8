package com.valvira.measure.ui;

import app.splash.Evaluator;

/**
 * Evaluator whose result comes from AfterSplashActivity.isFlagSet, applied to the fixed value
 * given at construction.
 */
public final class AfterSplashBoolean implements Evaluator
{
    public final boolean value;

    public AfterSplashBoolean(
            final boolean input)
    {
        this.value = input;
    }

    @Override
    public boolean evaluate()
    {
        return AfterSplashActivity.isFlagSet(this.value);
    }
}
