/*
 * RecyclerView adapter that shows NotificationBean items as rows of date, title and content text.
 * The rows have no click handling, and the list is read as given.
 */
package com.allevo.roundtable.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allevo.roundtable.R;
import com.allevo.roundtable.android.modelbean.NotificationBean;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private List<NotificationBean> mData;
    private Context context;

    /**
     * 构造方法
     **/
    public NotificationAdapter(Context context, List<NotificationBean> data) {
        this.mData = data;
        this.context = context;
    }

    /**
     * adapter必须重写的方法
     **/
    @Override
    public int getItemCount() {
        // mData must not be null; the constructor stores it unchanged.
        return mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // 把数据绑定到holder上
        NotificationBean bean = mData.get(position);
        holder.noti_date.setText(bean.getDate());
        // getTitle and getContent must not return null, since equals is called on each; an empty
        // value clears the text left by a reused row.
        if (bean.getTitle().equals("")) {
            holder.noti_title.setText("");
        } else {
            holder.noti_title.setText(bean.getTitle());
        }
        if (bean.getContent().equals("")) {
            holder.noti_content.setText("");
        } else {
            holder.noti_content.setText(bean.getContent());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows come from notification_item with attachToRoot false, so RecyclerView adds them to
        // the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.notification_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * RecyclerView的ViewHolder
     **/
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView noti_date;
        public TextView noti_title;
        public TextView noti_content;

        /**
         * The layout must contain the noti_date, noti_title and noti_content ids, or binding fails
         * on a null view.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            // findViewById初始化自己定义的控件
            noti_date = (TextView) itemView.findViewById(R.id.noti_date);
            noti_title = (TextView) itemView.findViewById(R.id.noti_title);
            noti_content = (TextView) itemView.findViewById(R.id.noti_content);
        }
    }
}
