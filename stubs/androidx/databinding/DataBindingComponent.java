// Stand-in for the data binding runtime (not served here): the component interface that the
// generated code passes around; this app declares no binding adapters, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
