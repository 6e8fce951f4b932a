// Stand-in for the DigitSpeedView library (not served here): a text view showing the number it
// was last given.
package com.github.capur16.digitspeedviewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DigitSpeedView extends TextView {
    public DigitSpeedView(Context context) {
        super(context);
    }

    public DigitSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the given value. */
    public void e(int value) {
        setText(String.valueOf(value));
    }
}
