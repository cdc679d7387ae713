/*
 * Shows a dialog where the user picks one of six title options, which behave as a single-choice
 * group, and can also enter free text. Each option click checks that option, unchecks the other
 * five and records its number, 1 to 6, in type. Callers read the outcome through getType and
 * getEditText, usually from the listeners they set on the two buttons. Back and outside taps
 * cannot close the dialog, so those button listeners are the way out.
 */
package com.allevo.roundtable.android.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.allevo.roundtable.R;

/**
 * Description:用户头衔选择dialog
 *
 */
public class UserTitleDialog extends Dialog implements View.OnClickListener {

    private Button leftBtn, rightBtn;
    private CheckedTextView checkedTextView1, checkedTextView2, checkedTextView3, checkedTextView4, checkedTextView5, checkedTextView6;
    private TextView other_text;

    /**
     * Number of the last option clicked, 1 to 6, and 0 while none has been clicked. The
     * constructor's type argument only controls visibility and is not stored here.
     */
    private int type = 0;

    /**
     * @param type 为1时隐藏前两个头衔选项
     */
    public UserTitleDialog(Context context, int type) {
        super(context, R.style.DialogWithDim);
        setDialog(type);
    }

    private void setDialog(int title_type) {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.user_title_select_dialog, null);

        leftBtn = (Button) view.findViewById(R.id.left_btn);
        rightBtn = (Button) view.findViewById(R.id.right_btn);
        checkedTextView1 = (CheckedTextView) view.findViewById(R.id.user_title1);
        checkedTextView2 = (CheckedTextView) view.findViewById(R.id.user_title2);
        checkedTextView3 = (CheckedTextView) view.findViewById(R.id.user_title3);
        checkedTextView4 = (CheckedTextView) view.findViewById(R.id.user_title4);
        checkedTextView5 = (CheckedTextView) view.findViewById(R.id.user_title5);
        checkedTextView6 = (CheckedTextView) view.findViewById(R.id.user_title6);

        // All options start unchecked, which matches type's initial 0.
        checkedTextView1.setChecked(false);
        checkedTextView2.setChecked(false);
        checkedTextView3.setChecked(false);
        checkedTextView4.setChecked(false);
        checkedTextView5.setChecked(false);
        checkedTextView6.setChecked(false);

        checkedTextView1.setOnClickListener(this);
        checkedTextView2.setOnClickListener(this);
        checkedTextView3.setOnClickListener(this);
        checkedTextView4.setOnClickListener(this);
        checkedTextView5.setOnClickListener(this);
        checkedTextView6.setOnClickListener(this);

        other_text = (TextView) view.findViewById(R.id.other_text);

        // Hidden options 1 and 2 cannot be clicked, so getType then returns only 0 or 3 to 6.
        if (title_type == 1) {
            checkedTextView1.setVisibility(View.GONE);
            checkedTextView2.setVisibility(View.GONE);
        }

        // The dialog only closes when code calls dismiss, for example from a listener passed to
        // setOnPositiveListener or setOnNegativeListener.
        super.setCanceledOnTouchOutside(false);
        super.setCancelable(false);
        super.setContentView(view);

        Window dialogWindow = this.getWindow();
        WindowManager manager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 70% of the display width, so 1080 px gives 756, and the cast drops any
        // fraction.
        lp.width = (int) (dm.widthPixels * 0.7);
        dialogWindow.setAttributes(lp);
    }

    public void setOnPositiveListener(View.OnClickListener listener) {
        rightBtn.setOnClickListener(listener);
    }

    public void setOnNegativeListener(View.OnClickListener listener) {
        leftBtn.setOnClickListener(listener);
    }

    /**
     * Reads the free text field's current content. It is independent of which option is checked,
     * so callers combine it with getType as they need.
     */
    public String getEditText() {
        return other_text.getText().toString();
    }

    public int getType() {
        return type;
    }

    @Override
    public void onClick(View v) {
        // Each case checks the clicked option and unchecks the other five, so at most one option
        // is checked at a time. Clicking the already checked option leaves it checked and keeps
        // type unchanged.
        switch (v.getId()) {
            case R.id.user_title1:
                checkedTextView1.setChecked(true);
                checkedTextView2.setChecked(false);
                checkedTextView3.setChecked(false);
                checkedTextView4.setChecked(false);
                checkedTextView5.setChecked(false);
                checkedTextView6.setChecked(false);
                type = 1;
                break;
            case R.id.user_title2:
                checkedTextView1.setChecked(false);
                checkedTextView2.setChecked(true);
                checkedTextView3.setChecked(false);
                checkedTextView4.setChecked(false);
                checkedTextView5.setChecked(false);
                checkedTextView6.setChecked(false);
                type = 2;
                break;
            case R.id.user_title3:
                checkedTextView1.setChecked(false);
                checkedTextView2.setChecked(false);
                checkedTextView3.setChecked(true);
                checkedTextView4.setChecked(false);
                checkedTextView5.setChecked(false);
                checkedTextView6.setChecked(false);
                type = 3;
                break;
            case R.id.user_title4:
                checkedTextView1.setChecked(false);
                checkedTextView2.setChecked(false);
                checkedTextView3.setChecked(false);
                checkedTextView4.setChecked(true);
                checkedTextView5.setChecked(false);
                checkedTextView6.setChecked(false);
                type = 4;
                break;
            case R.id.user_title5:
                checkedTextView1.setChecked(false);
                checkedTextView2.setChecked(false);
                checkedTextView3.setChecked(false);
                checkedTextView4.setChecked(false);
                checkedTextView5.setChecked(true);
                checkedTextView6.setChecked(false);
                type = 5;
                break;
            case R.id.user_title6:
                checkedTextView1.setChecked(false);
                checkedTextView2.setChecked(false);
                checkedTextView3.setChecked(false);
                checkedTextView4.setChecked(false);
                checkedTextView5.setChecked(false);
                checkedTextView6.setChecked(true);
                type = 6;
                break;
        }
    }
}
