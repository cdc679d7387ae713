/*
 * Collects the registration form and an optional square profile photo, checks the fields locally,
 * then posts them as form parameters and, on success, stores the returned user as the logged-in
 * session. Tapping the photo opens a chooser, and the camera or gallery result comes back through
 * onActivityResult. That result goes to the system crop activity, and the cropped bitmap is shown
 * and kept as a string in img. The title dialog sets titleType, which getServerData later turns
 * into the title parameter. Create account runs submitInfo, which stops at the first bad field. A
 * 1002 reply is passed to mHandler, which saves the login, broadcasts it and closes the tracked
 * activities.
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
import com.alibaba.fastjson.JSONObject;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.Base.BaseAppActivity;
import com.allevo.roundtable.android.application.BaseApp;
import com.allevo.roundtable.android.modelbean.BaiduResponse;
import com.allevo.roundtable.android.modelbean.PublicRequestResultBean;
import com.allevo.roundtable.android.modelbean.UserBean;
import com.allevo.roundtable.android.utils.ActivityTaskManager;
import com.allevo.roundtable.android.utils.ImageUtils;
import com.allevo.roundtable.android.utils.ToastUtil;
import com.allevo.roundtable.android.utils.iosdialog.OnSheetMyItemClickListner;
import com.allevo.roundtable.android.view.ChoseImageDialog;
import com.allevo.roundtable.android.view.UserTitleDialog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class UserRegisterActivity extends BaseAppActivity implements OnClickListener,
        OnSheetMyItemClickListner {
    private ImageView iv_back;
    private ImageView user_photo;
    private TextView select_title;
    private EditText first_name;
    private EditText last_name;
    private EditText email_account;
    private EditText email_psw;
    private EditText repeat_psw;
    private EditText position;
    private EditText company;
    private EditText telephone;
    private TextView create_account;
    /**
     * Kept as a field so the anonymous button listeners created in showDialog can dismiss the same
     * instance.
     */
    private UserTitleDialog dialog;
    /**
     * Kept as a field for the same reason: each chooser button dismisses this instance, and
     * choseImage replaces it on every tap.
     */
    private ChoseImageDialog imageDialog;
    private ImageView cameraImg;
    // 照片的临时存放地址
    private Uri imageUri;

    // 拍照
    private static final int REQUESTCODE_TAKE = 1;
    // 照片裁剪
    private static final int REQUESTCODE_CUTTING = 2;
    /**
     * The camera writes to this name in the external storage root, and the REQUESTCODE_TAKE branch
     * of onActivityResult rebuilds the same path to read it back, so both places must agree.
     */
    private static final String IMAGE_FILE_NAME = "RTimage.jpg";
    // 选择本地照片
    private static final int REQUESTCODE_PICK = 0;

    /**
     * Stays null until a crop succeeds; setPicToView fills it, and getServerData sends an empty
     * headImgStr while it is null.
     */
    private String img = null; // 图片

    // 0未选择；1Prof. 2Dr. 3Mr. 4Ms. 5Miss. 6others
    private int titleType = 0;

    /**
     * The arguments are target sizes in pixels, not factors: each is divided by the current size
     * to get the scale, so a 600x400 bitmap with 300, 300 gets factors 0.5 and 0.75 and comes out
     * 300x300.
     */
    public static Bitmap big(Bitmap bitmap, float scaleWidth, float scaleHeight) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth / width, scaleHeight / height);
        // recreate the new Bitmap and set it back
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);

        return resizedBitmap;
    }

    /**
     * A new dialog is built on each tap. The camera option fixes the output file through
     * EXTRA_OUTPUT, so its result is read from that file and not from the returned intent; the
     * gallery option returns the chosen image's Uri in the result data.
     */
    private void choseImage()
    {
        imageDialog = new ChoseImageDialog(this);
        imageDialog.choseCamera(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // 根据文件地址创建文件
                File file = new File(
                        Environment.getExternalStorageDirectory(),
                        UserRegisterActivity.IMAGE_FILE_NAME);
                // 把文件地址转换成Uri格式
                Uri uri = Uri.fromFile(file);
                // 设置系统相机拍摄照片完成后图片文件的存放地址
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent,
                        UserRegisterActivity.REQUESTCODE_TAKE);
                imageDialog.dismiss();
            }
        });

        imageDialog.chosePhoto(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                imageDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent,
                        UserRegisterActivity.REQUESTCODE_PICK);
            }
        });

        imageDialog.choseCancle(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                imageDialog.dismiss();
            }
        });
        imageDialog.show();
    }
    /**
     * 1.注册请求参数
     * account email地址
     * password 密码
     * title 1Prof. 2Dr. 3Mr. 4Ms. 5Miss. 6others
     * titleOthers 选择6时为对话框输入的文字
     * firstName
     * lastName
     * position company telephone 选填
     * headImgStr 照片base64
     * 2.返回格式json
     * errorCode 成功:1002   已存在:1001
     * body 用户信息
     *
     */
    private void getServerData(String base,EditText email_et,EditText psw_et,EditText repeat_psw_et,EditText first_name_et,EditText last_name_et)
    {
        // The three optional fields are read from the activity's own views, not from the
        // parameters.
        String account=email_et.getText().toString();
        String password=psw_et.getText().toString();
        String first_name_str=first_name_et.getText().toString();
        String last_name_str=last_name_et.getText().toString();
        String position_str= position.getText().toString();
        String company_str= company.getText().toString();
        String telephone_str= telephone.getText().toString();

        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://www.signup-portal.example/f/rt/member/register");
        params.addBodyParameter("account", account);
        params.addBodyParameter("password",password);
        // titleType 0 means no title was picked, so no title parameter is sent; values 1 to 6 are
        // sent as their digit, and only 6 also sends titleOthers with the label that showDialog
        // put into select_title.
        if (titleType == 1) {
            params.addBodyParameter("title","1");

        } else if (titleType == 2)  {
            params.addBodyParameter("title","2");

        } else if (titleType == 3)  {
            params.addBodyParameter("title","3");

        } else if (titleType == 4)  {
            params.addBodyParameter("title","4");

        } else if (titleType == 5)  {
            params.addBodyParameter("title","5");

        } else if (titleType == 6)  {
            params.addBodyParameter("title","6");
            params.addBodyParameter("titleOthers",select_title.getText().toString());

        }

        params.addBodyParameter("firstName",first_name_str);
        params.addBodyParameter("lastName",last_name_str);
        // Empty optional fields are left out of the request entirely instead of being sent as
        // blanks.
        if(!(position_str==null||position_str.equals(""))) {
            params.addBodyParameter("position",position_str);

        }
        if(!(company_str==null||company_str.equals(""))) {
            params.addBodyParameter("company",company_str);
        }

        if(!(telephone_str==null||telephone_str.equals(""))) {
            params.addBodyParameter("telephone",telephone_str);
        }

        // headImgStr is always sent, empty when no photo was cropped.
        if(base==null||""==base) {
            params.addBodyParameter("headImgStr","");
        }else{
            params.addBodyParameter("headImgStr",base);
        }

        // The post runs asynchronously. onSuccess parses the first list element's string as
        // PublicRequestResultBean: an empty errorCode shows an error toast, 1002 hands the body to
        // mHandler, and 1001 reports an existing account. Any other code gives no feedback.
        org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>(){
            @Override
            public void onSuccess(List<BaiduResponse> result) {
                if (result.get(0)!=null)
                {
                    String res=result.get(0).toString();
                    System.out.println("获取返回来的数据......"+res.length());
                    if (res!=null&&!"".equals(res.trim()))
                    {
                        PublicRequestResultBean resultBean = JSON.parseObject(res, PublicRequestResultBean.class);
                        if (resultBean.getErrorCode()==null||resultBean.getErrorCode().equals(""))
                        {
                            Toast.makeText(org.xutils.x.app(), "ErrorCode返回码错误", Toast.LENGTH_LONG).show();
                        }
                        else if (resultBean.getErrorCode().equals("1002"))
                        {
                            Message msg = new Message();
                            msg.obj = resultBean.getBody();
                            mHandler.sendMessage(msg);
                        }else if (resultBean.getErrorCode().equals("1001"))
                        {
                            Toast.makeText(org.xutils.x.app(), "改账号已被注册", Toast.LENGTH_LONG).show();
                        }

                    }

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Every failure shows the same toast, whatever the exception type.
                Toast.makeText(org.xutils.x.app(), "Fail to register", Toast.LENGTH_LONG).show();
                if (ex instanceof org.xutils.ex.HttpException) {
                    org.xutils.ex.HttpException httpEx = (org.xutils.ex.HttpException) ex;
                    httpEx.getCode();
                    httpEx.getMessage();
                    httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * msg.obj is the body string of a 1002 reply. It is parsed once as a generic JSONObject and
     * re-serialized into UserBean, and the same JSON text is what gets persisted below.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            JSONObject object = JSON.parseObject((String) msg.obj);
            UserBean user = JSON.parseObject(object.toJSONString(), UserBean.class);
            BaseApp.setUserBean(user);
            BaseApp.setToken(user.getToken());

            // sharePreferrence保存登录信息
            SharedPreferences sp = getSharedPreferences("LoginInfo",
                    Context.MODE_PRIVATE);
            // Clearing first drops any earlier login keys, so after this step the preferences hold
            // only the new LoginInfoJson.
            sp.edit().clear().commit();
            sp.edit().putString("LoginInfoJson", object.toJSONString()).commit();
            sendLoginBroad();//发广播通知登录
            // closeAllActivity closes every activity registered with ActivityTaskManager,
            // including this one registered in onCreate; finish then makes sure this screen ends
            // too.
            ActivityTaskManager.getInstance().closeAllActivity();
            UserRegisterActivity.this.finish();
        };
    };

    /**
     * Must run after setContentView, because every findViewById here and in setTerm depends on
     * register_layout being inflated.
     */
    private void initView()
    {
        iv_back=(ImageView)findViewById(R.id.iv_back);
        user_photo=(ImageView) findViewById(R.id.user_photo);
        email_account=(EditText) findViewById(R.id.email_account);
        email_psw=(EditText) findViewById(R.id.email_psw);
        repeat_psw=(EditText) findViewById(R.id.repeat_psw);
        select_title=(TextView) findViewById(R.id.select_title);
        first_name=(EditText) findViewById(R.id.first_name);
        last_name=(EditText) findViewById(R.id.last_name);
        position=(EditText) findViewById(R.id.position);
        company=(EditText) findViewById(R.id.company);
        telephone=(EditText) findViewById(R.id.telephone);
        create_account=(TextView) findViewById(R.id.create_account);
        iv_back.setOnClickListener(this);
        user_photo.setOnClickListener(this);
        create_account.setOnClickListener(this);
        select_title.setOnClickListener(this);
        setTerm();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering under "userRegister" is what lets closeAllActivity end this screen after a
        // successful sign-up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);
        ActivityTaskManager.getInstance().putActivity("userRegister", this);
        initView();
        // imageUri names the file the crop activity is asked to write, and setPicToView reads that
        // file when the crop returns no bitmap extra.
        String storageDirectory = getSDCardPath();
        // 新建文件用于存储裁剪后的图片
        imageUri = Uri.fromFile(new File(storageDirectory + "/temp.jpg"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code selects the step of the photo pipeline: pick or take leads to
        // startPhotoZoom, and the crop result leads to setPicToView.
        switch (requestCode) {
            // 如果是直接从相册获取
            case REQUESTCODE_PICK :
                try {
                    // When the user backs out of the gallery, data is null and data.getData()
                    // throws; the catch turns that into a no-op.
                    startPhotoZoom(data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();// 用户点击取消操作
                }
                break;
            // 如果是调用相机拍照时
            case REQUESTCODE_TAKE :
                // The camera returns no image in data because EXTRA_OUTPUT was set, so the file it
                // wrote is read, and only when the result is RESULT_OK.
                File temp = new File(Environment.getExternalStorageDirectory()
                        + "/" + UserRegisterActivity.IMAGE_FILE_NAME);
                // 对照相之后的图片进行裁剪
                if (resultCode == RESULT_OK) {
                    startPhotoZoom(Uri.fromFile(temp));
                }
                break;
            // 取得裁剪后的图片
            case REQUESTCODE_CUTTING :
                // data is null when the crop is cancelled, and then the current photo and img stay
                // unchanged.
                if (data != null) {
                    setPicToView(data);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receivers registered for this action see login "1" as a new login.
     */
    private void sendLoginBroad()
    {
        Intent intent = new Intent("com.roundtable.user.broadcast");
        intent.putExtra("login", "1");//1为登录
        this.sendBroadcast(intent);
    }
    /**
     * Runs cat /proc/mounts and looks for a line naming both sdcard and .android_secure. Field 1
     * of such a line is the mount point, so "dev /mnt/sdcard/.android_secure vfat rw 0 0" gives
     * "/mnt/sdcard". If nothing matches or an exception is thrown, it returns the standard
     * external storage directory.
     */
    public String getSDCardPath() {
        String cmd = "cat /proc/mounts";
        Runtime run = Runtime.getRuntime();// 返回与当前 Java 应用程序相关的运行时对象
        try {
            Process p = run.exec(cmd);// 启动另一个进程来执行命令
            BufferedInputStream in = new BufferedInputStream(p.getInputStream());
            BufferedReader inBr = new BufferedReader(new InputStreamReader(in));

            String lineStr;
            while ((lineStr = inBr.readLine()) != null) {
                // 获得命令执行后在控制台的输出信息
                if (lineStr.contains("sdcard")
                        && lineStr.contains(".android_secure")) {
                    String[] strArray = lineStr.split(" ");
                    // At least five space-separated fields are required before field 1 is trusted
                    // as the mount point.
                    if ((strArray != null) && (strArray.length >= 5)) {
	                    /* 将/mnt/sdcard/.android_secure的路径更改成/mnt/sdcard的路径返回 */
                        inBr.close();
                        p.destroy();
                        return (strArray[1]).replace("/.android_secure", "");
                    }
                }
                // 检查命令是否执行失败。
                if (p.waitFor() != 0) {
                    p.exitValue();
                }
            }
            inBr.close();
            in.close();
        } catch (Exception e) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return Environment.getExternalStorageDirectory().getPath();
    }
    /**
     * The span offsets are character indexes into newXx, so editing the sentence means recomputing
     * them.
     */
    private void setTerm()
    {
        SpannableStringBuilder style = new SpannableStringBuilder();
        /**
         * 设置文字
         */
        String newXx = "Choosing Create Account means that you are agree to the Terms of use";
        style.append(newXx);

        /**
         * 设置部分文字的前景色
         */
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
        // Characters 9 to 23 are exactly "Create Account" (14 characters after "Choosing ").
        style.setSpan(redSpan, 9, 23, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        /**
         * 设置部分文字点击事件
         */
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The argument is a valid URL, so openWebWindowByContent puts it in the url extra
                // and WebActivity loads the page.
                WebActivity.openWebWindowByContent(UserRegisterActivity.this, "https://www.signup-portal.example/termsofuse.html" , "Terms of use");
            }
        };

        // Characters 56 to 68 are "Terms of use", the last twelve characters of the 68-character
        // text.
        style.setSpan(clickableSpan, 56, 68, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        /**
         * 设置部分文字颜色
         */
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#195AA6"));
        style.setSpan(foregroundColorSpan, 56, 68, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        TextView textview_accept_protocol = (TextView) this.findViewById(R.id.term_other_text);

        /*********得到结果*****************/
        textview_accept_protocol.setText(style);
        // Without LinkMovementMethod the TextView ignores taps on the ClickableSpan.
        textview_accept_protocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The positive button maps dialog types 1 to 6 to titleType and a label. For 6 the label comes
     * from the dialog's getEditText(). Any other type leaves the dialog open and shows a toast.
     */
    private void showDialog() {
        dialog = new UserTitleDialog(this, 2);
        dialog.setOnNegativeListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

            }
        });
        dialog.setOnPositiveListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (dialog.getType() ==1) {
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
                } else if (dialog.getType() ==4) {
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
                } else
                    ToastUtil.showToast(UserRegisterActivity.this,
                            "please select");

            }
        });
        dialog.show();
    }
    /**
     * 验证输入的email格式
     */
    public boolean isEmail(String purportedEmailAddress) {
        Pattern emailer = Pattern
                .compile("[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?");
        return emailer.matcher(purportedEmailAddress).matches();
    }
    private void submitInfo(EditText email_et,EditText psw_et,EditText repeat_psw_et,EditText first_name_et,EditText last_name_et) {

        // Checks run in order (email, password, repeat, first name, last name), and the first
        // failure shows a toast and returns without sending anything.
        String email_str = email_et.getText().toString();
        if (!(email_str==null||email_str.equals(""))) {
            boolean isEmail = isEmail(email_str);
            if (!isEmail) {
                ToastUtil.show("please input correct email");
                return;
            }

        } else {
            ToastUtil.show("please input email");
            return;
        }
        String psw = psw_et.getText().toString();
        if (!(psw==null||psw.equals(""))) {
            // The length must be 6 to 12 inclusive: "abcde" (5) and a 13-character password are
            // both rejected.
            if (psw.length() > 12 || psw.length() < 6) {
                ToastUtil.show("please input 6-12 characters password");
                return;
            }

        }else{
            ToastUtil.show("please input password");
            return;
        }

        String repeat_psw_str = repeat_psw_et.getText().toString();
        // The empty branch is the pass case; the else runs when the repeat field is empty or
        // differs from the password.
        if (!(repeat_psw_str==null||repeat_psw_str.equals("")) && repeat_psw_str.equals(psw)){

        }else{
            ToastUtil.show("两次输入的密码不一致");
            return;
        }

        if (!(first_name_et.getText().toString()==null||first_name_et.getText().toString().equals(""))){
        }else{
            ToastUtil.show("please input First name");
            return;
        }
        if (!(last_name_et.getText().toString()==null||last_name_et.getText().toString().equals(""))){
        }else{
            ToastUtil.show("please input Last name");
            return;
        }
        // img is passed as it stands, null when no photo was cropped.
        getServerData(img,email_et,psw_et,repeat_psw_et,first_name_et,last_name_et);
    }
    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the four listeners set in initView reach here.
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.user_photo:
                choseImage();
                break;

            case R.id.select_title:
                showDialog();
                break;
            case R.id.create_account:
                submitInfo(email_account,email_psw,repeat_psw,first_name,last_name);
                break;
            default:
                break;
        }
    }
    /**
     * Prefers the bitmap the crop returned in the "data" extra, which was requested with
     * return-data. Otherwise it reads the crop's output file at imageUri: a reduced copy from
     * lessenUriImage becomes img, while the full decoded file is what gets displayed.
     */
    private void setPicToView(Intent picdata) {
        Bundle bundle = picdata.getExtras();
        if (bundle != null && bundle.getParcelable("data") != null) {
            Bitmap photo = bundle.getParcelable("data");
            BitmapDrawable drawable = new BitmapDrawable(null, photo);
            user_photo.setImageDrawable(drawable);
            img = ImageUtils.convertIconToString(photo);
        } else {
            String path_photo=ImageUtils.getImageAbsolutePath19(this,imageUri);
            Bitmap photo=ImageUtils.lessenUriImage(path_photo);
            img = ImageUtils.convertIconToString(photo);
            Bitmap bit=  BitmapFactory.decodeFile(path_photo);
            user_photo.setImageBitmap(bit);
        }

    }
    @Override
    public void onClickItem(int which) {
        // Launches the same camera and gallery intents as choseImage, keyed by item 1 or 2; other
        // values do nothing.
        switch (which) {
            case 1:
                // 指定MediaStore.EXTRA_OUTPUT，拍照后到文件中取图片
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // 根据文件地址创建文件
                File file = new File(
                        Environment.getExternalStorageDirectory(),
                        UserRegisterActivity.IMAGE_FILE_NAME);
                // 把文件地址转换成Uri格式
                Uri uri = Uri.fromFile(file);
                // 设置系统相机拍摄照片完成后图片文件的存放地址
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent,
                        UserRegisterActivity.REQUESTCODE_TAKE);
                break;
            case 2:
                Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                intent1.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent1,
                        UserRegisterActivity.REQUESTCODE_PICK);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the image to the crop action with a 1:1 ratio and 300x300 output. It asks both for a
     * returned bitmap and for a file at imageUri, so setPicToView can use either. The result
     * arrives as REQUESTCODE_CUTTING.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        //aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUESTCODE_CUTTING);

    }
}
