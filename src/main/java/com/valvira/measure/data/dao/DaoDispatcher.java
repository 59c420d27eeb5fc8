/*
 * Adapts one DAO call to a Kotlin Function1 whose single parameter is the Continuation, so the
 * call can be handed to Room's withTransaction as its block. The receiver and argument are stored
 * untyped and cast according to kind when invoke runs.
 */
package com.valvira.measure.data.dao;

import app.measure.model.ItemAttribute;
import app.measure.model.ExportRecord;
import app.measure.model.MeasurementItem;
import app.measure.model.ProjectInfo;
import app.measure.model.SyncRecord;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Runs the transaction body of one of several DAOs, chosen by kind.
 */

public final class DaoDispatcher implements Function1 {

    public final int kind;

    public final Object receiver;

    public final Object argument;

    public DaoDispatcher(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object o) {
        // The kind must match the types of receiver and argument, or the cast throws
        // ClassCastException. PricingExtraDaoImpl.upsert passes kind 0 with itself and a
        // ProjectInfo, and any value other than 0 to 3 falls to ProductDaoImpl.
        switch (kind) {
            case 0: return PricingExtraDaoImpl.accessUpsertDefault((PricingExtraDaoImpl) receiver, (ProjectInfo) argument, (Continuation) o);
            case 1: return ((ItemAttributeDao) receiver).upsert((ItemAttribute) argument, (Continuation) o);
            case 2: return ((ItemPricingExtraDao) receiver).upsert((SyncRecord) argument, (Continuation) o);
            case 3: return ItemSolutionDaoImpl.upsertStatic((ItemSolutionDaoImpl) receiver, (MeasurementItem) argument, (Continuation) o);
            default: return ProductDaoImpl.upsertStatic((ProductDaoImpl) receiver, (ExportRecord) argument, (Continuation) o);
        }
    }
}
