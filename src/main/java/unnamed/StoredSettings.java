package unnamed;

import android.content.Context;

import com.valvira.measure.data.repositories.CopyrightRepository;

import app.measure.model.SettingValue;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * The settings rows the current settings screens keep in the app's database (level 7: prices
 * and taxes, level 8: the supplier), read and written for the old settings screens.
 */
final class StoredSettings {

    /** The row of prices and taxes (PriceTaxViewModel). */
    static final int PRICING = 7;
    /** The row of the supplier's address (SupplierViewModel). */
    static final int SUPPLIER = 8;

    private StoredSettings() {
    }

    /** The JSON the row of this level holds; "" when none is stored. */
    static String read(Context context, int level) {
        CopyrightRepository repository = new CopyrightRepository((android.app.Application) context.getApplicationContext());
        try {
            SettingValue value = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> repository.getItemById(level, continuation));
            return value == null ? "" : value.getMode();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return "";
        }
    }

    /** Stores this JSON as the row of this level. */
    static void write(Context context, int level, String json) {
        CopyrightRepository repository = new CopyrightRepository((android.app.Application) context.getApplicationContext());
        SettingValue value = new SettingValue();
        value.setLevel(level);
        value.setMode(json);
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> repository.insert(value, continuation));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
