// Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime, not served here).
package androidx.databinding;

/**
 * Marker for the generated component that supplies binding adapters; the app declares none.
 */
public interface DataBindingComponent {
}
