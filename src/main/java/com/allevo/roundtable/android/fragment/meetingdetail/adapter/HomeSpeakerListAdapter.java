/*
 * Fills speaker_item rows from SpeakerBean items, each with a photo, a name, a position and a
 * company. Views are reused through a ViewHolder kept in the view tag. The name is set as plain
 * text, while position and company go through Html.fromHtml, using the legacy flag on API 24 and
 * later. Each image URL is rewritten by StringUrlUtil.checkReplaceImageUrl and loaded
 * center-cropped by Glide. setList replaces the list without notifying, so callers must call
 * notifyDataSetChanged themselves.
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
import com.allevo.roundtable.android.modelbean.SpeakerBean;
import com.allevo.roundtable.android.utils.StringUrlUtil;

import java.util.List;

public class HomeSpeakerListAdapter extends BaseAdapter {

    private Context context;
    private List<SpeakerBean> list;

    private LayoutInflater inflater;
    public HomeSpeakerListAdapter(Context context, List<SpeakerBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
            // A null list counts as zero rows. getItem and getView still assume the list is
            // non-null.
            return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {

        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the row position, so it changes whenever items shift.
        return i;
    }

    public List<SpeakerBean> getList() {
        return list;
    }

    public void setList(List<SpeakerBean> list) {
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating against the parent with attachToRoot false applies the row's layout params
            // while leaving the list to attach it.
            convertView = inflater.inflate(R.layout.speaker_item,
                    viewGroup, false);
            holder.speaker_image=(ImageView)convertView.findViewById(R.id.speaker_image);
            holder.speaker_name=(TextView)convertView.findViewById(R.id.speaker_name);
            holder.speaker_position=(TextView)convertView.findViewById(R.id.speaker_position);
            holder.speaker_company=(TextView)convertView.findViewById(R.id.speaker_company);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Unlike the two fields below, the name is shown without HTML parsing.
        SpeakerBean sb = list.get(position);
        //name
        holder.speaker_name.setText(sb.getName());
        // equals is called on getPosition() and getCompany(), so both must be non-null. An empty
        // value shows as empty text.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            //position
            holder.speaker_position.setText(Html.fromHtml(!sb.getPosition().equals("")?sb.getPosition():"",Html.FROM_HTML_MODE_LEGACY));
            //company
            holder.speaker_company.setText(Html.fromHtml(!sb.getCompany().equals("")?sb.getCompany():"",Html.FROM_HTML_MODE_LEGACY));
        }
        else
        {
            // This one-argument fromHtml form covers devices below API 24.
            holder.speaker_position.setText(Html.fromHtml(!sb.getPosition().equals("")?sb.getPosition():""));
            holder.speaker_company.setText(Html.fromHtml(!sb.getCompany().equals("")?sb.getCompany():""));

        }
        //imageurl
       String sImage = sb.getImage();
        // Loading into a recycled ImageView replaces its earlier request. The speaker mipmap shows
        // until the photo arrives.
        GlideApp.with(context).load(StringUrlUtil.checkReplaceImageUrl(sImage)).centerCrop()
                .placeholder(R.mipmap.speaker).into(holder.speaker_image);
        return convertView;
    }

    private class ViewHolder {
        public ImageView speaker_image;
        public TextView speaker_name;
        public TextView speaker_position;
        public TextView speaker_company;

    }
}
