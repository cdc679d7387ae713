/*
 * Shows a contact page whose icon opens a dialog of four actions and whose website row opens the
 * conference site in WebActivity with an empty title. onCreateView inflates the layout, and
 * initView wires both clicks to onClick and fetches the clipboard service that the dialog's copy
 * action uses. In the dialog, cancel only dismisses it. Copy puts the site address on the
 * clipboard, save writes the contact_code image through saveImageToGallery, and the web action
 * opens the site. Each action then dismisses the dialog.
 */
package com.allevo.roundtable.android.fragment.meetingdetail.fragment;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.allevo.roundtable.R;
import com.allevo.roundtable.android.activity.WebActivity;
import com.allevo.roundtable.android.view.CustomeImageDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("NewApi")
public class ContactFragment extends Fragment implements OnClickListener {
	public Context context;
	private View view;
	private ImageView contact_icon;
	private LinearLayout website_layout;
	private CustomeImageDialog cid;
	private ClipData mClipData;
	private ClipboardManager mClipboardManager;

	private void choseImage() {
		// A new dialog is built on every icon tap, and cid holds the latest one so the handlers
		// below dismiss the right instance.
		cid = new CustomeImageDialog(getActivity());
		cid.choseCancle(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cid.dismiss();
				
			}
		});
		
		cid.copyContent(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String url="http://conference.example";
				// The label only describes the clip; the URL string is the text that gets pasted.
				mClipData = ClipData.newPlainText("Simple test",url);
				mClipboardManager.setPrimaryClip(mClipData);
				Toast.makeText(getActivity(),"Copy  succeed",Toast.LENGTH_SHORT).show();
				cid.dismiss();
				
			}
		});
		
		cid.saveAlbum(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveImageToGallery(getActivity());
				cid.dismiss();
			}
		});
		
		cid.goWebview(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String url="http://conference.example/";
				String tilte="www.conference.example";	
				WebActivity.openWebWindowByContent(getActivity(), url, tilte);
				cid.dismiss();
			}
		});
		cid.show();
	}

	private void initView() {
		contact_icon = (ImageView) view.findViewById(R.id.contact_icon);
		website_layout = (LinearLayout) view.findViewById(R.id.website_layout);
		website_layout.setOnClickListener(this);
		contact_icon.setOnClickListener(this);
		// Fetched here so it is ready before the copy action can run; choseImage depends on
		// initView having been called.
		mClipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
	}


	/**
	 * Writes the bundled contact_code image as a quality-100 JPEG into roundtable/RTImage on
	 * external storage, then registers it with the media store and the media scanner. If the file
	 * can't be written, a toast says so and nothing is registered.
	 */
	public static void saveImageToGallery(Context context) {
		// mkdirs creates both the roundtable and RTImage levels when either is missing.
		File appDir = new File(Environment.getExternalStorageDirectory() + File.separator + "roundtable", "RTImage");
		if (!appDir.exists()) {
			appDir.mkdirs();
		}

		// The current time in milliseconds gives each save a new file name unless two saves fall
		// in the same millisecond.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		Bitmap bm = BitmapFactory.decodeResource(context.getResources(),R.mipmap.contact_code);
		try {
			// Both failure paths show the same toast and return before any media registration.
			FileOutputStream fos = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(context, "Save fail", Toast.LENGTH_SHORT).show();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(context, "Save fail", Toast.LENGTH_SHORT).show();
			return;
		}

		// 通知图库更新
		try {
			// Adds the written file to the media store under fileName as its title; a missing file
			// here is only logged and the scan broadcast is still sent.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),file.getAbsolutePath(), fileName, null);
		}catch( FileNotFoundException e) {
				e.printStackTrace();
			}
		Intent intent= new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE , Uri.parse( "file://" + appDir + "/" + fileName)) ;
		context.sendBroadcast(intent) ;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_icon:
			choseImage();
			break;
		case R.id.website_layout:
			String url="http://www.conference.example";
			String tilte="";	
			WebActivity.openWebWindowByContent(getActivity(), url, tilte);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// initView must run after inflation because it looks its views up in view.
		view = inflater.inflate(R.layout.rtm_detail_contactfragment, container, false);
		initView();
		return view;
	}
}
