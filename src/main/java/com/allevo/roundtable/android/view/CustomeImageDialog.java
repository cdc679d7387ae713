/*
 * Builds a bottom-anchored dialog with four text actions, all inflated and sized once in the
 * constructor. Callers attach a click listener to each action through the four setter methods and
 * then show the dialog. Tapping outside or pressing back closes it without running any of those
 * listeners.
 */
package com.allevo.roundtable.android.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.allevo.roundtable.R;

/**
 * Description:图片操作Dialog（复制内容、保存到相册、打开网页、取消）
 *
 */
public class CustomeImageDialog extends Dialog {

    private TextView copy_content;
    private TextView save_album;
    private TextView go_webview;
    private TextView select_cancel;

    public CustomeImageDialog(Context context) {
        super(context, R.style.DialogWithDim);
        setDialog();
    }

    private void setDialog() {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.custome_image_dialog, null);

        copy_content = (TextView) view.findViewById(R.id.copy_content);
        save_album = (TextView) view.findViewById(R.id.save_album);
        go_webview = (TextView) view.findViewById(R.id.go_webview);
        select_cancel = (TextView) view.findViewById(R.id.select_cancel);

        super.setCanceledOnTouchOutside(true);
        super.setCancelable(true);
        super.setContentView(view);

        // Sizing runs after setContentView. Width is 90% of the default display's pixel width, so
        // 1080 px gives 972, and the cast drops any fraction. Height keeps whatever the window
        // attributes already held.
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager manager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (dm.widthPixels * 0.9);
        dialogWindow.setAttributes(lp);
    }

    public void choseCancle(View.OnClickListener listener){
        // Each setter replaces the action's previous listener. Nothing here dismisses the dialog
        // on a click, so a listener must call dismiss itself if the dialog should close.
        select_cancel.setOnClickListener(listener);
    }
    public void copyContent(View.OnClickListener listener){
        copy_content.setOnClickListener(listener);
    }
    public void goWebview(View.OnClickListener listener){
        go_webview.setOnClickListener(listener);
    }
    public void saveAlbum(View.OnClickListener listener){
        save_album.setOnClickListener(listener);
    }
}
