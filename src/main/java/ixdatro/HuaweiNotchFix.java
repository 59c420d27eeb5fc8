package ixdatro;

import quirk.Quirk;

/**
 * Quirk of the Huawei SNE-LX1 and Honor STK-LX1: their display notch needs the layout to be kept
 * clear of the cut-out.
 */
public final class HuaweiNotchFix implements Quirk {
}
