/*
 * Lets the user enter a keyword, posts it to the meeting search endpoint and lists the returned
 * meetings in a RecyclerView. initView wires the views and listeners. A keyboard search action or
 * the retry button calls requestSearchData, whose xUtils callback parses the reply with fastjson
 * and passes its "body" object to mNewHandler as a what=1 message. The handler refills searchList,
 * the list given to SearchAdapter, and chooses which status view stays visible. searchInputKey is
 * shared by the text watcher, the search action and the retry button, so a retry resends the last
 * non-empty key.
 */
package com.allevo.roundtable.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.Base.BaseAppActivity;
import com.allevo.roundtable.android.adapter.SearchAdapter;
import com.allevo.roundtable.android.modelbean.BaiduResponse;
import com.allevo.roundtable.android.modelbean.RTMeetingBean;
import com.allevo.roundtable.android.utils.ClearEditText;
import com.allevo.roundtable.android.utils.StringUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/** Description .搜索大会列表页面 */
public class SearchMeetingActivity extends BaseAppActivity implements View.OnClickListener {
  private TextView cancel;
  private ClearEditText search_edt;
  private RecyclerView recyclerview;
  private LinearLayout nodata_layout, load_result;
  private ProgressBar load_progress;
  private SmartRefreshLayout refreshLayout; // 刷新view
  private SearchAdapter mAdapter;
  /**
   * Handed to SearchAdapter once in initView; the handler clears and refills this same list, then
   * calls notifyDataSetChanged, so the adapter's list object is never replaced.
   */
  private List<RTMeetingBean> searchList = new ArrayList<>();
  private RecyclerView lv_show;
  private ImageView result_img;
  private TextView result_net_text;
  private TextView refresh_bt; // 网络刷新


