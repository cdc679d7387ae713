/*
 * Callback through which a clicked sheet item reports its index.
 */
package com.allevo.roundtable.android.utils.iosdialog;

/*
 * 此接口主要是点击动作会到这里面
 * 点击的是哪个会有一个标记的数字
 */
public interface OnSheetMyItemClickListner {
    void onClickItem(int position);
}
