/*
 * RecyclerView adapter that shows a list of image URL strings, one image per row. Each URL goes
 * through StringUrlUtil.checkReplaceImageUrl before Glide loads it centre-cropped. The big mipmap
 * shows while loading and on failure.
 */
package com.allevo.roundtable.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.allevo.roundtable.R;
import com.allevo.roundtable.android.application.GlideApp;
import com.allevo.roundtable.android.utils.StringUrlUtil;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> mData;
    private Context context;

    /**
     * 构造方法
     **/
    public GalleryAdapter(Context context, List<String> data) {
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //把数据绑定到holder上
        if (holder instanceof ViewHolderA) {
            GlideApp.with(context)
                    .load(StringUrlUtil.checkReplaceImageUrl(mData.get(position)))
                    .placeholder(R.mipmap.big)
                    .error(R.mipmap.big)
                    .centerCrop()
                    .dontAnimate()
                    .into(((ViewHolderA) holder).gallery_image);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only so the row's layout params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.gallery_item, parent, false);
        RecyclerView.ViewHolder holder = new ViewHolderA(view);
        return holder;
    }

    /**
     * RecyclerView的ViewHolder
     **/
    class ViewHolderA extends RecyclerView.ViewHolder {
        public ImageView gallery_image;

        public ViewHolderA(View itemView) {
            super(itemView);
            // The row layout must contain gallery_image, or binding fails on a null view.
            gallery_image = (ImageView) itemView.findViewById(R.id.gallery_image);
        }
    }
}
