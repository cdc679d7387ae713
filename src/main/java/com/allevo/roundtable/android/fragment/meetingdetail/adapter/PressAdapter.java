/*
 * Binds PressBean items into a RecyclerView of press_item cards showing HTML-rendered title and
 * content, a date and an image loaded through Glide. onCreateViewHolder inflates the card and its
 * ViewHolder looks up the four views once. onBindViewHolder fills them for a position and then
 * calls onItemEventClick, which attaches a click handler that passes the tapped view and bound
 * position to the listener stored by setOnItemClickListener.
 */
package com.allevo.roundtable.android.fragment.meetingdetail.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allevo.roundtable.R;
import com.allevo.roundtable.android.application.GlideApp;
import com.allevo.roundtable.android.modelbean.PressBean;
import com.allevo.roundtable.android.utils.StringUrlUtil;

import java.util.List;

public class PressAdapter extends RecyclerView.Adapter<PressAdapter.ViewHolder> {
	private Context context;

	private List<PressBean> list;
	public List<PressBean> getList() {
		return list;
	}

	public void setList(List<PressBean> list) {
		this.list = list;
	}

	public PressAdapter(Context context, List<PressBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		// list must be non-null here, as size() is called on it directly.
		return list.size();
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
		View view = LayoutInflater.from(context).inflate(R.layout.press_item, parent, false);
		return new ViewHolder(view);
	}
	
	
	/**
	 * Runs on every bind; the new listener replaces the old one, so a recycled card reports the
	 * position it was most recently bound to.
	 */
	protected void onItemEventClick(RecyclerView.ViewHolder viewHolder, final int position)
    {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        onItemClickListener.OnItemClick(v,position);
                    }
                }
        );

      
    }

	@Override
	public void onBindViewHolder(@NonNull ViewHolder viewholder, final int position) {
		PressBean bean=list.get(position);
		// The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists only from API 24 (N); older
		// devices use the single-argument form.
		if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
			viewholder.press_title.setText(Html.fromHtml(bean.getTitle(),Html.FROM_HTML_MODE_LEGACY));
			viewholder.press_content.setText(Html.fromHtml(bean.getContent(),Html.FROM_HTML_MODE_LEGACY));
		 } else {
			viewholder.press_title.setText(Html.fromHtml(bean.getTitle()));
			viewholder.press_content.setText(Html.fromHtml(bean.getContent()));
		 }
		String data="";
		// getDate must be non-null because equals is called on it.
		if(!bean.getDate().equals("")){
			data=bean.getDate();
		}
		viewholder.press_data.setText(data);
		String post = bean.getImage();
		// The image string goes through StringUrlUtil.checkReplaceImageUrl before Glide loads it
		// centre-cropped, and the small mipmap shows until the image arrives.
		GlideApp.with(context).load(StringUrlUtil.checkReplaceImageUrl(post)).centerCrop().placeholder(R.mipmap.small).into(viewholder.press_image);
		onItemEventClick(viewholder,position);
	}

	
	class ViewHolder extends RecyclerView.ViewHolder {
		 public  TextView press_content;
		 public  TextView press_title;
		 public  TextView press_data;
		 public ImageView  press_image;
		 
		 public ViewHolder(View view) {
			 super(view);
			 press_content=(TextView) view.findViewById(R.id.press_content);
			 press_title=(TextView) view.findViewById(R.id.press_title);
			 press_data=(TextView) view.findViewById(R.id.press_data);
			 press_image=(ImageView) view.findViewById(R.id.press_image);
		 }
	}
	
	 /**
	  * Set through setOnItemClickListener and called directly by each card's click handler.
	  */
	 protected OnItemClickListener onItemClickListener;
		
	  public interface OnItemClickListener
	    {      
	        void OnItemClick(View view , int position);
	    }
	  
	  public void setOnItemClickListener(OnItemClickListener onItemClickListener)
	    {
	        this.onItemClickListener = onItemClickListener;
	    }

}
