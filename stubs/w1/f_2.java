// Stand-in for the AdMob ad request (AdRequest) and its builder.
package w1;

public class f_2 {
    f_2() {
    }

    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}
