// Stand-in for the popup dialog library's button listener (not served here).
package f5;

import android.app.Dialog;

public interface f_2 {
    void a(Dialog dialog);
}
