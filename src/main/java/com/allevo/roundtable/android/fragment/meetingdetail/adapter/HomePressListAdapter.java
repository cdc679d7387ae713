/*
 * Fills press_item rows from PressBean items, each with an image, an HTML title and content, and a
 * date. Rows reuse their views through a ViewHolder kept in the view tag. Title and content go
 * through Html.fromHtml, with the legacy flag on API 24 and later. Each image URL passes through
 * StringUrlUtil.checkReplaceImageUrl and is then loaded center-cropped by Glide. setList replaces
 * the list without notifying, so callers must call notifyDataSetChanged themselves.
 */
package com.allevo.roundtable.android.fragment.meetingdetail.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allevo.roundtable.R;
import com.allevo.roundtable.android.application.GlideApp;
import com.allevo.roundtable.android.modelbean.PressBean;
import com.allevo.roundtable.android.utils.StringUrlUtil;

import java.util.List;

public class HomePressListAdapter extends BaseAdapter {

    private Context context;
    private List<PressBean> list;

    private LayoutInflater inflater;

    public HomePressListAdapter(Context context,List<PressBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
            // A null list counts as zero rows. getItem and getView still index into the list, so
            // they assume it is non-null.
            return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {

        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, not an id taken from the bean.
        return i;
    }

    public List<PressBean> getList() {
        return list;
    }

    public void setList(List<PressBean> list) {
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating against the parent with attachToRoot false applies the row's layout params
            // without attaching it.
            convertView = inflater.inflate(R.layout.press_item,
                    viewGroup, false);
            holder.press_image=(ImageView)convertView.findViewById(R.id.press_image);
            holder.press_title=(TextView)convertView.findViewById(R.id.press_title);
            holder.press_data=(TextView)convertView.findViewById(R.id.press_data);
            holder.press_content=(TextView)convertView.findViewById(R.id.press_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PressBean upb = list.get(position);
        // On API 24 and later the call with FROM_HTML_MODE_LEGACY is used; below that, the
        // one-argument form is used.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            holder.press_title.setText(Html.fromHtml(upb.getTitle(),Html.FROM_HTML_MODE_LEGACY));
            holder.press_content.setText(Html.fromHtml(upb.getContent(),Html.FROM_HTML_MODE_LEGACY));
        }
        else
        {
            holder.press_title.setText(Html.fromHtml(upb.getTitle()));
            holder.press_content.setText(Html.fromHtml(upb.getContent()));
        }
        // equals is called on getDate(), so the date must be non-null here. An empty date shows as
        // empty text.
        holder.press_data.setText(!upb.getDate().equals("")?upb.getDate():"");
        //imageurl
       String pimage = upb.getImage();
        // On a recycled row, into() replaces the ImageView's earlier request. The small mipmap
        // shows while the image loads.
        GlideApp.with(context).load(StringUrlUtil.checkReplaceImageUrl(pimage)).centerCrop()
                .placeholder(R.mipmap.small).into(holder.press_image);
        return convertView;
    }

    private class ViewHolder {
        public ImageView press_image;
        public TextView press_title;
        public TextView press_data;
        public TextView press_content;

    }
}
