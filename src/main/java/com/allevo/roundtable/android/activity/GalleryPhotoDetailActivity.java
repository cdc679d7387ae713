/*
 * Full-screen photo viewer: the PhotoImageBean list from the intent backs a ViewPager whose pages
 * are ImageViews that Glide fills from each bean's URL. Both the page-change listener and the
 * start-up code go through showInfo, which writes the one-based index and the bean's title into
 * two text views, so that pair always follows the visible page.
 */
package com.allevo.roundtable.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.allevo.roundtable.R;
import com.allevo.roundtable.android.Base.BaseAppActivity;
import com.allevo.roundtable.android.view.photoview.PhotoImageBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the photos passed as extra "gallery", opened at extra "position".
 */
public class GalleryPhotoDetailActivity extends BaseAppActivity {
    private ViewPager photo_pager;
    private TextView photo_index, photo_title;
    private List<PhotoImageBean> photoList;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_photo_detail_layout);
        photoList = (List<PhotoImageBean>) getIntent().getSerializableExtra("gallery");
        // A missing extra becomes an empty list, so the pager has no pages and showInfo rejects
        // every position.
        if (photoList == null) {
            photoList = new ArrayList<PhotoImageBean>();
        }
        photo_pager = (ViewPager) findViewById(R.id.photo_pager);
        photo_index = (TextView) findViewById(R.id.photo_index);
        photo_title = (TextView) findViewById(R.id.photo_title);
        photo_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photoList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ImageView itself, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ImageView is built for each page the pager instantiates, and destroyItem
                // removes it again when the pager lets it go.
                ImageView imageView = new ImageView(GalleryPhotoDetailActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(GalleryPhotoDetailActivity.this).load(photoList.get(position).getUrl()).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        photo_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showInfo(position);
            }
        });
        // onPageSelected fires only when the item changes, so the starting page's text is set here
        // directly.
        int position = getIntent().getIntExtra("position", 0);
        photo_pager.setCurrentItem(position);
        showInfo(position);
    }

    private void showInfo(int position) {
        // Rejects positions outside the list, such as any position when it is empty, so get never
        // throws.
        if (position < 0 || position >= photoList.size()) {
            return;
        }
        // Position 0 of 3 photos shows "1/3".
        photo_index.setText((position + 1) + "/" + photoList.size());
        photo_title.setText(photoList.get(position).getTitle());
    }
}
