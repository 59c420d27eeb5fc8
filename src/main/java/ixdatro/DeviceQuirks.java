/*
 * Builds the quirk policy once, at class load, from the device brand and model.
 */
package ixdatro;

import android.os.Build;

import java.util.ArrayList;

import quirk.QuirkPolicy;

public abstract class DeviceQuirks {
    public static final QuirkPolicy quirks;

    static {
        ArrayList list = new ArrayList();
        boolean isHuaweiSne = "HUAWEI".equalsIgnoreCase(Build.BRAND) && "SNE-LX1".equalsIgnoreCase(Build.MODEL);
        boolean isHonorStk = "HONOR".equalsIgnoreCase(Build.BRAND) && "STK-LX1".equalsIgnoreCase(Build.MODEL);
        // The device-specific fix is added only for two exact brand and model pairs, compared
        // ignoring case, and always ahead of the default quirk.
        if (isHuaweiSne || isHonorStk) {
            list.add(new HuaweiNotchFix());
        }
        list.add(new DefaultQuirk());
        quirks = new QuirkPolicy(1, list);
    }
}
