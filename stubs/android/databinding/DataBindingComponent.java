// Stand-in for the data binding runtime's android.databinding.DataBindingComponent (not served
// from Maven Central). This app declares no instance binding adapters, so the component has no
// members.
package android.databinding;

public interface DataBindingComponent {
}
