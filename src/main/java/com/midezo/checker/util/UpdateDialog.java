/*
 * Builds an untitled dialog entirely in code: a vertical layout with 24 dp padding holding a fixed
 * English message, and an Update button 12 dp below it, pushed to the end edge. Clicking the
 * button starts a VIEW intent on the store's market URI for the running package; nothing in the
 * click dismisses the dialog.
 */
package com.midezo.checker.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tells the user a newer version exists; its only button opens the app's store page.
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context) {
        super(context);
        // requestWindowFeature must run before setContentView, which is why the title is removed
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = BitmapUtils.dpToPx(24, context);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView message = new TextView(context);
        message.setText("A new version of the app is available. Please update to continue.");
        message.setTextSize(16);
        layout.addView(message);

        Button update = new Button(context);
        update.setText("Update");
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END;
        // Half the 24 dp padding, so 12 dp between the message and the button.
        params.topMargin = padding / 2;
        layout.addView(update, params);

        setContentView(layout);
    }

    private void openStorePage() {
        // With no installed app that handles market URIs, startActivity throws
        // ActivityNotFoundException up to the click handler.
        getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + getContext().getPackageName())));
    }
}
