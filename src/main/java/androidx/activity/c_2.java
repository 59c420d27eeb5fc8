/*
 * Produces a Bundle of saved state on request, with the stored kind deciding which target it comes
 * from. Kinds 0 and 1 delegate to static helpers, and any other kind builds the bundle here.
 */
package androidx.activity;

import android.os.Bundle;

import androidx.fragment.app.a0_2;
import androidx.fragment.app.r0_2;
import androidx.fragment.app.t0_2;

import state.StateProvider;

public final class c_2 implements StateProvider {
    public final int a;
    public final Object b;

    public c_2(Object target, int kind_arg) {
        a = kind_arg;
        b = target;
    }

    @Override
    public final Bundle a() {
        int kind = this.a;
        Object target = this.b;
        switch (kind) {
            case 0: {
                return j_2.U((j_2) target);
            }
            case 1: {
                return a0_2.v0((a0_2) target);
            }
            default: {
                r0_2 r0_20 = (r0_2) target;
                Bundle bundle1 = new Bundle();
                t0_2 t0_21 = r0_20.R();
                if (t0_21 != null) {
                    // The key is written only when R() returns non-null, so a null result gives an
                    // empty bundle rather than a null entry.
                    bundle1.putParcelable("android:support:fragments", t0_21);
                }
                return bundle1;
            }
        }
    }
}
