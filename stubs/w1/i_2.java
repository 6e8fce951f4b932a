// Stand-in for the AdMob banner view (AdView).
package w1;

import android.content.Context;

public class i_2 extends k_2 {
    public i_2(Context context) {
        super(context);
    }
}
