// Stand-in for the AdMob banner listener (AdListener).
package w1;

public abstract class c_2 {
    /** The ad failed to load. */
    public void f(m_2 error) {
    }

    /** The ad loaded. */
    public void m() {
    }
}
