// Stand-in for the AdMob banner size (AdSize).
package w1;

import android.content.Context;

public class g_2 {
    /** Standard banner, 320x50 dp. */
    public static final g_2 k = new g_2(320, 50);
    /** Smart banner: full width (-1), automatic height (-2). */
    public static final g_2 m = new g_2(-1, -2);

    private final int width;
    private final int height;

    public g_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Anchored adaptive banner for the given width in dp. */
    public static g_2 a(Context context, int width) {
        return new g_2(width, width >= 728 ? 90 : 50);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
