// Stand-in for the AdMob full-screen content callback (FullScreenContentCallback).
package w1;

public class l_2 {
    /** The full-screen ad was dismissed. */
    public void b() {
    }
}
