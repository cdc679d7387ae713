/*
 * Shows one meeting as five swipeable pages under a tab strip, with back and share buttons above
 * them. onCreate sets the layout and then calls initView. initView reads the RTMeetingBean from
 * the intent extra "rtmb", publishes it through BaseApp, builds matching lists of titles and
 * fragments, and hands copies of them to MainPagerAdapter. Only after that does it bind the
 * MagicIndicator to the pager and wire the buttons. Results from share flows return through
 * onActivityResult and are passed on to ShareKt.
 */
package com.allevo.roundtable.android.fragment.meetingdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.Base.BaseAppActivity;
import com.allevo.roundtable.android.application.BaseApp;
import com.allevo.roundtable.android.application.GlideApp;
import com.allevo.roundtable.android.fragment.meetingdetail.adapter.MainPagerAdapter;
import com.allevo.roundtable.android.fragment.meetingdetail.fragment.ContactFragment;
import com.allevo.roundtable.android.fragment.meetingdetail.fragment.GalleryFragment;
import com.allevo.roundtable.android.fragment.meetingdetail.fragment.HomeFragment;
import com.allevo.roundtable.android.fragment.meetingdetail.fragment.PressFragmentNew;
import com.allevo.roundtable.android.fragment.meetingdetail.fragment.SpeakerFragmentNew;
import com.allevo.roundtable.android.modelbean.RTMeetingBean;
import com.allevo.roundtable.android.utils.NetWorkUtil;
import com.allevo.roundtable.android.utils.SPUtils;
import com.allevo.roundtable.android.utils.ToastUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import share.ShareDialog;
import share.ShareKt;

/**
 * The view fields stay null until initView runs its findViewById calls, so every method that uses
 * them must run after it.
 */
