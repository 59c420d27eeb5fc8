/*
 * Forwards a context callback to a static hook chosen by the stored kind; the context argument
 * itself is not used.
 */
package androidx.activity;

import android.content.Context;

import androidx.fragment.app.a0_2;

import context.ContextListener;

public final class d_2 implements ContextListener {
    public final int a;
    public final j_2 b;

    /**
     * The a0_2 argument fits the j_2 field only because a0_2 is a subtype of j_2, which is why the
     * default branch can cast it back.
     */
    public d_2(a0_2 fragmentActivity, int kind) {
        this.a = kind;
        this.b = fragmentActivity;
    }

    @Override
    public final void a(Context context) {
        switch (this.a) {
            case 0: {
                j_2.T(this.b);
                return;
            }
            default: {
                a0_2.u0((a0_2) this.b);
            }
        }
    }
}
