// Stand-in for the popup dialog library (not served here): a Dialog built in code with an icon,
// title, message and negative/positive buttons, configured through the builder b_3.
package f5;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class b_2 {
    private final Dialog dialog;
    private final View content;
    private final a_2 animation;

    private b_2(Dialog dialog, View content, a_2 animation) {
        this.dialog = dialog;
        this.content = content;
        this.animation = animation;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /** Shows the popup. */
    public void a() {
        dialog.show();
        if (animation == a_2.POP) {
            content.setScaleX(0.8f);
            content.setScaleY(0.8f);
            content.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }
    }

    public static class b_3 {
        private final Activity activity;
        private String title = "";
        private String message = "";
        private int backgroundColour = Color.WHITE;
        private String positiveText = "OK";
        private int positiveColour = Color.GRAY;
        private String negativeText = "Cancel";
        private int negativeColour = Color.GRAY;
        private a_2 animation;
        private boolean cancelable = true;
        private int iconRes;
        private int iconVisibility = View.GONE;
        private f_2 positiveListener;
        private f_2 negativeListener;

        private b_3(Activity activity) {
            this.activity = activity;
        }

        public static b_3 H(Activity activity) {
            return new b_3(activity);
        }

        public b_3 B(String title) {
            this.title = title;
            return this;
        }

        public b_3 G(String message) {
            this.message = message;
            return this;
        }

        public b_3 z(int backgroundColour) {
            this.backgroundColour = backgroundColour;
            return this;
        }

        public b_3 F(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public b_3 E(int positiveColour) {
            this.positiveColour = positiveColour;
            return this;
        }

        public b_3 D(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public b_3 C(int negativeColour) {
            this.negativeColour = negativeColour;
            return this;
        }

        public b_3 y(a_2 animation) {
            this.animation = animation;
            return this;
        }

        public b_3 s(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Sets the icon and its View visibility (VISIBLE, INVISIBLE or GONE). */
        public b_3 A(int iconRes, int visibility) {
            this.iconRes = iconRes;
            this.iconVisibility = visibility;
            return this;
        }

        public b_3 x(f_2 listener) {
            this.positiveListener = listener;
            return this;
        }

        public b_3 w(f_2 listener) {
            this.negativeListener = listener;
            return this;
        }

        /** Builds the dialog; a button without a listener just dismisses it. */
        public b_2 r() {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(cancelable);
            int pad = Math.round(16 * activity.getResources().getDisplayMetrics().density);

            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            layout.setPadding(pad, pad, pad, pad);
            layout.setBackgroundColor(backgroundColour);

            ImageView icon = new ImageView(activity);
            if (iconRes != 0) {
                icon.setImageResource(iconRes);
            }
            icon.setVisibility(iconVisibility);
            layout.addView(icon);

            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextSize(20);
            titleView.setTextColor(Color.BLACK);
            titleView.setGravity(Gravity.CENTER);
            layout.addView(titleView);

            TextView messageView = new TextView(activity);
            messageView.setText(message);
            messageView.setTextColor(Color.DKGRAY);
            messageView.setGravity(Gravity.CENTER);
            messageView.setPadding(0, pad / 2, 0, pad);
            layout.addView(messageView);

            LinearLayout buttons = new LinearLayout(activity);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.addView(button(dialog, negativeText, negativeColour, negativeListener),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            buttons.addView(button(dialog, positiveText, positiveColour, positiveListener),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            layout.addView(buttons, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(layout);
            return new b_2(dialog, layout, animation);
        }

        private Button button(Dialog dialog, String text, int colour, f_2 listener) {
            Button button = new Button(activity);
            button.setText(text);
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(colour);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.a(dialog);
                } else {
                    dialog.dismiss();
                }
            });
            return button;
        }
    }
}
