/*
 * RecyclerView adapter for meeting search results, using the favorite_meeting row layout for each
 * RTMeetingBean. A bind sets the title, date and location, then styles the date by the meeting
 * type string. For types "1" to "3" the last four characters of the date become a separate year
 * label. The image loads through StringUrlUtil.checkReplaceImageUrl. Tapping a row opens
 * RTMeetingDetailActivity with the bean under the "rtmb" extra.
 */
package com.allevo.roundtable.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allevo.roundtable.R;
import com.allevo.roundtable.android.application.GlideApp;
import com.allevo.roundtable.android.fragment.meetingdetail.RTMeetingDetailActivity;
import com.allevo.roundtable.android.modelbean.RTMeetingBean;
import com.allevo.roundtable.android.utils.StringUrlUtil;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    private List<RTMeetingBean> mData;
    private Context context;

    /**
     * 构造方法
     **/
    public SearchAdapter(Context context, List<RTMeetingBean> data) {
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
        final RTMeetingBean item = mData.get(position);
        // The full date is written first; the type branches below may replace it with the date
        // minus its year.
        holder.meeting_title.setText(item.getTitle());
        holder.meeting_date.setText(item.getDate());
        holder.meeting_location.setText(item.getLocation());
        String date = item.getDate();
        // Type "1" hides the badge and uses grey text. Types "2" and "3" use blue text and differ
        // only in the badge image. Any other type keeps the full date from above, with no year,
        // grey text and no badge, as a reused row may hold another meeting's.
        if (item.getType().equals("1")) {
            holder.meeting_type.setVisibility(View.GONE);
            holder.meeting_date.setTextColor(Color.parseColor("#707070"));
            holder.meeting_date_year.setTextColor(Color.parseColor("#707070"));
            // The date must have at least four characters. For "Mar 5, 2024" (11 characters) the
            // date label shows "Mar 5, " and the year label shows "2024".
            holder.meeting_date.setText(date.substring(0, date.length() - 4));
            holder.meeting_date_year.setText(date.substring(date.length() - 4, date.length()));
        } else if (item.getType().equals("2")) {
            holder.meeting_date.setTextColor(Color.parseColor("#195AA6"));
            holder.meeting_date_year.setTextColor(Color.parseColor("#195AA6"));
            holder.meeting_date.setText(date.substring(0, date.length() - 4));
            holder.meeting_date_year.setText(date.substring(date.length() - 4, date.length()));
            holder.meeting_type.setVisibility(View.VISIBLE);
            holder.meeting_type.setImageResource(R.mipmap.tab_upcoming);
        } else if (item.getType().equals("3")) {
            holder.meeting_date.setTextColor(Color.parseColor("#195AA6"));
            holder.meeting_date_year.setTextColor(Color.parseColor("#195AA6"));
            holder.meeting_date.setText(date.substring(0, date.length() - 4));
            holder.meeting_date_year.setText(date.substring(date.length() - 4, date.length()));
            holder.meeting_type.setVisibility(View.VISIBLE);
            holder.meeting_type.setImageResource(R.mipmap.tab_current);
        } else {
            holder.meeting_type.setVisibility(View.GONE);
            holder.meeting_date.setTextColor(Color.parseColor("#707070"));
            holder.meeting_date_year.setTextColor(Color.parseColor("#707070"));
            holder.meeting_date_year.setText("");
        }
        // Unlike GalleryAdapter no error image is set, so a failed load leaves no placeholder
        // image in the row.
        GlideApp.with(context)
                .load(StringUrlUtil.checkReplaceImageUrl(item.getImage()))
                .centerCrop()
                .placeholder(R.mipmap.big)
                .into(holder.meeting_image);
        // The item is captured as final per bind, so a reused row opens the meeting it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳新界面 (item data 传递)
                Intent intent = new Intent(context, RTMeetingDetailActivity.class);
                // The whole bean travels as the "rtmb" extra, so the detail screen needs no
                // further lookup.
                intent.putExtra("rtmb", item);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // favorite_meeting布局为item布局
        View view = LayoutInflater.from(context).inflate(R.layout.favorite_meeting, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * RecyclerView的ViewHolder
     **/
    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView meeting_image;
        public ImageView meeting_type;
        public TextView meeting_title;
        public TextView meeting_date;
        public TextView meeting_date_year;
        public TextView meeting_location;

        /**
         * The favorite_meeting layout must provide all six ids used in binding.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            // 初始化favorite_meeting布局控件为item布局的控件
            meeting_image = itemView.findViewById(R.id.meeting_image);
            meeting_type = itemView.findViewById(R.id.meeting_type);
            meeting_title = itemView.findViewById(R.id.meeting_title);
            meeting_date = itemView.findViewById(R.id.meeting_date);
            meeting_date_year = itemView.findViewById(R.id.meeting_date_year);
            meeting_location = itemView.findViewById(R.id.meeting_location);
        }
    }
}
