/*
 * Adds a clear button to a text field. init reads or creates the icon and hooks a TextWatcher, so
 * the icon is shown or hidden after every text change. onTouchEvent reads each finished tap's x
 * position against the right padding to tell whether it hit the icon. The icon is held in
 * mClearDrawable and swapped in and out of the right compound slot, so any left, top or bottom
 * drawables stay in place.
 */
package com.allevo.roundtable.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * EditText with a clear icon at its right end. The icon shows only while there is text, and a
 * tap on it empties the field. The icon is the right compound drawable from XML, or the system's
 * clear icon when none is set.
 */
public class ClearEditText extends AppCompatEditText {

    /**
     * Kept even while hidden, because the right compound slot is emptied whenever the field is
     * empty.
     */
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Compound drawables are ordered left, top, right, bottom, so index 2 is an icon set in
        // XML.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
            // setCompoundDrawables draws with the bounds already set on the drawable, so the
            // fallback icon needs bounds; for 20px text this gives a 30px square.
            int size = (int) (getTextSize() * 1.5f);
            mClearDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setClearIconVisible(s.length() > 0);
            }
        });
        // Text set from XML arrives before the watcher exists, so the starting state is set here
        // once.
        setClearIconVisible(getText() != null && getText().length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            float x = event.getX();
            // The icon zone is the strip between the total right padding and the plain right
            // padding; with width 400, total right padding 70 and padding 10, taps from 330 to 390
            // clear the field.
            boolean onIcon = x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight();
            if (onIcon) {
                setText("");
            }
        }
        // The event still goes to the EditText, so focus and cursor placement keep working on taps
        // that clear.
        return super.onTouchEvent(event);
    }
}
