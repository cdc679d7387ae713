/*
 * A bottom sheet dialog with camera, album and cancel choices. setDialog inflates the layout,
 * keeps the three text views, makes the dialog cancelable by back press or an outside tap, and
 * pins the window to the bottom at 90% of screen width. The three public methods attach the
 * caller's click handlers.
 */
package com.allevo.roundtable.android.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.allevo.roundtable.R;

/**
 * Description:选择头像来源Dialog（拍照、相册、取消）, shown as a sheet at the bottom.
 */
public class ChoseImageDialog extends Dialog {

    /**
     * Set once during construction, so the listener methods can be called any time after the
     * dialog is created.
     */
    private TextView chose_camera;
    private TextView chose_photo;
    private TextView chose_cancel;

    public ChoseImageDialog(Context context) {
        super(context, R.style.DialogWithDim);
        setDialog();
    }

    private void setDialog() {
        // Inflated with no parent, because setContentView supplies the window as its parent.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.chose_image_dialog, null);

        chose_camera = (TextView) view.findViewById(R.id.chose_camera);
        chose_photo = (TextView) view.findViewById(R.id.chose_photo);
        chose_cancel = (TextView) view.findViewById(R.id.chose_cancel);

        // Back press or a tap outside cancels the dialog without any button listener.
        super.setCanceledOnTouchOutside(true);
        super.setCancelable(true);
        super.setContentView(view);

        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 90% of the display width, so a 1080px-wide screen gives a 972px-wide sheet.
        lp.width = (int) (dm.widthPixels * 0.9);
        dialogWindow.setAttributes(lp);
    }

    /**
     * The listeners are the caller's; none of the buttons dismisses the dialog by itself.
     */
    public void choseCamera(View.OnClickListener listener) {
        chose_camera.setOnClickListener(listener);
    }

    public void chosePhoto(View.OnClickListener listener) {
        chose_photo.setOnClickListener(listener);
    }

    public void choseCancle(View.OnClickListener listener) {
        chose_cancel.setOnClickListener(listener);
    }
}