  private void initView() {
    cancel = (TextView) this.findViewById(R.id.cancel);
    cancel.setOnClickListener(this);
    search_edt = (ClearEditText) this.findViewById(R.id.search_edt);
    recyclerview = (RecyclerView) this.findViewById(R.id.recyclerview);
    refreshLayout = (SmartRefreshLayout) this.findViewById(R.id.refreshLayout);

    recyclerview.setLayoutManager(new LinearLayoutManager(this));
    mAdapter = new SearchAdapter(this, searchList);
    recyclerview.setAdapter(mAdapter);

    // Both gestures are off, so results are never paged: each search asks for one page of up to
    // 100 meetings (see requestSearchData).
    refreshLayout.setEnableRefresh(false);
    refreshLayout.setEnableLoadMore(false);
    refreshLayout.setEnableAutoLoadMore(false);

    // 设置下拉刷新监听器
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {

      }
    });

    // 设置上拉加载监听器
    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

      }
    });

    nodata_layout = (LinearLayout) this.findViewById(R.id.nodata_layout);

    load_progress = (ProgressBar) this.findViewById(R.id.load_progress);
    load_progress.setVisibility(View.GONE);
    load_result = (LinearLayout) this.findViewById(R.id.load_result);
    load_result.setVisibility(View.GONE);
    result_img = (ImageView) this.findViewById(R.id.result_img);
    result_net_text = (TextView) this.findViewById(R.id.result_net_text);
    refresh_bt = (TextView) this.findViewById(R.id.refresh_bt);

    // A retry shows only the progress bar again, then resends whatever searchInputKey currently
    // holds.
    refresh_bt.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        setRefreshView();
        requestSearchData(searchInputKey);
      }
    });

    search_edt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    search_edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

          @Override
          public boolean onEditorAction(
              TextView v, int actionId, KeyEvent event) {
            // Soft keyboards report IME_ACTION_SEARCH with a null event, and hardware Enter sends
            // an event with no search action, so both cases are checked and the null test guards
            // getKeyCode.
            if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                || ((event != null)
                    && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
              if (StringUtils.isEmpty(search_edt.getText().toString())) {
                Toast.makeText(SearchMeetingActivity.this, "搜索内容 不能为空", Toast.LENGTH_SHORT).show();
              } else {
                // The key is trimmed before sending, so "  expo " is posted as "expo".
                searchInputKey = search_edt.getText().toString().trim();
                requestSearchData(searchInputKey);
              }
              // 点击搜索要做的操作
              return true;
            }
            // Returning true in both branches above consumes the search action, even when only the
            // empty-input toast is shown.
            return false;
          }
        });

    search_edt.addTextChangedListener(new TextWatcher() {
          @Override
          public void onTextChanged(CharSequence s, int start, int befor, int count) {
            // Tracks the typed text so the retry button resends it; typing never starts a search
            // itself. A length of 0 skips the update, so clearing the field keeps the previous
            // key, e.g. type "expo", delete it, and retry still sends "expo".
            if (s.length() > 0) {
              if (!searchInputKey.equals(s.toString().trim())) {
                searchInputKey = s.toString().trim();
              }
            }
          }

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void afterTextChanged(Editable s) {}
        });
  }

  /**
   * Must start non-null because the text watcher calls equals on it; it stays empty until the
   * first non-empty edit or search.
   */
  private String searchInputKey = "";

  /**
   * Shows the progress bar, then posts the keyword with pageNo 1 and pageSize 100 as form body
   * fields.
   */
  private void requestSearchData(final String searchKey) {
    load_progress.setVisibility(View.VISIBLE);
    RequestParams params =
        new RequestParams("https://www.cdroundtable.com/f/rt/meeting/searchMeeting");
    params.addBodyParameter("keyword", searchKey);
    params.addBodyParameter("pageNo", "1");
    params.addBodyParameter("pageSize", "100");

    x.http().post(params, new Callback.CommonCallback<List<BaiduResponse>>() {

          @Override
          public void onSuccess(List<BaiduResponse> responses) {
            // Only the first response element is read. If "success" is false, the retry view shows
            // as for a failed request.
            if (responses.get(0) != null) {
              String result = responses.get(0).toString();
              System.out.println("获取返回来的数据......" + result);
              JSONObject mJsonObject = JSON.parseObject(result.toString());
              // Only a true "success" flag leads on; the body object is posted to mNewHandler as
              // what=1 rather than rendered in this callback.
              if (mJsonObject.getBoolean("success")) {
                JSONObject mo = mJsonObject.getJSONObject("body");

                Message msg = new Message();
                msg.what = 1;
                msg.obj = mo;
                mNewHandler.sendMessage(msg);
              } else {
                setLoadResultVisible(false);
              }
            }
          }

          @Override
          public void onError(Throwable arg0, boolean arg1) {
            // A network or HTTP failure gets the same retry view as a reply with "success" false;
            // the exception's code, message and result are read into locals only.
            setLoadResultVisible(false);
            if (arg0 instanceof HttpException) {
              HttpException ex = (HttpException) arg0;
              int errorCode = ex.getCode();
              String errorMsg = ex.getMessage();
              String result = ex.getResult();
            }
          }

          @Override
          public void onFinished() {}

          @Override
          public void onCancelled(Callback.CancelledException arg0) {}
        });
  }

  /**
   * Handles only what=1, which carries the reply's "body" JSONObject; any other code is ignored.
   */
  private Handler mNewHandler =
      new Handler() {
        @Override
        public void dispatchMessage(android.os.Message msg) {
          switch (msg.what) {
            case 1:
              // First hides all three status views so the results list shows; the empty branch
              // below then turns the no-data view back on.
              setLoadResultVisible(true);
              JSONObject mJSONObject = (JSONObject) msg.obj;
              // Each array element is re-serialised and parsed into an RTMeetingBean, so an array
              // of 3 meetings gives 3 rows. An empty array still clears searchList and still
              // reaches the final notifyDataSetChanged, so old rows vanish behind the no-data
              // view.
              JSONArray gw_array = mJSONObject.getJSONArray("meetingList");
              searchList.clear();
              if (gw_array.size() > 0) {
                for (int i = 0; i < gw_array.size(); i++) {
                  JSONObject new_mo = (JSONObject) gw_array.get(i);
                  RTMeetingBean rtmb = JSON.parseObject(new_mo.toJSONString(), RTMeetingBean.class);
                  searchList.add(rtmb);
                }
                mAdapter.notifyDataSetChanged();
              } else {
                // 暂无数据
                setNoDataView();
              }
              mAdapter.notifyDataSetChanged();
              break;

            default:
              break;
          }
        };
      };

  /**
   * The progress bar is hidden either way; true also hides the retry and no-data views, while
   * false shows the retry view.
   */
  private void setLoadResultVisible(boolean hasdata) {
    if (hasdata) {
      load_progress.setVisibility(View.GONE);
      load_result.setVisibility(View.GONE);
      nodata_layout.setVisibility(View.GONE);
    } else {
      load_progress.setVisibility(View.GONE);
      nodata_layout.setVisibility(View.GONE);
      load_result.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Used when the reply succeeded but meetingList was empty.
   */
  private void setNoDataView () {
    load_progress.setVisibility(View.GONE);
    nodata_layout.setVisibility(View.VISIBLE);
    load_result.setVisibility(View.GONE);
  }

  /**
   * The state a retry starts from: only the progress bar shows until the reply arrives.
   */
  private void setRefreshView () {
    load_progress.setVisibility(View.VISIBLE);
    load_result.setVisibility(View.GONE);
    nodata_layout.setVisibility(View.GONE);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.search_meeting_activity_new);
    // The layout must be set first, since initView finds every view in it.
    initView();
  }

  @Override
  public void onClick(View v) {
    // Only the cancel view is registered with this listener, so that is the only id handled.
    switch (v.getId()) {
      case R.id.cancel:
        finish();
        break;
    }
  }
}
