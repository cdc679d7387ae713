/*
 * Lets the signed-in member view and edit their profile, then saves it to the server and locally.
 * The form is filled from BaseApp's current user bean. The title dialog records a choice in
 * titleType and titleOthers. On submit, saveUserData reads the form and those two fields, posts
 * them with the stored account and token, and in its callback replaces BaseApp's bean and the
 * saved login before closing. initView must run after setContentView, and BaseApp must already
 * hold a user bean, because nearly every step reads it without a null check.
 */
package com.allevo.roundtable.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.Base.BaseAppActivity;
import com.allevo.roundtable.android.application.BaseApp;
import com.allevo.roundtable.android.modelbean.BaiduResponse;
import com.allevo.roundtable.android.modelbean.PublicRequestResultBean;
import com.allevo.roundtable.android.modelbean.UserBean;
import com.allevo.roundtable.android.view.UserTitleDialog;

import java.util.List;

/**
 * Screen for editing the signed-in member's profile. Fields are filled from BaseApp's current user
 * bean and, after a successful save, that bean and the saved login (LoginInfo) are replaced.
 */
public class ProfileActivity extends BaseAppActivity implements OnClickListener {

    private ImageView back_img;

    /**
     * Read-only display of the account; it is sent back unchanged as the "account" parameter
     * rather than read from this view.
     */
    private TextView profile_email;

    private EditText profile_first_name;

    private EditText profile_last_name;

    private EditText profile_user_position;

    private EditText profile_user_company;

    private EditText profile_user_telephone;

    /**
     * Row that leads to the password screen; it has no editable text of its own.
     */
    private RelativeLayout profile_password;

    private TextView profile_submit;

    /**
     * Serves both as the label showing the current title and as the tap target that opens the
     * title dialog.
     */
    private TextView select_title;

    /**
     * Holds the most recently built dialog; the button listeners read this field, so they act on
     * whichever dialog is currently shown.
     */
    private UserTitleDialog dialog;

    //1,Prof 2,Dr 3,Mr 4,Ms 5,Miss 6,Other
    private int titleType = 0;

    // The "other" text as confirmed in the dialog, read when titleType is 6.
    private String titleOthers;

    /**
     * Binds views, copies the current user bean into the form, and wires listeners; titleType
     * stays 0 here even when the bean already has a title.
     */
    private void initView() {
        profile_email = (TextView) findViewById(R.id.profile_email);
        profile_first_name = (EditText) findViewById(R.id.profile_first_name);
        profile_last_name = (EditText) findViewById(R.id.profile_last_name);
        profile_user_position = (EditText) findViewById(R.id.profile_user_position);
        profile_user_company = (EditText) findViewById(R.id.profile_user_company);
        profile_user_telephone = (EditText) findViewById(R.id.profile_user_telephone);
        profile_password = (RelativeLayout) findViewById(R.id.profile_password);
        profile_submit = (TextView) findViewById(R.id.profile_submit);
        select_title = (TextView) findViewById(R.id.select_title);

        profile_email.setText(BaseApp.getUserBean().getAccount());
        profile_first_name.setText(BaseApp.getUserBean().getFirstName());
        profile_last_name.setText(BaseApp.getUserBean().getLastName());
        profile_user_position.setText(BaseApp.getUserBean().getPosition());
        profile_user_company.setText(BaseApp.getUserBean().getCompany());
        profile_user_telephone.setText(BaseApp.getUserBean().getTelephone());

        // Stored titles are codes "1" to "6"; for example "6" with titleOthers "Chair" shows
        // "Other:Chair". Any other code leaves the label's layout text in place.
        String title = BaseApp.getUserBean().getTitle();
        if (title != null && title != "") {
            if (title.equals("1")) {
                select_title.setText("Prof.");
            } else if (title.equals("2")) {
                select_title.setText("Dr.");
            } else if (title.equals("3")) {
                select_title.setText("Mr.");
            } else if (title.equals("4")) {
                select_title.setText("Ms.");
            } else if (title.equals("5")) {
                select_title.setText("Miss.");
            } else if (title.equals("6")) {
                select_title.setText("Other:" + BaseApp.getUserBean().getTitleOthers());
            }
        }

        // Back closes the screen without saving; edits are simply dropped.
        back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These three share the activity's onClick, which dispatches by view id.
        profile_password.setOnClickListener(this);
        profile_submit.setOnClickListener(this);
        select_title.setOnClickListener(this);
    }

