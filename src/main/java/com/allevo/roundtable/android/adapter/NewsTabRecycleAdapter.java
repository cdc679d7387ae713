/*
 * RecyclerView adapter for the news list, one HomeNewsBean per row. Each bind hides empty text
 * fields and shows the rest. It sizes the image to 16:9 of the screen width minus padding and
 * loads the big title image, falling back to the title image and then the default. It also starts
 * a like-count request whose answer fills the likes label later. Click and long-click on a row go
 * to the listener set through setOnItemClickListener, with the bound position.
 */
package com.allevo.roundtable.android.adapter;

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

/**
 * article适配器
 *
 */
public class NewsTabRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and read directly; getItemCount allows null, but binding requires a non-null list.
     */
    public List<HomeNewsBean> mData;
    protected Context context;

    public NewsTabRecycleAdapter(Context context, List<HomeNewsBean> data) {
        this.mData = data;
        this.context = context;
    }

    /**
     * Fills the likes label asynchronously for one item. A failed request leaves the label blank.
     */
    private void getGood(TextView textView, String dataId) {
        /*
         * 请求点赞个数
         */
        // The row may be reused before the answer comes: its label is cleared and tagged with the
        // item, and an answer for an item the row no longer shows is dropped.
        textView.setText("");
        textView.setTag(dataId);
        Commrequest.getGoodCount(context, dataId, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseBean, int ResCode) {
                // A reference comparison: only the same String instance set as the tag in this
                // bind matches, so any later bind of the row drops this answer.
                if (textView.getTag() != dataId) {
                    return;
                }
                // The response body is expected to hold a "resObject" object with a "count" field.
                JSONObject jsonObject = JSON.parseObject(baseBean.object);
                JSONObject resObject = jsonObject.getJSONObject("resObject");
                int count = resObject.getIntValue("count");
                // 0 shows nothing, 1 shows "1 like", and 12 shows "12 likes".
                if (count == 0) {
                    textView.setText("");
                } else if (count == 1) {
                    textView.setText(String.valueOf(count) + " like");
                } else {
                    textView.setText(String.valueOf(count) + " likes");
                }
            }

            @Override
            public void onFailure(BaseJsonBean baseBean, String errMsg) {
            }
        });
    }

    /**
     * adapter必须重写的方法
     **/
    @Override
    public int getItemCount() {
        // A null list counts as no items.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 把数据绑定到holder上
        ViewHolderOne holderOne = (ViewHolderOne) holder;
        HomeNewsBean bean = mData.get(position);
        // Each text field sets both GONE and VISIBLE because rows are reused; setting only one
        // state would keep a previous item's visibility.
        if (null == bean.title || bean.title.equals("")) {
            holderOne.news_title.setVisibility(View.GONE);
        } else {
            holderOne.news_title.setVisibility(View.VISIBLE);
            holderOne.news_title.setText(bean.title);
        }
        if (null == bean.description || bean.description.equals("")) {
            holderOne.news_desc.setVisibility(View.GONE);
        } else {
            holderOne.news_desc.setVisibility(View.VISIBLE);
            holderOne.news_desc.setText(bean.description);
        }
        if (null == bean.publishTime || bean.publishTime.equals("")) {
            holderOne.news_time.setVisibility(View.GONE);
        } else {
            holderOne.news_time.setVisibility(View.VISIBLE);
            // The publish time is shown upper-cased as stored, without reformatting.
            holderOne.news_time.setText(bean.publishTime.toUpperCase());
        }
        if (null == bean.subjectName || bean.subjectName.equals("")) {
            holderOne.news_tag.setVisibility(View.GONE);
        } else {
            holderOne.news_tag.setVisibility(View.VISIBLE);
            holderOne.news_tag.setText(bean.subjectName);
        }
        // 点赞数
        getGood(holderOne.news_likes, bean.dataId);
        // bigTitleImage 优先 titleImage
        DeviceConfig.reinstallScreenSize(context);
        int pixel = (int) context.getResources().getDimension(R.dimen.padding_medium);
        // Example: a screen 1080 px wide and a 32 px padding give 1080 − 64 = 1016 px, and a
        // height of 1016 × 9 / 16 = 571 px by integer division.
        int devWidth = DeviceConfig.getDeviceWidth() - pixel * 2;
        // 长宽
        ViewGroup.LayoutParams para;
        // The image view's existing layout params are edited and set back, so its layout must
        // already give it params.
        para = holderOne.news_image.getLayoutParams();
        para.height = devWidth * 9 / 16; // 宽 : 高 = 16 : 9
        para.width = devWidth;
        holderOne.news_image.setLayoutParams(para);
        if (null == bean.bigTitleImage || bean.bigTitleImage.equals("")) {
            if (null == bean.titleImage || bean.titleImage.equals("")) {
                holderOne.news_image.setImageResource(R.mipmap.news_big_default);
            } else {
                // The image field holds a path, which checkSeparator prepares before it is joined
                // to the fixed host.
                String image = "https://www.newsportal.example/" + StringUrlUtil.checkSeparator(bean.titleImage);
                GlideApp.with(context)
                        .load(image)
                        .placeholder(R.mipmap.news_big_default)
                        .error(R.mipmap.news_big_default)
                        .centerCrop()
                        .dontAnimate()
                        .into(holderOne.news_image);
            }
        } else {
            String image = "https://www.newsportal.example/" + StringUrlUtil.checkSeparator(bean.bigTitleImage);
            GlideApp.with(context)
                    .load(image)
                    .placeholder(R.mipmap.news_big_default)
                    .error(R.mipmap.news_big_default)
                    .centerCrop()
                    .dontAnimate()
                    .into(holderOne.news_image);
        }
        // Listeners are set again on every bind, so a reused row opens its current item, not the
        // one it showed before.
        onItemEventClick(holderOne, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_news_item, parent, false);
        RecyclerView.ViewHolder holder = new ViewHolderOne(view);
        return holder;
    }

    /**
     * item事件处理
     **/
    protected void onItemEventClick(RecyclerView.ViewHolder viewHolder, final int pos) {
        // The position is captured when the row is bound. The listener field is read at click
        // time, so setOnItemClickListener must be called before a click arrives.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.OnItemClick(view, pos);
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onItemClickListener.OnItemLongClick(view, pos);
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
    }

    /**
     * 定义和获取item事件回调
     **/
    protected OnItemClickListener onItemClickListener;
    /**
     * Callback for row taps; pos is the adapter position at bind time.
     */
    public interface OnItemClickListener {
        void OnItemClick(View view, int pos);
        void OnItemLongClick(View view, int pos);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * RecyclerView的ViewHolder
     * 继承自 RecyclerView.ViewHolder
     **/
    class ViewHolderOne extends RecyclerView.ViewHolder {
        private ImageView news_image;
        private TextView news_tag;
        private TextView news_title;
        private TextView news_desc;
        private TextView news_time;
        private TextView news_likes;

        /**
         * home_news_item must contain all six ids; the binding code uses each of them without a
         * null check.
         */
        public ViewHolderOne(View view) {
            super(view);
            // findViewById初始化自己定义的控件
            news_image = (ImageView) view.findViewById(R.id.news_image);
            news_tag = (TextView) view.findViewById(R.id.news_tag);
            news_title = (TextView) view.findViewById(R.id.news_title);
            news_desc = (TextView) view.findViewById(R.id.news_desc);
            news_time = (TextView) view.findViewById(R.id.news_time);
            news_likes = (TextView) view.findViewById(R.id.news_likes);
        }
    }

}