public class RTMeetingDetailActivity extends BaseAppActivity {
    private ViewPager mViewPager;
    private MainPagerAdapter mAdapter;
    /**
     * Holds the tab labels in page order: entry i labels the fragment at entry i of mFragments, so
     * both lists need the same length and order.
     */
    private ArrayList<String> tabNames = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ImageView iv_back, iv_share;
    private TextView iv_title;
    /**
     * Null when the launching intent carries no "rtmb" extra.
     */
    public RTMeetingBean rtb;// that meeting bean
    /**
     * The tab count and labels come from tabNames. This must run after mViewPager has its adapter,
     * because ViewPagerHelper.bind links the pager's scrolling and selection to the strip.
     */
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 for a null list, in which case the strip draws no titles.
                return tabNames == null ? 0 : tabNames.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT makes the underline as wide as the title text rather than the
                // whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#195AA6"));
                // The line thickness comes from a dimen resource, so it scales with screen
                // density.
                indicator.setLineHeight(getResources().getDimension(R.dimen.indicator_h));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplerPagerTitleView = new SimplePagerTitleView(context);
                simplerPagerTitleView.setText(tabNames.get(index));
                simplerPagerTitleView.setNormalColor(Color.parseColor("#262b2e"));
                // Uses the same color as the indicator line, so the selected title matches its
                // underline.
                simplerPagerTitleView.setSelectedColor(Color.parseColor("#195AA6"));
                simplerPagerTitleView.setTextSize(17);
                simplerPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting the page is enough, because the bound indicator follows the
                        // pager's selection.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplerPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }
    /**
     * Call only after initView has found iv_back and iv_share; before that both are null.
     */
    private void setEvent()
    {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              finish();
            }
        });
        // Share reads a JSON string stored under "share" in SPUtils; when it is missing or empty,
        // the tap does nothing.
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //share
               String share= (String) SPUtils.get(RTMeetingDetailActivity.this,"share","");
               if(null!=share&&!share.equals("")){
                   // For a key missing from the JSON, fastjson's getString returns null, and that
                   // null is passed straight on to the dialog.
                   JSONObject parseObject= JSON.parseObject(share);
                   String link=parseObject.getString("shareLinkUrl");
                   String title=parseObject.getString("title");
                   String img=parseObject.getString("shareImageUrl");
                   String des=parseObject.getString("introduction");
                   // The network is checked only after parsing. When offline, a short toast shows
                   // and no image load or dialog starts.
                   if(!NetWorkUtil.isNetworkAvailable(RTMeetingDetailActivity.this)) {
                       ToastUtils.showShort(RTMeetingDetailActivity.this, getResources().getString(R.string.net_error));
                       return;
                   }
                   {
                       // These final copies let the anonymous Glide target below capture the
                       // values.
                       final String finalLink = link;
                       final String finalTitle = title;
                       final String finalDes = des;
                       final String finalImg = img;
                       // Loads the share image as a file sized into a 160 by 90 box with
                       // fitCenter. The dialog is built only in onResourceReady, so it waits until
                       // that file is ready.
                       GlideApp.with(RTMeetingDetailActivity.this)
                               .asFile()
                               .load(img)
                               .error(R.mipmap.app_logo)
                               .override(160, 90)
                               .fitCenter()
                               .into(new SimpleTarget<File>() {
                                   @Override
                                   public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                       // The dialog gets both the remote image URL and the
                                       // downloaded local file.
                                       ShareDialog dialog = new ShareDialog(RTMeetingDetailActivity.this, finalTitle, finalDes, finalImg, resource, finalLink);
                                       dialog.show();

                                   }
                               });
                   }
               }
            }
        });
    }
    /**
     * Reads the extra from the intent again on each call instead of returning the rtb field; both
     * come from the same "rtmb" extra.
     */
    public RTMeetingBean getRtb() {
       return (RTMeetingBean)getIntent().getSerializableExtra("rtmb");
    }
    protected void initView() {
        if(getIntent()!=null)
       {
           rtb=(RTMeetingBean)getIntent().getSerializableExtra("rtmb");
           // The meeting is published to BaseApp before any page fragment is created further down.
           BaseApp.setCurrentRTM(rtb);
       }
       mViewPager=(ViewPager) findViewById(R.id.mViewPager);
       iv_back=(ImageView)findViewById(R.id.iv_back);
       iv_share=(ImageView)findViewById(R.id.iv_share);
       iv_title=(TextView) findViewById(R.id.iv_title);
       //tabs
       tabNames=new ArrayList<>();
       tabNames.add(getString(R.string.tab_first_line_title));
       tabNames.add(getString(R.string.tab_government_title));
       tabNames.add(getString(R.string.tab_minsheng_title));
       tabNames.add(getString(R.string.tab_activity_title));
       tabNames.add(getString(R.string.tab_gov_no_title));
        //fragments
        mFragments=new ArrayList<>();
        mFragments.add(new HomeFragment());
        mFragments.add(new SpeakerFragmentNew());
        mFragments.add(new GalleryFragment());
        mFragments.add(new PressFragmentNew());
        mFragments.add(new ContactFragment());
        // The adapter receives shallow copies, so later edits to tabNames or mFragments do not
        // reach it. To change pages, use MainPagerAdapter.setDataChanged.
        ArrayList<String> titles=new ArrayList<>();
        titles.addAll(tabNames);
        ArrayList<Fragment>srlist=new ArrayList<>();
        srlist.addAll(mFragments);
        mAdapter= new MainPagerAdapter(getSupportFragmentManager(),srlist,titles);
        mViewPager.setAdapter(mAdapter);
        // Runs after setAdapter, because binding the indicator needs a pager that already has its
        // adapter.
        initMagicIndicator();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            iv_title.setText("Event");
        }else// < 7.0
        {
            iv_title.setText("Event");
        }
        // The buttons are wired last, once every view field has been found.
        setEvent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first. Every result is then forwarded to ShareKt so that share flows started
        // from the dialog can complete.
        ShareKt.onShareActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById calls look inside it.
        setContentView(R.layout.rtmeeting_detail_layout_new);
        initView();
        getRtb();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