    /**
     * Field text is captured into finals at tap time, so the callback stores exactly the values
     * that were sent, even if the user edits the form meanwhile.
     */
    private void saveUserData() {
        final String firstName = profile_first_name.getText().toString();
        final String lastName = profile_last_name.getText().toString();
        final String user_position = profile_user_position.getText().toString();
        final String user_company = profile_user_company.getText().toString();
        final String user_telephone = profile_user_telephone.getText().toString();

        // The stored account and token identify the member to the server; the form cannot change
        // them.
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://www.site.example/f/rt/member/editProfile");
        params.addBodyParameter("account", BaseApp.getUserBean().getAccount());
        params.addBodyParameter("token", BaseApp.getUserBean().getToken());

        // With titleType still 0 (no confirmed dialog choice), neither title nor titleOthers is
        // sent, and the success path keeps the old title locally.
        if (titleType == 1) {
            params.addBodyParameter("title", "1");
            params.addBodyParameter("titleOthers", "");
        } else if (titleType == 2) {
            params.addBodyParameter("title", "2");
            params.addBodyParameter("titleOthers", "");
        } else if (titleType == 3) {
            params.addBodyParameter("title", "3");
            params.addBodyParameter("titleOthers", "");
        } else if (titleType == 4) {
            params.addBodyParameter("title", "4");
            params.addBodyParameter("titleOthers", "");
        } else if (titleType == 5) {
            params.addBodyParameter("title", "5");
            params.addBodyParameter("titleOthers", "");
        } else if (titleType == 6) {
            params.addBodyParameter("title", "6");
            params.addBodyParameter("titleOthers", titleOthers);
        }
        // The text fields are always sent, so clearing a field submits an empty string for it.
        params.addBodyParameter("firstName", firstName);
        params.addBodyParameter("lastName", lastName);
        params.addBodyParameter("position", user_position);
        params.addBodyParameter("company", user_company);
        params.addBodyParameter("telephone", user_telephone);

        // The callback receives a list, and only its first element is used; that element's
        // toString is parsed as the result JSON.
        org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {

            @Override
            public void onSuccess(List<BaiduResponse> result) {
                if (result.get(0) != null) {
                    String responseString = result.get(0).toString();
                    System.out.println("获取返回来的数据......" + responseString);
                    // A blank response ends the callback without any message, leaving the screen
                    // open.
                    if (null != responseString && !"".equals(responseString.trim())) {
                        PublicRequestResultBean resultInfoBean = JSON.parseObject(responseString, PublicRequestResultBean.class);
                        // The error code "1" means saved and "0" means a bad token, which is shown
                        // as a toast. Any other non-empty code is ignored silently. A missing or
                        // empty code shows a toast.
                        if (resultInfoBean.getErrorCode() != null && !resultInfoBean.getErrorCode().isEmpty()) {
                            if (resultInfoBean.getErrorCode().equals("1")) {
                                //保存修改过的信息
                                UserBean userBean = new UserBean();
                                // A fresh bean is built instead of editing the current one. Only
                                // account, token, userId, imgUrl and an unchanged title are carried
                                // over from it; the rest comes from the submitted form.
                                userBean.setAccount(BaseApp.getUserBean().getAccount());
                                userBean.setToken(BaseApp.getUserBean().getToken());
                                if (titleType == 1) {
                                    userBean.setTitle("1");
                                } else if (titleType == 2) {
                                    userBean.setTitle("2");
                                } else if (titleType == 3) {
                                    userBean.setTitle("3");
                                } else if (titleType == 4) {
                                    userBean.setTitle("4");
                                } else if (titleType == 5) {
                                    userBean.setTitle("5");
                                } else if (titleType == 6) {
                                    userBean.setTitle("6");
                                    userBean.setTitleOthers(titleOthers);
                                } else {
                                    userBean.setTitle(BaseApp.getUserBean().getTitle());
                                    userBean.setTitleOthers(BaseApp.getUserBean().getTitleOthers());
                                }
                                userBean.setUserId(BaseApp.getUserBean().getUserId());
                                userBean.setFirstName(firstName);
                                userBean.setLastName(lastName);
                                userBean.setPosition(user_position);
                                userBean.setCompany(user_company);
                                userBean.setTelephone(user_telephone);
                                userBean.setImgUrl(BaseApp.getUserBean().getImgUrl());

                                //存储新的参数到application
                                BaseApp.setUserBean(null);
                                BaseApp.setUserBean(userBean);

                                //存储登录信息到本地
                                // Stored as JSON where start-up reads the saved login, so the
                                // edited profile is kept locally. The screen closes only on
                                // this path.
                                getSharedPreferences(UserLoginActivity.RT_LOGININFO, MODE_PRIVATE).edit().putString(UserLoginActivity.RT_LOGININFO_FILED, JSON.toJSONString(userBean)).commit();
                                finish();
                            } else if (resultInfoBean.getErrorCode().equals("0")) {
                                // The application context from xUtils is used for toasts, so they
                                // can show even if this activity is finishing.
                                Toast.makeText(org.xutils.x.app(), "token error", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(org.xutils.x.app(), "ErrorCode返回码错误", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any request failure shows the same toast and keeps the form as entered, so the
                // user can tap submit again.
                Toast.makeText(org.xutils.x.app(), "Save fail", Toast.LENGTH_LONG).show();
                if (ex instanceof org.xutils.ex.HttpException) {
                    org.xutils.ex.HttpException httpEx = (org.xutils.ex.HttpException) ex;
                    httpEx.getCode();
                    httpEx.getMessage();
                    httpEx.getResult();
                }
            }

            // Cancel and finish need no work, since no progress indicator or lock was set before
            // the post.
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds a new dialog on every tap and replaces the field. Only a confirmed choice changes
     * titleType and titleOthers, which saveUserData reads.
     */
    private void showDialog() {
        // A new dialog each time means it never shows a previous, unconfirmed selection.
        dialog = new UserTitleDialog(ProfileActivity.this, 2);
        // Cancelling only dismisses, so titleType and titleOthers keep their earlier values.
        dialog.setOnNegativeListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnPositiveListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's type codes are the same as titleType's codes 1 to 6. For a type
                // outside that range, the dialog stays open and nothing changes.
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
                    // For "other", the label shows the typed text alone, without the "Other:"
                    // prefix that initView adds for a stored title.
                    titleOthers = dialog.getEditText();
                    select_title.setText(dialog.getEditText().toString());
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Only the password row, submit and title label reach here; back has its own listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_password:
                // The profile screen stays underneath, so returning from the password change shows
                // the form with any unsaved edits.
                startActivity(new Intent(this, ChangePswActivity.class));
                break;
            case R.id.profile_submit:
                // Each tap sends a new request; nothing blocks repeated taps while one is pending.
                saveUserData();
                break;
            case R.id.select_title:
                showDialog();
                break;
        }
    }

    /**
     * The layout must be set before initView, because its findViewById calls look up views from
     * that layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_layout);
        initView();
    }
}
