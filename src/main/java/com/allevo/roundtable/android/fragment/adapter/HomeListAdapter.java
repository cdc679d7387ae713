/*
 * Binds a list of meeting beans to timeline rows for an AdapterView. getView inflates or recycles
 * a row and caches its views in a ViewHolder tag. It then fills title and location from HTML,
 * picks date colors and tag images from the bean's type code, and hides the timeline line above
 * the first row and below the last. On every bind it also resizes the image view from the device
 * width and loads the picture through Glide. getCount allows a null list, but the other accessors
 * assume one is set.
 */
package com.allevo.roundtable.android.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.allevo.roundtable.android.modelbean.RTMeetingBean;
import com.allevo.roundtable.android.utils.DeviceConfig;
import com.allevo.roundtable.android.utils.StringUrlUtil;

import java.util.List;

public class HomeListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;

	/**
	 * The adapter keeps the caller's list reference rather than a copy, so changes the caller
	 * makes to that list show up on the next bind.
	 */
	private List<RTMeetingBean> list;

	private String title = null;
	private boolean isOpinion = false;
	private boolean isEditorPick = false;
	private int type = 0;
	private int menuType = 0;
	
	private Context context;

	public HomeListAdapter(Context context , List<RTMeetingBean> list) {
		super();
		this.context = context ;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public HomeListAdapter(Context context , List<RTMeetingBean> list,int menuType) {
		super();
		this.context = context ;
		this.list = list;
		this.menuType = menuType;
		inflater = LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
		// A null list counts as empty. getItem and getView have no such check and rely on a zero
		// count to keep them from being called.
		return list == null ? 0 : list.size();
	}

	public List<RTMeetingBean> getList() {
		return list;
	}

	/**
	 * Only swaps the reference and does not call notifyDataSetChanged, so the rows on screen stay
	 * as they are until that is called.
	 */
	public void setList(List<RTMeetingBean> list) {
		this.list = list;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids do not follow an item when the list changes.
		return position;
	}

	/**
	 * The suppression covers the single-argument Html.fromHtml used below Android N.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A null convertView means no recycled row is available. The row is inflated, its views
		// are looked up once and stored in the tag, so later binds of that row skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing parent with attachToRoot false applies the parent's layout params without
			// adding the row, which the AdapterView adds itself.
			convertView = inflater.inflate(R.layout.main_meeting, parent, false);
			holder.meeting_circle = (ImageView) convertView.findViewById(
					R.id.meeting_circle);
			holder.head_line = (TextView) convertView.findViewById(
					R.id.head_line);
			holder.foot_line = (TextView) convertView.findViewById(
					R.id.foot_line);
			holder.meeting_title = (TextView) convertView.findViewById(
					R.id.meeting_title);
			holder.meeting_date = (TextView) convertView.findViewById(
					R.id.meeting_date);
			holder.meeting_date_year = (TextView) convertView.findViewById(
					R.id.meeting_date_year);
			holder.meeting_location = (TextView) convertView.findViewById(
					R.id.meeting_location);
			holder.meeting_image = (ImageView) convertView.findViewById(
					R.id.meeting_image);
			holder.meeting_type = (ImageView) convertView.findViewById(
					R.id.meeting_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RTMeetingBean bean = list.get(position);
		String date = bean.getDate();

		// The three position branches differ only in which timeline lines show. A one-item list
		// takes this first branch, so its lower line stays visible.
		if (position == 0){  //设置顶部item时间线

			holder.head_line.setVisibility(View.INVISIBLE);
			holder.foot_line.setVisibility(View.VISIBLE);

			// From Android N the flag form of fromHtml is used, and older versions fall back to
			// the single-argument form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				holder.meeting_title.setText(Html.fromHtml(bean.getTitle(), Html.FROM_HTML_MODE_LEGACY));
				holder.meeting_location.setText(Html.fromHtml(bean.getLocation(), Html.FROM_HTML_MODE_LEGACY));
			} else {
				holder.meeting_title.setText(Html.fromHtml(bean.getTitle()));
				holder.meeting_location.setText(Html.fromHtml(bean.getLocation()));
			}

			// getType must not be null or equals throws. A type other than 1, 2 or 3 sets none of
			// the date, color or tag views, so a recycled row keeps what it last showed.
			if (bean.getType().equals("1")){  //已经结束的会议

				holder.meeting_date.setTextColor(Color.parseColor("#707070"));
				holder.meeting_date_year.setTextColor(Color.parseColor("#707070"));

				// The last four characters go to the year view and the rest to the date view. For
				// a ten-character date, characters 0 to 5 show in meeting_date and 6 to 9 in
				// meeting_date_year. A date shorter than four characters throws
				// StringIndexOutOfBoundsException.
				holder.meeting_date.setText(date.substring(0,date.length() - 4));
				holder.meeting_date_year.setText(date.substring(date.length() - 4,date.length()));

				holder.meeting_circle.setImageResource(R.mipmap.home_meeting_item_negative_tag);

				// INVISIBLE keeps the tag's space, so the layout does not shift between ended and
				// active rows.
				holder.meeting_type.setVisibility(View.INVISIBLE);

			} else if (bean.getType().equals("2")){  //即将进行的会议

				// Upcoming and current rows share this date color and differ only in the circle
				// and tag images. The tag is made visible again because a recycled ended row may
				// have hidden it.
				holder.meeting_date.setTextColor(Color.parseColor("#195AA6"));
				holder.meeting_date_year.setTextColor(Color.parseColor("#195AA6"));

				holder.meeting_date.setText(date.substring(0,date.length() - 4));
				holder.meeting_date_year.setText(date.substring(date.length() - 4,date.length()));
				holder.meeting_circle.setImageResource(R.mipmap.home_meeting_item_active_tag);

				holder.meeting_type.setVisibility(View.VISIBLE);
				holder.meeting_type.setImageResource(R.mipmap.tab_upcoming);

			} else if (bean.getType().equals("3")){  //正在进行的会议

				holder.meeting_date.setTextColor(Color.parseColor("#195AA6"));
				holder.meeting_date_year.setTextColor(Color.parseColor("#195AA6"));

				holder.meeting_date.setText(date.substring(0,date.length() - 4));
				holder.meeting_date_year.setText(date.substring(date.length() - 4,date.length()));
				holder.meeting_circle.setImageResource(R.mipmap.meeting_current);

				holder.meeting_type.setVisibility(View.VISIBLE);
				holder.meeting_type.setImageResource(R.mipmap.tab_current);

			}

		} else if (position == list.size() - 1){  //设置底部item时间线

			// The last row shows the line above and hides the one below, so the timeline stops
			// here.
			holder.head_line.setVisibility(View.VISIBLE);
			holder.foot_line.setVisibility(View.INVISIBLE);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				holder.meeting_title.setText(Html.fromHtml(bean.getTitle(), Html.FROM_HTML_MODE_LEGACY));
				holder.meeting_location.setText(Html.fromHtml(bean.getLocation(), Html.FROM_HTML_MODE_LEGACY));
			} else {
				holder.meeting_title.setText(Html.fromHtml(bean.getTitle()));
				holder.meeting_location.setText(Html.fromHtml(bean.getLocation()));
			}

			if (bean.getType().equals("1")){

				holder.meeting_date.setTextColor(Color.parseColor("#707070"));
				holder.meeting_date_year.setTextColor(Color.parseColor("#707070"));

				holder.meeting_date.setText(date.substring(0,date.length() - 4));
				holder.meeting_date_year.setText(date.substring(date.length() - 4,date.length()));
				holder.meeting_circle.setImageResource(R.mipmap.home_meeting_item_negative_tag);

				holder.meeting_type.setVisibility(View.INVISIBLE);

			} else if (bean.getType().equals("2")){

				holder.meeting_date.setTextColor(Color.parseColor("#195AA6"));
				holder.meeting_date_year.setTextColor(Color.parseColor("#195AA6"));

				holder.meeting_date.setText(date.substring(0,date.length() - 4));
				holder.meeting_date_year.setText(date.substring(date.length() - 4,date.length()));
				holder.meeting_circle.setImageResource(R.mipmap.home_meeting_item_active_tag);

				holder.meeting_type.setVisibility(View.VISIBLE);
				holder.meeting_type.setImageResource(R.mipmap.tab_upcoming);

			} else if (bean.getType().equals("3")){

				holder.meeting_date.setTextColor(Color.parseColor("#195AA6"));
				holder.meeting_date_year.setTextColor(Color.parseColor("#195AA6"));

				holder.meeting_date.setText(date.substring(0,date.length() - 4));
				holder.meeting_date_year.setText(date.substring(date.length() - 4,date.length()));
				holder.meeting_circle.setImageResource(R.mipmap.meeting_current);

				holder.meeting_type.setVisibility(View.VISIBLE);
				holder.meeting_type.setImageResource(R.mipmap.tab_current);

			}

		} else {

			// Middle rows show both lines so the timeline runs through them.
			holder.head_line.setVisibility(View.VISIBLE);
			holder.foot_line.setVisibility(View.VISIBLE);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				holder.meeting_title.setText(Html.fromHtml(bean.getTitle(), Html.FROM_HTML_MODE_LEGACY));
				holder.meeting_location.setText(Html.fromHtml(bean.getLocation(), Html.FROM_HTML_MODE_LEGACY));
			} else {
				holder.meeting_title.setText(Html.fromHtml(bean.getTitle()));
				holder.meeting_location.setText(Html.fromHtml(bean.getLocation()));
			}

			if (bean.getType().equals("1")){

				holder.meeting_date.setTextColor(Color.parseColor("#707070"));
				holder.meeting_date_year.setTextColor(Color.parseColor("#707070"));

				holder.meeting_date.setText(date.substring(0,date.length() - 4));
				holder.meeting_date_year.setText(date.substring(date.length() - 4,date.length()));
				holder.meeting_circle.setImageResource(R.mipmap.home_meeting_item_negative_tag);

				holder.meeting_type.setVisibility(View.INVISIBLE);

			} else if (bean.getType().equals("2")){

				holder.meeting_date.setTextColor(Color.parseColor("#195AA6"));
				holder.meeting_date_year.setTextColor(Color.parseColor("#195AA6"));

				holder.meeting_date.setText(date.substring(0,date.length() - 4));
				holder.meeting_date_year.setText(date.substring(date.length() - 4,date.length()));
				holder.meeting_circle.setImageResource(R.mipmap.home_meeting_item_active_tag);

				holder.meeting_type.setVisibility(View.VISIBLE);
				holder.meeting_type.setImageResource(R.mipmap.tab_upcoming);

			} else if (bean.getType().equals("3")){

				holder.meeting_date.setTextColor(Color.parseColor("#195AA6"));
				holder.meeting_date_year.setTextColor(Color.parseColor("#195AA6"));

				holder.meeting_date.setText(date.substring(0,date.length() - 4));
				holder.meeting_date_year.setText(date.substring(date.length() - 4,date.length()));
				holder.meeting_circle.setImageResource(R.mipmap.meeting_current);

				holder.meeting_type.setVisibility(View.VISIBLE);
				holder.meeting_type.setImageResource(R.mipmap.tab_current);

			}

		}

		// reinstallScreenSize runs on every bind, and only after it does is the width read.
		DeviceConfig.reinstallScreenSize(context);

		int deviceWidth = DeviceConfig.getDeviceWidth();

		// getDimension returns a pixel value for the current density as a float, and the cast
		// drops its fraction.
		int magin_16 = (int) context.getResources().getDimension(R.dimen.padding_medium);
		deviceWidth = deviceWidth - magin_16;
		ViewGroup.LayoutParams laLayoutParams = holder.meeting_image.getLayoutParams();
		laLayoutParams.width = deviceWidth;
		// Height follows a fixed 177:100 width-to-height ratio using integer division. With a
		// 1080-pixel screen and a 32-pixel margin, the width is 1048 and the height is
		// 1048*100/177 = 592.
		laLayoutParams.height = deviceWidth*100/177;
		holder.meeting_image.setLayoutParams(laLayoutParams);

		//处理图片显示出来
		String image = bean.getImage();

		// The address goes through StringUrlUtil.checkReplaceImageUrl first. Glide shows the big
		// placeholder while loading, and centerCrop fills the resized view, cropping whatever does
		// not fit. Loading into a recycled view replaces any earlier request for it.
		GlideApp.with(context)
				.load(StringUrlUtil.checkReplaceImageUrl(image))
				.centerCrop()
                .placeholder(R.mipmap.big)
				.into(holder.meeting_image);
				
		return convertView;
	}

	/**
	 * Holds a row's views once they have been looked up, and each row keeps one instance in its
	 * tag.
	 */
	private class ViewHolder {
		public ImageView meeting_circle;
		public TextView head_line;
		public TextView foot_line;
		public TextView meeting_title;
		public TextView meeting_date;
		public TextView meeting_date_year;
		public TextView meeting_location;
		public ImageView meeting_image;
		public ImageView meeting_type;
	}


}
