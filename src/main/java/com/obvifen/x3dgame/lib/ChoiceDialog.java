package com.obvifen.x3dgame.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obvifen.x3dgame.R;

/**
 * A dialog with a title given as a string resource name, a text, an optional sign row and two
 * buttons: agree dismisses it and calls the listener, cancel only dismisses it.
 */
public class ChoiceDialog {
    public static void start(Context context, final X3DListener listener, String titleName, String content, boolean showSign) {
        final Dialog dialog = new Dialog(context, R.style.x3dgame_permission_dialog);
        dialog.setContentView(R.layout.x3dgame_choice_dialog);
        ((TextView) dialog.findViewById(R.id.x3d_single_textbox_title)).setText(context.getString(X3DResUtil.getStringId(context, titleName)));
        ((TextView) dialog.findViewById(R.id.x3d_single_textbox)).setText(content);
        dialog.findViewById(R.id.x3d_sign_layout).setVisibility(showSign ? View.VISIBLE : View.GONE);
        dialog.findViewById(R.id.x3d_agree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.x3dCallback();
            }
        });
        dialog.findViewById(R.id.x3d_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
