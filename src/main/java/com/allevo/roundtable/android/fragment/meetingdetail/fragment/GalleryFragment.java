/*
 * Loads a meeting's photo gallery from the server into a grid, with progress, retry and no-data
 * layouts around it. onCreateView inflates the view, initView builds the grid and retry button,
 * then getGalleryData posts the meeting id from the hosting RTMeetingDetailActivity. A successful
 * reply's body is handed to mHandler, which fills galleryBeanList, shared with the grid adapter,
 * and a parallel photoImageList, then refreshes the grid. A tap sends photoImageList and the
 * tapped index to GalleryPhotoDetailActivity. The host must be RTMeetingDetailActivity because
 * getGalleryData casts to it.
 */
package com.allevo.roundtable.android.fragment.meetingdetail.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.activity.GalleryPhotoDetailActivity;
import com.allevo.roundtable.android.fragment.meetingdetail.RTMeetingDetailActivity;
import com.allevo.roundtable.android.fragment.meetingdetail.adapter.HomeGalleryGridAdapter;
import com.allevo.roundtable.android.modelbean.BaiduResponse;
import com.allevo.roundtable.android.modelbean.GalleryBean;
import com.allevo.roundtable.android.modelbean.PublicRequestResultBean;
import com.allevo.roundtable.android.view.photoview.PhotoImageBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class GalleryFragment extends Fragment {
	public Context context;
	private View view;
	private String mTitle ;
	private GridView gridview;
	private HomeGalleryGridAdapter adapter;
	private int mType = 0;
	/**
	 * Parallel to galleryBeanList: entry i describes the same image, with id set to the text of i.
	 */
	private List<PhotoImageBean> photoImageList = new ArrayList<PhotoImageBean>();
	/**
	 * The adapter holds this same list instance, so changes here show in the grid after
	 * notifyDataSetChanged.
	 */
	private List<GalleryBean> galleryBeanList = new ArrayList<GalleryBean>();
	private ProgressBar load_progress;
	private LinearLayout load_result;
	private ImageView result_img;
	private TextView result_net_text;
	private TextView refresh_bt;
	private LinearLayout nodata_layout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent the root's layout_ attributes are not applied.
		view = inflater.inflate(R.layout.meeting_gallery_fragment, null);
		initView();
		// initView must come first because the request callbacks change views it looks up.
		getGalleryData();
		return view;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Hides progress, retry and no-data first, so an empty imageList then shows only the
			// no-data layout.
			setLoadResultVisible(true);
			// msg.obj must be the reply body as a JSON string.
			JSONObject job = JSON.parseObject((String) msg.obj);

			// A reply without an imageList key leaves both lists as they were and only refreshes
			// the adapter.
			if (job.getJSONArray("imageList") != null) {
				JSONArray jsonA = job.getJSONArray("imageList");
				// A new reply (e.g. for a recreated view) replaces what an earlier one added.
				galleryBeanList.clear();
				photoImageList.clear();

				if (jsonA.size() > 0) {
					for (int i = 0; i < jsonA.size(); i++) {
						// Each element is re-serialized and parsed into GalleryBean so its fields
						// map by name.
						String str = jsonA.getJSONObject(i).toJSONString();
						GalleryBean bean = JSON.parseObject(str, GalleryBean.class);
						GalleryFragment.this.galleryBeanList.add(bean);
						
						PhotoImageBean pb=new PhotoImageBean();
						// For example, the third image gets id "2".
						pb.setId(String.valueOf(i));
						pb.setTitle(bean.getTitle());
						pb.setDescription(bean.getLeadTitle());
						pb.setUrl(bean.getImageUrl());
						GalleryFragment.this.photoImageList.add(pb);
					}
				} else {
					// With zero images the grid is hidden and the no-data layout is shown in its
					// place.
					gridview.setVisibility(View.GONE);
					setNoDataView();
				}
			}
			adapter.notifyDataSetChanged();
		}
	};

	private void getGalleryData() {
		RTMeetingDetailActivity activity = (RTMeetingDetailActivity) getActivity();
		String url = "https://www.conference.example/f/rt/meeting/meetingGallery";

		org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);
		// Page 1 with a size of 100 asks for at most 100 images in one call.
		params.addBodyParameter("meetingId", activity.getRtb().getId());
		params.addBodyParameter("pageNo", "1");
		params.addBodyParameter("pageSize", "100");

		// The xUtils post runs asynchronously; its callbacks decide which of the result layouts
		// replaces the progress bar.
		org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {
			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cancelled) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Any request failure shows the retry layout.
				setLoadResultVisible(false);
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(List<BaiduResponse> result) {
				// Only the first response element is read, and the body is passed on only when
				// errorCode is "1"; any other code shows the retry layout, as onError does.
				if (result.get(0) != null) {
					// The element's toString() is taken as the JSON reply text.
					String returnJson = result.get(0).toString();
					System.out.println("获取返回来的数据......" + returnJson);
					// A blank reply changes nothing, so the progress layout stays visible.
					if (returnJson != null && !"".equals(returnJson.trim())) {
						PublicRequestResultBean returnBean = JSON.parseObject(returnJson, PublicRequestResultBean.class);
						if (returnBean.getErrorCode() != null
								&& returnBean.getErrorCode().equals("1")) {
							Message msg = new Message();
							msg.obj = returnBean.getBody();
							mHandler.sendMessage(msg);
						} else {
							setLoadResultVisible(false);
						}
					}
				}

			}
		});

	}
	

	public void setType(int type) {
		this.mType = type;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	private void initView() {
		gridview = (GridView) view.findViewById(R.id.gridview);
		adapter = new HomeGalleryGridAdapter(getActivity(), galleryBeanList);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(itemListener);
		
		nodata_layout=(LinearLayout)view.findViewById(R.id.nodata_layout);
		load_progress=(ProgressBar)view.findViewById(R.id.load_progress);
		load_result=(LinearLayout)view.findViewById(R.id.load_result);
		result_img=(ImageView)view.findViewById(R.id.result_img);
		result_net_text=(TextView)view.findViewById(R.id.result_net_text);
		refresh_bt=(TextView)view.findViewById(R.id.refresh_bt);
		// Retry shows the progress layout again before re-requesting, so the screen matches the
		// pending call.
		refresh_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setRefreshView();
				getGalleryData();
			}
		});
		
	}
	
	/**
	 * 设置加载后的结果布局显示并处理相关业务
	 * @param isSuccess 加载数据是否成功,true:加载成功,false:加载失败
	 * */
	private void setLoadResultVisible(boolean isSuccess){
		// Both branches hide progress and no-data; they differ only in whether the retry layout
		// shows.
		if(isSuccess){
			load_progress.setVisibility(View.GONE);
			load_result.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.GONE);
		}else{
			load_progress.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.GONE);
			load_result.setVisibility(View.VISIBLE);
		}
	}
	
	/**重新加载数据时加载进度布局的设置*/
	private void setRefreshView(){
		load_progress.setVisibility(View.VISIBLE);
		load_result.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}
	

	/**
	 * 设置无数据时的加载布局
	 * */
	private void setNoDataView(){
		load_progress.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.VISIBLE);
		load_result.setVisibility(View.GONE);
	}

	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
			// The photo list passes as Serializable, so it is a concrete list type such as
			// ArrayList.
			Intent intent = new Intent(getActivity(), GalleryPhotoDetailActivity.class);
			// The whole photo list is sent with the tapped index, where the pager opens.
			intent.putExtra("gallery", (Serializable) photoImageList);
			intent.putExtra("position", index);
			getActivity().startActivity(intent);
		}
	};
}
