/*
 * Binds SpeakerBean items into a RecyclerView of speaker_item cards with an image, a plain-text
 * name, and position and company rendered as HTML. onCreateViewHolder inflates a card and the
 * ViewHolder caches its four views. onBindViewHolder fills them and calls onItemEventClick, which
 * sets a click handler forwarding the view and bound position to the listener stored by
 * setOnItemClickListener.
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

import androidx.recyclerview.widget.RecyclerView;

import com.allevo.roundtable.R;
import com.allevo.roundtable.android.application.GlideApp;
import com.allevo.roundtable.android.modelbean.SpeakerBean;
import com.allevo.roundtable.android.utils.StringUrlUtil;

import java.util.List;

public class SpeakerAdapter extends RecyclerView.Adapter<SpeakerAdapter.ViewHolder>{
	private Context context;
	private List<SpeakerBean> mData;
	
	public SpeakerAdapter(Context context, List<SpeakerBean> data) {
		this.mData = data;
		this.context = context;
	}



	@Override
	public int getItemCount() {
		// mData must be non-null, as size() is called on it directly.
		return mData.size();
	}

	
	/**
	 * Each bind replaces the card's click handler, so a recycled card always reports the last
	 * position bound to it.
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
	public void onBindViewHolder(ViewHolder viewholder, int position) {
		SpeakerBean bean = mData.get(position);
		// The name is set as plain text; only position and company go through Html.fromHtml.
		viewholder.speaker_name.setText(bean.getName());
		// FROM_HTML_MODE_LEGACY needs API 24 (N); the else branch repeats the same steps with the
		// single-argument fromHtml.
		if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
			  String content="";
			  // getPosition and getCompany must be non-null because equals is called on them;
			  // empty text renders as an empty line.
			  if(!bean.getPosition().equals("")){
				  content=bean.getPosition();
			  }
			  viewholder.speaker_position.setText(Html.fromHtml(content,Html.FROM_HTML_MODE_LEGACY));
			  
			  String content2="";
			  if(!bean.getCompany().equals("")){
				  content2=bean.getCompany();
			  }
			  viewholder.speaker_company.setText(Html.fromHtml(content2,Html.FROM_HTML_MODE_LEGACY));
			  
		 } else {
			 String content="";
			 if(!bean.getPosition().equals("")){
				  content=bean.getPosition();
			  }
			 viewholder.speaker_position.setText(Html.fromHtml(content));
			 
			 String content2="";
			 if(!bean.getCompany().equals("")){
				  content2=bean.getCompany();
			  }
			 viewholder.speaker_company.setText(Html.fromHtml(content2));
		 }
		
		String post = bean.getImage();
		// Glide loads the URL returned by StringUrlUtil.checkReplaceImageUrl, centre-cropped, with
		// the speaker mipmap as placeholder.
		GlideApp.with(context).load(StringUrlUtil.checkReplaceImageUrl(post)).centerCrop().placeholder(R.mipmap.speaker).into(viewholder.speaker_image);
		onItemEventClick(viewholder,position);
	}



	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		 // Inflated with parent but not attached, so RecyclerView can add it itself and the
		 // parent's layout params still apply.
		 View view = LayoutInflater.from(context).inflate(R.layout.speaker_item, parent, false);
	     return new ViewHolder(view);
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		public  ImageView speaker_image;
		public  TextView speaker_name;
		public  TextView speaker_position;
		public  TextView speaker_company;
		
		public ViewHolder(View view) {
            super(view);
            speaker_image=(ImageView) view.findViewById(R.id.speaker_image);
            speaker_name=(TextView) view.findViewById(R.id.speaker_name);
            speaker_position=(TextView) view.findViewById(R.id.speaker_position);
            speaker_company=(TextView) view.findViewById(R.id.speaker_company);
        }
	}
	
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
