/*
 * Stand-in for the AndroidX data binding runtime (not served by any registry): the component
 * type handed to bindings. The app declares no binding adapters that need instances, so it has
 * no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
