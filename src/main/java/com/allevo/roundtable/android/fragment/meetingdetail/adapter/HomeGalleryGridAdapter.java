/*
 * Fills a grid with square image cells, one for each GalleryBean, and loads each bean's image URL
 * with Glide after StringUrlUtil.checkReplaceImageUrl rewrites it. getView reuses recycled cells
 * through a ViewHolder stored in the view tag. Each cell is sized to a third of the screen width
 * minus a padding dimen. setList swaps the backing list without notifying, so callers must call
 * notifyDataSetChanged themselves.
 */
package com.allevo.roundtable.android.fragment.meetingdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.allevo.roundtable.R;
import com.allevo.roundtable.android.application.GlideApp;
import com.allevo.roundtable.android.modelbean.GalleryBean;
import com.allevo.roundtable.android.utils.DeviceConfig;
import com.allevo.roundtable.android.utils.StringUrlUtil;

import java.util.List;

public class HomeGalleryGridAdapter extends BaseAdapter {

    private Context context;
    private List<GalleryBean> list;
    private String title=null;
    private LayoutInflater inflater;

    public HomeGalleryGridAdapter(Context context, List<GalleryBean> list, String title) {
        this.context = context;
        this.list = list;
        this.title = title;
        this.inflater = LayoutInflater.from(context);
    }
    public HomeGalleryGridAdapter(Context context, List<GalleryBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // A null list counts as zero cells. getItem and getView still assume the list is non-null.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {

        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so ids are not stable when the list changes.
        return i;
    }

    public List<GalleryBean> getList() {
        return list;
    }

    public void setList(List<GalleryBean> list) {
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating against the parent with attachToRoot false gives the cell proper layout
            // params while leaving it to the grid to attach.
            convertView = inflater.inflate(R.layout.item_image_grid,
                    viewGroup, false);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GalleryBean upb = list.get(position);
        //sublayout
        DeviceConfig.reinstallScreenSize(context);
        int padding = (int)context.getResources().getDimension(R.dimen.press_padding_medium);
        int lwidth = DeviceConfig.getDeviceWidth() -padding;
        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        // Example: a width of 1080 px and a padding of 30 px give (1080 - 30) / 3 = 350, so each
        // cell is 350 by 350 px. Integer division drops any remainder.
        params.width=params.height=lwidth/3;
        holder.image.setLayoutParams(params);
        //imageurl
        String imageUrl = upb.getImageUrl();
        // centerCrop fills the square and cuts off the overflow. The gallery mipmap shows while
        // the image loads and if the load fails.
        GlideApp.with(context).load(StringUrlUtil.checkReplaceImageUrl(imageUrl)).centerCrop()
                .error(R.mipmap.gallery).placeholder(R.mipmap.gallery).into(holder.image);
        return convertView;
    }

    private class ViewHolder {
        public ImageView image;
    }
}
