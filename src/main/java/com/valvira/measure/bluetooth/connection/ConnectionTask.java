/*
 * Wraps a LeBluetoothConnection and a kind code as a Runnable, so either static callback can be
 * posted or scheduled. Kind 0 runs runPrimaryTask, and every other value runs runSecondaryTask.
 */
package com.valvira.measure.bluetooth.connection;

/**
 * Runs one of two connection callbacks, chosen by kind.
 */

public final class ConnectionTask implements Runnable{

    public final int kind;

    public final LeBluetoothConnection owner;

    public ConnectionTask(LeBluetoothConnection owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: LeBluetoothConnection.runPrimaryTask(owner); return;
            default: LeBluetoothConnection.runSecondaryTask(owner); return;
        }
    }
}
