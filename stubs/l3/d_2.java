// Stand-in for the Play services tasks library (OnCompleteListener, not served here): called
// once a task completes.
package l3;

public interface d_2<T> {
    void a(i_2<T> task);
}
