/*
 * Registers a new member: the screen collects email, password, name, an optional title, position,
 * company, telephone and a cropped avatar, checks the required fields and posts them as form
 * parameters through xUtils. The avatar goes from a camera or gallery intent to the system crop
 * activity and then to setPicToView, which stores its string form in img for the post. The title
 * dialog sets titleType and the label text that getServerData later reads. A reply carrying error
 * code 1002 is handed to mHandler, which saves the returned user, token and login JSON and then
 * opens the account-created screen.
 */
package com.allevo.roundtable.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.Base.BaseAppActivity;
import com.allevo.roundtable.android.application.BaseApp;
import com.allevo.roundtable.android.modelbean.BaiduResponse;
import com.allevo.roundtable.android.modelbean.PublicRequestResultBean;
import com.allevo.roundtable.android.modelbean.UserBean;
import com.allevo.roundtable.android.utils.ImageUtils;
import com.allevo.roundtable.android.utils.MyActivityManager;
import com.allevo.roundtable.android.utils.ToastUtil;
import com.allevo.roundtable.android.utils.iosdialog.OnSheetMyItemClickListner;
import com.allevo.roundtable.android.view.ChoseImageDialog;
import com.allevo.roundtable.android.view.UserTitleDialog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements View.OnClickListener for the four tappable views, and OnSheetMyItemClickListner so an
 * item sheet can start the camera or gallery through onClickItem.
 */
@SuppressLint("NewApi")
public class RegisterActivity extends BaseAppActivity implements OnClickListener, OnSheetMyItemClickListner {
    private ImageView iv_back, cameraImg;
    private TextView create_account, select_title;
    private EditText email_account, first_name, last_name, email_psw, repeat_psw, position, company, telephone;
    private ImageView user_photo;
    /**
     * onActivityResult acts only on these three request codes; a result with any other code goes
     * only to the superclass.
     */
    private static final int REQUESTCODE_PICK = 0;        // 相册选图标记  
    private static final int REQUESTCODE_TAKE = 1;        // 相机拍照标记  
    private static final int REQUESTCODE_CUTTING = 2;    // 图片裁切标记  
    /**
     * Camera shots are written under this name in the external storage root, and onActivityResult
     * rebuilds the same path to crop the shot.
     */
    private static final String IMAGE_FILE_NAME = "RTimage.jpg";//头像名称
    private ChoseImageDialog imageDialog;
    /**
     * The crop output target, set in onCreate; setPicToView reads the image back from here when
     * the crop returns no bitmap extra.
     */
    private Uri imageUri;
    /**
     * Stays null until a crop result arrives; getServerData then sends an empty headImgStr.
     */
    private String img = null;

    /**
     * Scales each axis on its own to reach the target size, so the aspect ratio can change; for
     * example, a 100x50 bitmap with a 300x300 target gets factors 3.0 and 6.0. The divisions are
     * float because the targets are floats, so factors below 1 shrink the bitmap rather than
     * rounding to zero.
     */
    public static Bitmap big(Bitmap bitmap, float dstwidth, float dstheight) {
        int width = bitmap.getWidth();//原始图片的宽 
        int height = bitmap.getHeight();//原始图片的高 
        Matrix m = new Matrix();
        m.postScale(dstwidth / width, dstheight / height);// 长和宽放大缩小的比例 
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
        return resizeBmp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);
        MyActivityManager.addActivity(this);
        initView();

