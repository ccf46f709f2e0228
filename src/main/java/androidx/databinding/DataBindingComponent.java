package androidx.databinding;

/**
 * Written by the data binding compiler in an app that uses binding adapters; this app has none.
 */
public interface DataBindingComponent {
}
