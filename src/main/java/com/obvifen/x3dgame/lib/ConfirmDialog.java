/*
 * Shows a one-button dialog in the permission dialog style with a given title and text; pressing
 * the button dismisses it and then runs the listener's callback.
 */
package com.obvifen.x3dgame.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obvifen.x3dgame.R;

/** A dialog with a title, a text and one button that dismisses it and calls the listener. */
public class ConfirmDialog {
    public static void start(Context context, final X3DListener listener, String title, String content) {
        final Dialog dialog = new Dialog(context, R.style.x3dgame_permission_dialog);
        dialog.setContentView(R.layout.x3dgame_confirm_dialog);
        ((TextView) dialog.findViewById(R.id.x3d_textbox_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.x3d_textbox_content)).setText(content);
        dialog.findViewById(R.id.x3d_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback runs, so a callback that opens another dialog or
                // activity finds this one already gone.
                dialog.dismiss();
                listener.x3dCallback();
            }
        });
        dialog.show();
    }
}
