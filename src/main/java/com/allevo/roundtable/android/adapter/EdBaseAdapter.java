/*
 * Generic base for list adapters that holds a context and a list of items. getCount and getItem
 * treat a missing or empty list as zero items. addDataToListView appends a batch and
 * updateListView replaces the whole list; both refresh the attached view. Subclasses still supply
 * getItemId and getView.
 */
package com.allevo.roundtable.android.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter的基类
 *
 */
public abstract class EdBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /**
     * May stay null when the no-argument constructor is used; the methods below allow for that.
     */
    protected List<T> list = null;

    public EdBaseAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.list = list;
    }

    public EdBaseAdapter() {
    }

    /**
     * get和set方法
     **/
    public List<T> getList() {
        return list;
    }
    public void setList(List<T> list) {
        this.list = list;
    }
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 重写方法
     **/
    public int getCount() {
        // A null list and an empty list both give 0.
        if (null != list && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }
    public Object getItem(int position) {
        if (null != list && list.size() > 0) {
            // The position is not range-checked; it must be below getCount.
            return list.get(position);
        } else {
            return null;
        }
    }

    /**
     * 泛型列表数据 添加
     */
    public void addDataToListView(List<T> lists) {
        if (null == list) {
            // A list is created on the first append, so a null list does not stop it.
            list = new ArrayList<>();
        }
        list.addAll(lists);
        notifyDataSetChanged();
    }

    /**
     * 替换列表数据, 为空时置为空列表
     */
    public void updateListView(List<T> lists) {
        if (null == lists || lists.size() == 0) {
            // Null or empty input becomes a new empty list rather than null, so later appends
            // work.
            list = new ArrayList<>();
        } else {
            // The caller's list is stored by reference, so later changes the caller makes to it
            // show up here.
            list = lists;
        }

        notifyDataSetChanged();
    }
}
