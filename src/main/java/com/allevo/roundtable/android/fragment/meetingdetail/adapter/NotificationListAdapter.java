/*
 * Shows a list of NotificationBean items as rows of date, title and content. getView inflates
 * notification_item only when no row is offered for reuse, caches its three TextViews in a
 * ViewHolder kept as the row's tag, then fills them from the bean at that position. setList only
 * swaps the reference, so the rows change only once notifyDataSetChanged is called on the adapter.
 */
package com.allevo.roundtable.android.fragment.meetingdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allevo.roundtable.R;
import com.allevo.roundtable.android.modelbean.NotificationBean;

import java.util.List;

public class NotificationListAdapter extends BaseAdapter {
	private Context context;
	private List<NotificationBean> list;
	private LayoutInflater inflater;
	private int type = 0;
	private int menuType = 0;

	public List<NotificationBean> getList() {
		return list;
	}

	public void setList(List<NotificationBean> list) {
		this.list = list;
	}

	public NotificationListAdapter(Context context, List<NotificationBean> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	public NotificationListAdapter(Context context, List<NotificationBean> list,
			int type) {
		this.context = context;
		this.list = list;
		this.menuType = type;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already carries its holder in the tag, so the findViewById lookups run
		// once per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.notification_item, parent,	false);
			holder.noti_date = (TextView) convertView.findViewById(R.id.noti_date);
			holder.noti_title = (TextView) convertView.findViewById(R.id.noti_title);
			holder.noti_content = (TextView) convertView.findViewById(R.id.noti_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		NotificationBean bean = list.get(position);
		holder.noti_date.setText(bean.getDate());
		String title="";
		// getTitle and getContent must return non-null, since equals is called on their results;
		// an empty string ends up as "" either way.
		if(!bean.getTitle().equals("")){
			title=bean.getTitle();
		}
		holder.noti_title.setText(title);
		
		String content="";
		if(!bean.getContent().equals("")){
			content=bean.getContent();
		}
		holder.noti_content.setText(content);
		
		return convertView;
	}

	private class ViewHolder {
		public TextView noti_date;
		public TextView noti_title;
		public TextView noti_content;
	}
}
