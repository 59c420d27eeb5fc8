/*
 * Packs four unrelated actions into one Runnable so each can be posted for later execution. The
 * kind picks the action, and the target carries its only argument, cast to the type that action
 * needs.
 */
package com.valvira.measure.ui.activitiesAndFragments.project;

import android.content.Context;

import com.valvira.measure.ui.activitiesAndFragments.settings.DeleteAccountActivity;
import com.valvira.measure.utilities.AppUtilities;

import java.util.concurrent.ThreadPoolExecutor;

import t9.f_2;

/**
 * Runs the action selected by kind on the given target.
 */
public final class BackgroundTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        // Kinds 0 to 2 run once and return. Kind 3 or any other value treats the target as an f_2
        // and loops, so a target of another type throws ClassCastException.
        switch (kind) {
            case 0: {
                ProjectListActivity.SyncDialogListener.markProjectsAsSynced((ProjectListActivity) target);
            }

            break;
            case 1: {
                DeleteAccountActivity.onDeleteAccountExecuted((DeleteAccountActivity) target);
            }

            break;
            case 2: {
                AppUtilities.applyFontButton((Context) target);
            }

            break;
            default: {
                f_2 queue = (f_2) this.target;
                ThreadPoolExecutor executor = f_2.g;

                // Throws NullPointerException here, before the loop, if the target is null.
                queue.getClass();
                // Repeats until the queue reports -1, waiting the returned number of nanoseconds in between.
                long next;
                while((next = queue.a(System.nanoTime())) != -1L) {
                    if (next > 0L) {
                        // Splits the delay into the parts wait(long, int) takes: for next =
                        // 2,500,000 the wait is 2 ms plus 500,000 ns, which keeps the nanos
                        // argument within 0 to 999,999.
                        long sleep = next / 1000000L;
                        next -= 1000000L * sleep;
                        // The queue's monitor must be held while calling wait, or wait throws
                        // IllegalMonitorStateException. A return of 0 skips the wait and loops
                        // again at once.
                        synchronized(queue) {
                            try {
                                queue.wait(sleep, (int)next);
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                }
            }
        }
    }

    public BackgroundTaskRunnable(Object object, int index) {
        this.kind = index;
        this.target = object;
    }
}
