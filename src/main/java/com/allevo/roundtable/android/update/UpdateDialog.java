/*
 * Builds the update prompt once, in the constructor: it inflates the layout, keeps its text view
 * and two buttons, and sizes the window to 80% of the screen width. The setters only change text
 * or click listeners on those views, so they work before or after show().
 */
package com.allevo.roundtable.android.update;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.allevo.roundtable.R;

/**
 * Description:版本更新提示Dialog: the new version's description with a left (negative) and a
 * right (positive) button. What the buttons do, including dismissing, is up to the caller.
 */
public class UpdateDialog extends Dialog {

    private TextView contentText;
    private Button leftBtn;
    private Button rightBtn;

    public UpdateDialog(Context context) {
        super(context, R.style.DialogWithDim);
        setDialog();
    }

    private void setDialog() {
        // Inflated without a parent, so the size set on the layout's root is ignored; the width is
        // set on the window below instead.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.update_dialog, null);

        contentText = (TextView) view.findViewById(R.id.update_content);
        leftBtn = (Button) view.findViewById(R.id.update_left_btn);
        rightBtn = (Button) view.findViewById(R.id.update_right_btn);

        // Touches outside the dialog do nothing, but the back key still cancels it, because
        // setCancelable is left at its default.
        super.setCanceledOnTouchOutside(false);
        super.setContentView(view);

        Window dialogWindow = this.getWindow();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For example, a screen 1080 pixels wide gives a dialog 864 pixels wide.
        lp.width = (int) (dm.widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setLeftBtnText(String text) {
        leftBtn.setText(text);
    }

    public void setRightBtnText(String text) {
        rightBtn.setText(text);
    }

    public void setOnNegativeListener(View.OnClickListener listener) {
        leftBtn.setOnClickListener(listener);
    }

    public void setOnPositiveListener(View.OnClickListener listener) {
        rightBtn.setOnClickListener(listener);
    }
}