        // imageUri has to be set before any crop starts, because startPhotoZoom passes it as
        // EXTRA_OUTPUT.
        String path = getSDCardPath();
        imageUri = Uri.fromFile(new File(path + "/temp.jpg"));
    }

    /**
     * Builds a new dialog on each avatar tap; all three buttons dismiss it, and the two image
     * buttons start activities whose results come back through onActivityResult.
     */
    private void choseImage() {
        imageDialog = new ChoseImageDialog(this);
        imageDialog.choseCamera(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The camera writes the full image to the IMAGE_FILE_NAME file instead of
                // returning it, so the REQUESTCODE_TAKE branch reads the shot from that path.
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory(), IMAGE_FILE_NAME)));

                startActivityForResult(intentFromCapture, REQUESTCODE_TAKE);
                imageDialog.dismiss();
            }
        });
        imageDialog.chosePhoto(new OnClickListener() {

            @Override
            public void onClick(View v) {
                imageDialog.dismiss();
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
                // 如果限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型"
                intentFromGallery.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intentFromGallery, REQUESTCODE_PICK);
            }
        });
        imageDialog.choseCancle(new OnClickListener() {

            @Override
            public void onClick(View v) {
                imageDialog.dismiss();
            }
        });
        imageDialog.show();
    }

    /**
     * Needs setContentView to have run first, because every lookup, including the one in setTerm,
     * searches the inflated register layout.
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        user_photo = (ImageView) findViewById(R.id.user_photo);
        email_account = (EditText) findViewById(R.id.email_account);
        email_psw = (EditText) findViewById(R.id.email_psw);
        repeat_psw = (EditText) findViewById(R.id.repeat_psw);
        select_title = (TextView) findViewById(R.id.select_title);
        first_name = (EditText) findViewById(R.id.first_name);
        last_name = (EditText) findViewById(R.id.last_name);
        position = (EditText) findViewById(R.id.position);
        company = (EditText) findViewById(R.id.company);
        telephone = (EditText) findViewById(R.id.telephone);

        create_account = (TextView) findViewById(R.id.create_account);

        iv_back.setOnClickListener(this);
        user_photo.setOnClickListener(this);
        create_account.setOnClickListener(this);
        select_title.setOnClickListener(this);

        setTerm();
    }

    /**
     * Builds the consent sentence with two styled ranges taken as character offsets, so changing
     * the wording means recounting the offsets.
     */
    private void setTerm() {
        SpannableStringBuilder style = new SpannableStringBuilder(); //进行部分文字颜色，大小，是否加粗       
        style.append("Choosing Create Account means that you are agree to the Terms of use"); //设置部分文字点击事件        
        // Offsets 9 to 23 cover "Create Account": "Choosing " is 9 characters and "Create Account"
        // is 14.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 9, 23, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.openWebWindowByContent(RegisterActivity.this, "https://www.portal.example/termsofuse.html", "Terms of use");
            }
        };
        // Offsets 56 to 68 cover the final 12 characters, "Terms of use"; tapping them opens the
        // terms page in WebActivity.
        style.setSpan(clickableSpan, 56, 68, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#195AA6")), 56, 68, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        TextView view = (TextView) findViewById(R.id.term_other_text);
        view.setText(style);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // link would do nothing.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 点击上传的图片
     *
     * @param data
     */
    private void setPicToView(Intent data) {
        //获取到的数据信息
        Bundle extras = data.getExtras();
        if (extras != null && extras.getParcelable("data") != null) {
            // startPhotoZoom asks for the "data" extra with return-data. When it is absent, the
            // image is read from imageUri, which the crop was told to write through EXTRA_OUTPUT.
            Bitmap bitmap = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(null, bitmap);
            user_photo.setImageDrawable(drawable);//更新头像Bitmap  
            //把图片转化成string 然后可以从图片路径上传，也能从图片Bitmap上传  
            img = ImageUtils.convertIconToString(bitmap);
        } else {
            //在这里取解析，在部分型号的手机上默认的相机拍照发现获取的是Uri  不是bitmap  
            //这里取解析Uri 就要用到系统提供的api了，但是在一些手机文件管理后面会找不到图片  
            //先以第一种方法为准，如果在有的手机上获取不到，部分型号测试不支持返回bitmap，那么这里用于区别了。  
            String path = ImageUtils.getImageAbsolutePath19(this, imageUri);
            //瘦身图片
            Bitmap bitmap = ImageUtils.lessenUriImage(path);
            // In this branch the upload string comes from the reduced bitmap, while the preview
            // decodes the full file at the same path.
            img = ImageUtils.convertIconToString(bitmap);
            //以下代码就是把图片设置上去  
            Bitmap newFaceBitmap = BitmapFactory.decodeFile(path);
            user_photo.setImageBitmap(newFaceBitmap);//更新头像Bitmap 
        }
    }

    /**
     * Asks the system crop activity for a 1:1, 300x300 JPEG, both as a "data" extra and written to
     * imageUri, so setPicToView can use whichever one is present.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true"); // 1:1 的比例供用户进行裁剪图片
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1); //输出图片的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true); //裁剪后的绝对路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results are first sent through the crop; only the crop result updates
        // the avatar and img.
        switch (requestCode) {
            case REQUESTCODE_TAKE: // 拍照选取的
                if (resultCode == RESULT_OK) {
                    // Runs only on RESULT_OK, and passes the file the camera intent was told to
                    // write.
                    startPhotoZoom(Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME)));
                }
                break;

            case REQUESTCODE_PICK: // 直接从相册获取
                try {
                    // The gallery result is used without checking resultCode; a null data intent
                    // makes getData throw, and the catch stops the crop from starting.
                    startPhotoZoom(data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();// 用户点击取消操作 
                }
                break;

            case REQUESTCODE_CUTTING: // 取得裁剪后的图片
                // Any returned intent is handled here; resultCode is not checked in this branch.
                if (data != null) {
                    setPicToView(data);
                }
                break;
        }
        // The superclass is called for every request code, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 提交注册信息到服务器
     *
     * @param imageStr
     * @param account
     * @param password
     * @param confirm_password
     * @param first_name
     * @param last_name
     */
    private void getServerData(String imageStr, EditText account, EditText password, EditText confirm_password, EditText first_name, EditText last_name) {
        // Reads the field values again instead of taking the strings submitInfo already checked;
        // position, company and telephone come from the fields, not from parameters.
        String strEmail = account.getText().toString();
        String password_text = password.getText().toString();
        String first_name_text = first_name.getText().toString();
        String last_name_text = last_name.getText().toString();
        String position_text = position.getText().toString();
        String company_text = company.getText().toString();
        String telephone_text = telephone.getText().toString();
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://www.portal.example/f/rt/member/register");
        params.addBodyParameter("account", strEmail);//用户名表单
        params.addBodyParameter("password", password_text);//密码
        // titleType 0 means no title was chosen, and then no title parameter is sent; values 1 to
        // 6 are sent as the matching digit.
        if (titleType == 1) {
            params.addBodyParameter("title", "1");
        } else if (titleType == 2) {
            params.addBodyParameter("title", "2");
        } else if (titleType == 3) {
            params.addBodyParameter("title", "3");
        } else if (titleType == 4) {
            params.addBodyParameter("title", "4");
        } else if (titleType == 5) {
            params.addBodyParameter("title", "5");
        } else if (titleType == 6) {
            params.addBodyParameter("title", "6");
            // titleType 6 is set only from the dialog's positive button, together with the label
            // that holds the text then confirmed.
            params.addBodyParameter("titleOthers", select_title.getText().toString());
        }
        params.addBodyParameter("firstName", first_name_text);//first name
        params.addBodyParameter("lastName", last_name_text);//last name
        // The optional fields are added only when non-empty, so an empty company field leaves
        // "company" out of the form.
        if (position_text != null && !position_text.equals("")) {
            params.addBodyParameter("position", position_text);
        }
        if (company_text != null && !company_text.equals("")) {
            params.addBodyParameter("company", company_text);
        }
        if (telephone_text != null && !telephone_text.equals("")) {
            params.addBodyParameter("telephone", telephone_text);
        }
        // headImgStr is always present in the form, as an empty string when no avatar was cropped.
        if (imageStr != null && "" != imageStr)
            params.addBodyParameter("headImgStr", imageStr);//图片转化成字符串之后数据进行上传
        else params.addBodyParameter("headImgStr", "");
        // The reply is mapped to a list, and only its first element is read, as a JSON string.
        org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(org.xutils.x.app(), "Fail to register", Toast.LENGTH_LONG).show();
                if (ex instanceof org.xutils.ex.HttpException) {
                    org.xutils.ex.HttpException httpEx = (org.xutils.ex.HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(List<BaiduResponse> result) {
                // A blank first element ends the callback without any message to the user.
                if (result.get(0) != null) {
                    String string = result.get(0).toString();//解析json数据
                    System.out.println("获取返回来的数据......" + string);
                    if (string == null || "".equals(string.trim())) {
                        return;
                    }
                    //通过fastjson提取后端返回的Json数据
                    PublicRequestResultBean prjb = JSON.parseObject(string, PublicRequestResultBean.class);
                    // Code 1002 counts as success and 1001 as an account already taken; any other
                    // non-empty code ends with no feedback, and an empty or missing code shows an
                    // error toast.
                    if (prjb.getErrorCode() != null && !prjb.getErrorCode().equals("")) {
                        if (prjb.getErrorCode().equals("1002")) {
                            // The reply body goes to mHandler as msg.obj; the handler casts it to
                            // a String before parsing.
                            Message msg = new Message();
                            msg.obj = prjb.getBody();
                            mHandler.sendMessage(msg);
                        } else if(prjb.getErrorCode().equals("1001")){
                            Toast.makeText(org.xutils.x.app(), "改账号已被注册", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(org.xutils.x.app(), "ErrorCode返回码错误", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

    }

    /**
     * Kept in a field so the listeners set in showDialog can read its type and dismiss it.
     */
    private UserTitleDialog dialog;

    /**
     * On the positive button, the type picked in the dialog sets both titleType and the label
     * shown in select_title; type 6 takes its label from the dialog's edit text.
     */
    private void showDialog() {
        dialog = new UserTitleDialog(RegisterActivity.this, 2);
        dialog.setOnNegativeListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnPositiveListener(new OnClickListener() {
            public void onClick(View v) {
                if (dialog.getType() == 1) {
                    titleType = 1;
                    select_title.setText("Prof.");
                    dialog.dismiss();
                } else if (dialog.getType() == 2) {
                    titleType = 2;
                    select_title.setText("Dr.");
                    dialog.dismiss();
                } else if (dialog.getType() == 3) {
                    titleType = 3;
                    select_title.setText("Mr.");
                    dialog.dismiss();
                } else if (dialog.getType() == 4) {
                    titleType = 4;
                    select_title.setText("Ms.");
                    dialog.dismiss();
                } else if (dialog.getType() == 5) {
                    titleType = 5;
                    select_title.setText("Miss.");
                    dialog.dismiss();
                } else if (dialog.getType() == 6) {
                    titleType = 6;
                    select_title.setText(dialog.getEditText().toString());
                    dialog.dismiss();
                } else {
                    ToastUtil.showToast(RegisterActivity.this, "please select");
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Routes the four views registered in initView; any other id is ignored.
        switch (v.getId()) {
            case R.id.create_account:
                submitInfo(email_account, email_psw, repeat_psw, first_name, last_name);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.select_title:
                showDialog();
                break;
            case R.id.user_photo:
                choseImage();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the fields in order and stops at the first failure with a toast, so only one problem
     * is reported per tap.
     */
    private void submitInfo(EditText account, EditText password, EditText confirm_password, EditText first_name, EditText last_name) {
        String strEmail = account.getText().toString();
        if (strEmail == null || strEmail.equals("")) {
            ToastUtil.show("please input email");
            return;
        }
        if (!isEmail(strEmail)) {
            ToastUtil.show("please input correct email");
            return;
        }
        String password_text = password.getText().toString();
        if (password_text == null || password_text.equals("")) {
            ToastUtil.show("please input password");
            return;
        }
        // Lengths 6 to 12 pass: "abc12" (5) and a 13-character password are rejected, while a
        // 12-character one passes.
        if (password_text.length() > 12 || password_text.length() < 6) {
            ToastUtil.show("please input 6-12 characters password");
            return;
        }
        String confirm_password_text = confirm_password.getText().toString();
        // The confirmation must match the password exactly, including case and spaces.
        if (confirm_password_text == null || !confirm_password_text.equals(password_text)) {
            ToastUtil.show("Passwords don’t match");
            return;
        }
        String first_name_text = first_name.getText().toString();
        if (first_name_text == null || first_name_text.equals("")) {
            ToastUtil.show("please input First name");
            return;
        }
        String last_name_text = last_name.getText().toString();
        if (last_name_text == null || last_name_text.equals("")) {
            ToastUtil.show("please input Last name");
            return;
        }
        // Position, company, telephone and title are not validated; img may still be null here.
        getServerData(img, account, password, confirm_password, first_name, last_name);
    }


    
    /*获取到存储卡的路径*/
    public String getSDCardPath() {
        // Looks through the output of "cat /proc/mounts" for a mount line that mentions both
        // "sdcard" and ".android_secure", and returns the external storage directory if none
        // matches or anything throws.
        Runtime runtime = Runtime.getRuntime();
        try {
            Process process = runtime.exec("cat /proc/mounts");
            BufferedInputStream bStream = new BufferedInputStream(process.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(bStream));
            String line = null;
            while ((line = reader.readLine()) != null) {//循环查找可读取的存储卡
                if (line.contains("sdcard") && line.contains(".android_secure")) {
                    String[] strArray = line.split(" ");
                    if (strArray != null && strArray.length >= 5) {
                        // Field 1 of a mount line is the mount point; for example,
                        // "/mnt/sdcard/.android_secure" becomes "/mnt/sdcard".
                        String result = strArray[1].replace("/.android_secure", "");
                        reader.close();
                        process.destroy();
                        return result;
                    }
                }
                if (process.waitFor() != 0) {
                    process.exitValue();
                }
            }

            reader.close();
            bStream.close();
        } catch (Exception e) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return Environment.getExternalStorageDirectory().getPath();
    }
    
    //邮箱验证
    public boolean isEmail(String strEmail) {
        String strPattern = "[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

    /**
     * 0 until the title dialog sets a value from 1 to 6; getServerData reads it.
     */
    private int titleType = 0;

    /**
     * Overrides dispatchMessage instead of handleMessage, so every message posted here runs the
     * post-registration steps, with msg.obj expected to hold the reply body as a JSON string.
     */
    private Handler mHandler = new Handler() {
        /**
         * 注册成功后保存登录信息并跳转
         *
         * @param msg
         */
        @Override
        public void dispatchMessage(Message msg) {
            // The body is parsed once to a JSON object and then mapped to a UserBean, and the same
            // JSON text is saved for later logins.
            JSON js= JSON.parseObject((String) msg.obj);
            UserBean ub=JSON.parseObject(js.toJSONString(),UserBean.class);
            //设置让app实现记住密码
            BaseApp.setUserBean(ub);
            BaseApp.setToken(ub.getToken());
            SharedPreferences preferences=RegisterActivity.this.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
            // Clearing first removes every other key in the LoginInfo preferences before the new
            // JSON is written; both edits commit synchronously.
            preferences.edit().clear().commit();//清除其他的
            preferences.edit().putString("LoginInfoJson", js.toJSONString()).commit();//将这个身份信息插入更新Preferences
            // This activity finishes after starting the confirmation screen, so Back does not
            // return to the form.
            startActivity(new Intent(RegisterActivity.this, CreateAccountOKActivity.class));
            finish();
        }
    };

    /**
     * Item 1 starts the camera and item 2 the gallery, with the same request codes as choseImage,
     * so both paths go through the same crop; other item values do nothing.
     */
    @Override
    public void onClickItem(int item) {
        if (item == 1) {
            //调用系统照相机
            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), IMAGE_FILE_NAME)));

            startActivityForResult(intentCamera, REQUESTCODE_TAKE);
        } else if (item == 2) {//从相册中选择
            //开启一个intent用于选择系统中的资源
            Intent intentGalley = new Intent(Intent.ACTION_PICK, null);
            intentGalley.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            //然后接受回调
            startActivityForResult(intentGalley, REQUESTCODE_PICK);
        }
    }
}
