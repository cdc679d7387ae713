/*
 * Binds a list of HomeNewsBean items to rows inflated from home_news_item. Each row shows a title,
 * a description, the publish time in upper case, a subject tag and an image that fills the row
 * width at 16:9. onCreateViewHolder builds a ViewHolderOne that looks up the row's child views
 * once. onBindViewHolder fills those views from the item at the given position, then attaches
 * click and long-click handlers. The handlers pass the view and the position to the listener given
 * through setOnItemClickListener.
 */
package com.allevo.roundtable.android.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.application.GlideApp;
import com.allevo.roundtable.android.common.Commrequest;
import com.allevo.roundtable.android.fragment.news.bean.HomeNewsBean;
import com.allevo.roundtable.android.fragment.news.entrys.BaseJsonBean;
import com.allevo.roundtable.android.fragment.news.https.ResponseListener;
import com.allevo.roundtable.android.utils.DeviceConfig;
import com.allevo.roundtable.android.utils.StringUrlUtil;

import java.util.List;

public class LeadersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    /**
     * Holds the list exactly as passed to the constructor. A null list is read as an empty one by
     * getItemCount.
     */
    public List<HomeNewsBean> mData;
    /**
     * Receives the row click and long-click events that onItemEventClick forwards.
     */
    protected OnItemClickListener onItemClickListener;


    public LeadersAdapter(Context context, List<HomeNewsBean> bean) {
        this.mData = bean;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be attached before any data exists.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // This cast holds because onCreateViewHolder creates a ViewHolderOne for every view type.
        final ViewHolderOne itemView = (ViewHolderOne) holder;

        final HomeNewsBean map = mData.get(position);

        // Each text field is set only when it is non-null and non-empty; otherwise its view is set
        // to GONE. Rows are reused, so each view is made visible again first.
        String title = map.title;
        itemView.news_title.setVisibility(View.VISIBLE);
        if (title!=null && !title.equals(""))
            itemView.news_title.setText(map.title);
        else
            itemView.news_title.setVisibility(View.GONE);

        String desc = map.description;
        itemView.news_desc.setVisibility(View.VISIBLE);
        if (desc!=null && !desc.equals(""))
            itemView.news_desc.setText(map.description);
        else
            itemView.news_desc.setVisibility(View.GONE);

        String time = map.publishTime;
        itemView.news_time.setVisibility(View.VISIBLE);
        if (time!= null && !time.equals(""))
            itemView.news_time.setText(map.publishTime.toUpperCase());
        else
            itemView.news_time.setVisibility(View.GONE);

        String tag = map.subjectName;
        itemView.news_tag.setVisibility(View.VISIBLE);
        if (tag!= null && !tag.equals(""))
            itemView.news_tag.setText(map.subjectName);
        else
            itemView.news_tag.setVisibility(View.GONE);

        // Screen size is read again on every bind before getDeviceWidth is called, so the image
        // width follows the current reading.
        DeviceConfig.reinstallScreenSize(context);
        int screenwidth = DeviceConfig.getDeviceWidth();
        // The image spans the screen width minus padding_medium1, and the height uses integer
        // math. For example, a 1000 px screen with 30 px padding gives a width of 970 and a height
        // of 970*9/16 = 545, with the fraction dropped.
        int width = screenwidth -(int) context.getResources().getDimension(R.dimen.padding_medium1);
        // 16:9 image
        int height = width * 9 /16;
        // Both dimensions overwrite the image's existing layout params on each bind, so the XML
        // size is replaced.
        ViewGroup.LayoutParams param = itemView.news_image.getLayoutParams();
        param.height = height;
        param.width = width;
        itemView.news_image.setLayoutParams(param);

        // bigTitleImage takes priority. titleImage is tried only when bigTitleImage is null or
        // empty. The bundled default is used when both are null or empty.
        String image = map.bigTitleImage;
        if (image != null && !image.equals("")) {

            // The stored path goes through checkSeparator and then gets a fixed site prefix to
            // form the absolute URL that Glide loads.
            image = StringUrlUtil.checkSeparator(image);
            image = "https://www.chinadailyhk.com/"+image;

            // The default image shows while loading and after a failed load. dontAnimate turns off
            // Glide's transition, so a reused row switches images at once.
            GlideApp.with(context)
                    .load(image)
                    .placeholder(R.mipmap.news_big_default)
                    .error(R.mipmap.news_big_default)
                    .centerCrop().dontAnimate().into(itemView.news_image);

        } else {
            image = map.titleImage;
            if (image != null && !image.equals("")) {

                image = StringUrlUtil.checkSeparator(image);
                image = "https://www.chinadailyhk.com/"+image;

                GlideApp.with(context)
                        .load(image)
                        .placeholder(R.mipmap.news_big_default)
                        .error(R.mipmap.news_big_default)
                        .centerCrop().dontAnimate().into(itemView.news_image);

            } else {
                // With no usable path, the default image is set directly and no Glide request is
                // made.
                itemView.news_image.setImageResource(R.mipmap.news_big_default);
            }
        }

        // Listeners are attached again on each bind, so the position they capture matches the item
        // this row now shows.
        onItemEventClick(itemView, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(context).inflate(R.layout.home_news_item, parent, false);
        return new ViewHolderOne(layout);
    }

    /**
     * Keeps references to the row's child views so binding does not search the view hierarchy each
     * time.
     */
    class ViewHolderOne extends RecyclerView.ViewHolder {

        private ImageView news_image;
        private TextView news_tag;
        private TextView news_title;
        private TextView news_desc;
        private TextView news_time;
        private TextView  news_likes;

        public ViewHolderOne(View view) {
            super(view);
            this.news_image = (ImageView) view.findViewById(R.id.news_image);
            this.news_tag = (TextView) view.findViewById(R.id.news_tag);
            this.news_title = (TextView) view.findViewById(R.id.news_title);
            this.news_desc = (TextView) view.findViewById(R.id.news_desc);
            this.news_time = (TextView) view.findViewById(R.id.news_time);
            this.news_likes = (TextView) view.findViewById(R.id.news_likes);
        }
    }

    /**
     * Both handlers capture the position from bind time rather than reading it at click time. The
     * long-click handler returns true, which consumes the event so no ordinary click follows it.
     */
    protected void onItemEventClick(final RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.OnItemClick(v, position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemClickListener.OnItemLongClick(v, position);
                return true;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View v, int position);

        void OnItemLongClick(View v, int position);
    }

    /**
     * Requests the like count for an id through Commrequest and writes it into the given view. The
     * count comes from the resObject member of the JSON in bean.object. A count of 0 gives empty
     * text, 1 gives "1 like" and 3 gives "3 likes". On failure the view's text is left as it was.
     */
    private void getGood(final TextView good, String id) {
        Commrequest.getGoodCount(context, id, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bean, int code) {
                JSONObject jsonObject = JSON.parseObject(bean.object);
                JSONObject objObject = jsonObject.getJSONObject("resObject");
                int count = objObject.getIntValue("count");
                if (count == 0) {
                    good.setText("");
                } else if (count == 1) {
                    good.setText(String.valueOf(count) + " like");
                } else {
                    good.setText(String.valueOf(count) + " likes");
                }
            }

            @Override
            public void onFailure(BaseJsonBean bean, String message) {

            }
        });
    }

}
