/*
 * Runs a three-step media registration form for one meeting and posts it to the server. onCreate
 * reads the meeting id from the launching intent and binds the views. onClick moves currentPart
 * between 1 and 3 and shows one of part1, part2 or part3, advancing only after checkPart1 or
 * checkPart2 passes. The title comes from a UserTitleDialog whose positive button stores titleType
 * and titleOthers, which requestData turns into the title parameters. On a response with error
 * code "1" it sends two broadcasts, opens SubmitOKActivity and finishes itself.
 */
package com.allevo.roundtable.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.application.BaseApp;
import com.allevo.roundtable.android.modelbean.BaiduResponse;
import com.allevo.roundtable.android.modelbean.PublicRequestResultBean;
import com.allevo.roundtable.android.utils.ToastUtil;
import com.allevo.roundtable.android.view.UserTitleDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

@SuppressLint("NewApi")
public class RegisterMediaActivity extends Activity implements View.OnClickListener {
    private TextView step1;
    private TextView step2;
    private TextView step3;

    private TextView next;
    private ImageView nav_back;

    private TextView select_title;
    private EditText first_name;
    private EditText last_name;
    private EditText position;
    private EditText company;
    private EditText phone;
    private EditText email;
    private CheckedTextView step2_op1;
    private CheckedTextView step2_op2;
    private CheckedTextView step2_op3;
    private CheckedTextView step2_op4;
    private CheckedTextView step2_op5;
    private EditText step3_edit1;
    private EditText step3_edit2;
    private TextView step3_submit;

    private UserTitleDialog dialog;
    /**
     * Code of the chosen title, 1 to 6, set by the dialog's positive listener. 0 means no title
     * was confirmed, and requestData then sends no title parameter.
     */
    private int titleType = 0;
    /**
     * Free text for titleType 6, taken from the dialog when that title is confirmed.
     */
    private String titleOthers;

    /**
     * Meeting id from the launching intent's "meetingId" extra. It is null if the extra was
     * absent, and it is posted as is.
     */
    private String meetingId;
    /**
     * Which wizard step is on screen. onClick keeps it between 1 and 3, and both nav_back and next
     * read it to decide where to go.
     */
    private int currentPart = 1;
    private View part1;
    private View part2;
    private View part3;

    /**
     * Validates step 1 and shows a toast for the first empty field only, checking in order title,
     * first name, last name, position, e-mail, telephone, then company. It returns true only when
     * all are non-empty. A field holding only spaces passes, because the text is compared to the
     * empty string without trimming.
     */
    private boolean checkPart1()
    {
        boolean r= false;

        String Title = select_title.getText().toString();
        String FName = first_name.getText().toString();
        String LName = last_name.getText().toString();
        String postion = position.getText().toString();
        String company1 = company.getText().toString();
        String phone1= phone.getText().toString();
        String email1 = email.getText().toString();

        if(Title==null||Title.equals(""))
        {
            ToastUtil.show("Please select title");
        }
        else if(FName==null||FName.equals(""))
        {
            ToastUtil.show("Please enter first name");
        }
        else if(LName==null||LName.equals(""))
        {
            ToastUtil.show("Please enter last name");
        }
        else if(postion==null||postion.equals(""))
        {
            ToastUtil.show("Please enter position");
        }
        else if(email1==null||email1.equals(""))
        {
            ToastUtil.show("Please enter E-mail");
        }
        else if(phone1==null||phone1.equals(""))
        {
            ToastUtil.show("Please enter telephone");
        }
        else if(company1==null||company1.equals(""))
        {
            ToastUtil.show("Please enter company");
        }
        else
            r = true;

        return r;
    }

    private boolean checkPart2()
    {
        // True when at least one of the five options is checked. With none checked, onClick shows
        // a toast and stays on step 2.
        return step2_op1.isChecked()||step2_op2.isChecked()||step2_op3.isChecked()||step2_op4.isChecked()||step2_op5.isChecked();
    }

    // Joins the numbers of the checked options with "|"
    private String getPart2Param()
    {
        List<String> items = new ArrayList<String>();
        StringBuffer strBuff = new StringBuffer();

        if(step2_op1.isChecked()) items.add("1");
        if(step2_op2.isChecked()) items.add("2");
        if(step2_op3.isChecked()) items.add("3");
        if(step2_op4.isChecked()) items.add("4");
        if(step2_op5.isChecked()) items.add("5");

        // Example: options 1, 3 and 5 checked give items [1, 3, 5] and the string "1|3|5". A
        // single item gives just its digit, and no checked item gives an empty string.
        if(items.size()==1)
        {
            strBuff.append(items.get(0));
        }
        else if (items.size()>1)
        {
            strBuff.append(items.get(0));
            for(int i=1;i<items.size();i++)
            {
                strBuff.append("|"+items.get(i));
            }
        }

        return  strBuff.toString();
    }

    /**
     * Binds every view from the layout, so it must run after setContentView in onCreate. All
     * clickable views share this activity as their listener, and the five options start unchecked.
     */
    private void initView() {
        step1 = (TextView) findViewById(R.id.step1);
        step2 = (TextView) findViewById(R.id.step2);
        step3 = (TextView) findViewById(R.id.step3);
        next = (TextView) findViewById(R.id.next);
        nav_back = (ImageView) findViewById(R.id.nav_back);
        next.setOnClickListener(this);
        nav_back.setOnClickListener(this);


        select_title= (TextView) findViewById(R.id.select_title);
        first_name= (EditText) findViewById(R.id.first_name);
        last_name= (EditText) findViewById(R.id.last_name);
        position= (EditText) findViewById(R.id.position);
        company= (EditText) findViewById(R.id.company);
        phone= (EditText) findViewById(R.id.phone);
        email= (EditText) findViewById(R.id.email);

        select_title.setOnClickListener(this);

        step2_op1= (CheckedTextView) findViewById(R.id.step2_op1);
        step2_op2= (CheckedTextView) findViewById(R.id.step2_op2);
        step2_op3= (CheckedTextView) findViewById(R.id.step2_op3);
        step2_op4= (CheckedTextView) findViewById(R.id.step2_op4);
        step2_op5= (CheckedTextView) findViewById(R.id.step2_op5);

        step3_edit1= (EditText) findViewById(R.id.step3_edit1);
        step3_edit2= (EditText) findViewById(R.id.step3_edit2);

        step3_submit= (TextView) findViewById(R.id.step3_submit);
        step3_submit.setOnClickListener(this);


        step2_op1.setChecked(false);
        step2_op2.setChecked(false);
        step2_op3.setChecked(false);
        step2_op4.setChecked(false);
        step2_op5.setChecked(false);

        // CheckedTextView does not change its checked state on a click by itself, so onClick
        // toggles each option explicitly.
        step2_op1.setOnClickListener(this);
        step2_op2.setOnClickListener(this);
        step2_op3.setOnClickListener(this);
        step2_op4.setOnClickListener(this);
        step2_op5.setOnClickListener(this);

        part1 = findViewById(R.id.part1);
        part2 = findViewById(R.id.part2);
        part3 = findViewById(R.id.part3);


    }


    /**
     * Reads all form fields again at submit time and posts them together with the current user's
     * account and token from BaseApp. The two step 3 texts are sent as typed, even when empty,
     * since no check runs on them.
     */
    private void requestData()
    {

        String Title = select_title.getText().toString();
        String FName = first_name.getText().toString();
        String LName = last_name.getText().toString();
        String postion = position.getText().toString();
        String company1 = company.getText().toString();
        String phone1= phone.getText().toString();
        String email1 = email.getText().toString();

        String spk = step3_edit1.getText().toString();
        String qa=step3_edit2.getText().toString();


        String uri = "https://www.conference.example/f/rt/meeting/mediaRegister";

        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(uri);
        params.addBodyParameter("meetingId", meetingId);
        params.addBodyParameter("account", BaseApp.getUserBean().getAccount());
        params.addBodyParameter("token", BaseApp.getUserBean().getToken());

        // Each titleType from 1 to 6 is sent as the same digit. A titleType of 0 adds neither
        // title nor titleOthers.
        if (titleType==1){
            params.addBodyParameter("title", "1");
        }else if (titleType==2){
            params.addBodyParameter("title", "2");
        }else if (titleType==3){
            params.addBodyParameter("title", "3");
        }else if (titleType==4){
            params.addBodyParameter("title", "4");
        }else if (titleType==5){
            params.addBodyParameter("title", "5");
        }else if (titleType==6){
            params.addBodyParameter("title", "6");
            // Set with titleType 6 in the dialog's positive listener: the text then confirmed.
            params.addBodyParameter("titleOthers", titleOthers);
        }

        params.addBodyParameter("firstName", FName);
        params.addBodyParameter("lastName", LName);
        params.addBodyParameter("position", postion);
        params.addBodyParameter("company", company1);
        params.addBodyParameter("companyTelephone", phone1);
        params.addBodyParameter("companyEmail", email1);

        params.addBodyParameter("options",getPart2Param());
        params.addBodyParameter("interestedSpeaker", spk);
        params.addBodyParameter("proposedQuestion", qa);

        // The response is delivered as a list, and onSuccess uses only its first element.
        org.xutils.x.http().post(params, new Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any failure, whether an HTTP error or not, shows this same toast.
                Toast.makeText(org.xutils.x.app(), "fail to register", Toast.LENGTH_LONG).show();

                if (ex instanceof org.xutils.ex.HttpException) {
                    final org.xutils.ex.HttpException httpEx = (org.xutils.ex.HttpException) ex;
                    final int responseCode = httpEx.getCode();
                    final String responseMsg = httpEx.getMessage();
                    final String errorResult = httpEx.getResult();

                }

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(List<BaiduResponse> responses) {

                BaiduResponse m = responses.get(0);
                if (m != null) {
                    // The element's toString text is parsed as JSON into PublicRequestResultBean.
                    // An empty or blank text leaves the screen unchanged.
                    String result = m.toString();
                    System.out.println("获取返回来的数据......" + result);

                    if (result == null || "".equals(result.trim())) {

                    } else {
                        PublicRequestResultBean requestResult = JSON.parseObject(result, PublicRequestResultBean.class);
                        if (requestResult.getErrorCode() == null || requestResult.getErrorCode() == "") {
                            return;
                        }
                        // Code "1" sends both broadcasts before SubmitOKActivity starts with type
                        // "2". This activity then finishes, so back does not return to the filled
                        // form. Code "0" shows a token error toast, and any other code does
                        // nothing.
                        if (requestResult.getErrorCode().equals("1")) {
                            sendReceiver();
                            sendRegisteredReceiver();
                            Intent sendIntent = new Intent();
                            sendIntent.setClass(RegisterMediaActivity.this,SubmitOKActivity.class);
                            sendIntent.putExtra("type","2");
                            startActivity(sendIntent);
                            finish();
                        } else if (requestResult.getErrorCode().equals("0")) {
                            Toast.makeText(org.xutils.x.app(), "token error", Toast.LENGTH_LONG).show();
                        }
                    }
                }

            }
        });

    }

    /**
     * Sends an implicit broadcast with action "com.roundtable.registered" to any receiver
     * listening for it. sendRegisteredReceiver does the same with a second action, and onSuccess
     * sends both.
     */
    private void sendReceiver() {

        Intent sendIntent = new Intent();
        sendIntent.setAction("com.roundtable.registered");
        sendBroadcast(sendIntent);
    }
    private void sendRegisteredReceiver() {

        Intent sendIntent = new Intent();
        sendIntent.setAction("com.roundtable.new.registered");
        sendBroadcast(sendIntent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.media_meeting_layout);

        Intent intent = getIntent();
        meetingId = intent.getStringExtra("meetingId");

        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back goes one step down. From step 1 it closes the activity. From step 2 or 3 it
            // shows the previous part, undoes the step badge style applied when moving forward,
            // and shows next again, since step 3 hides it.
            case R.id.nav_back:

                if(this.currentPart==1)
                {
                    finish();
                }
                else if(this.currentPart==2)
                {

                    this.currentPart=1;
                    step2.setBackground(null);
                    step2.setTextColor(Color.parseColor("#716954"));
                    part1.setVisibility(View.VISIBLE);
                    part2.setVisibility(View.GONE);
                    part3.setVisibility(View.GONE);
                    next.setVisibility(View.VISIBLE);
                }
                else if(this.currentPart==3)
                {
                    this.currentPart=2;
                    step2.setBackgroundResource(R.drawable.circle_tag_bg);
                    step2.setTextColor(Color.parseColor("#ffffff"));
                    step3.setBackground(null);
                    step3.setTextColor(Color.parseColor("#716954"));
                    part1.setVisibility(View.GONE);
                    part2.setVisibility(View.VISIBLE);
                    part3.setVisibility(View.GONE);
                    next.setVisibility(View.VISIBLE);
                }
                break;
            // Next advances only after the current step validates: from 1 to 2 when checkPart1
            // passes, and from 2 to 3 when checkPart2 passes. On step 3 next is hidden, and
            // step3_submit sends the form instead.
            case R.id.next:

                if(this.currentPart==1)
                {
                    if(checkPart1())
                    {
                        this.currentPart=2;
                        part1.setVisibility(View.GONE);
                        part2.setVisibility(View.VISIBLE);
                        part3.setVisibility(View.GONE);
                        next.setVisibility(View.VISIBLE);

                        step2.setBackgroundResource(R.drawable.circle_tag_bg);
                        step2.setTextColor(Color.parseColor("#ffffff"));
                    }

                }
                else if(this.currentPart==2)
                {
                    if(checkPart2()) {
                        this.currentPart = 3;
                        part1.setVisibility(View.GONE);
                        part2.setVisibility(View.GONE);
                        part3.setVisibility(View.VISIBLE);
                        next.setVisibility(View.GONE);

                        // Step 2's badge is styled again along with step 3's, so both appear
                        // reached.
                        step2.setBackgroundResource(R.drawable.circle_tag_bg);
                        step2.setTextColor(Color.parseColor("#ffffff"));
                        step3.setBackgroundResource(R.drawable.circle_tag_bg);
                        step3.setTextColor(Color.parseColor("#ffffff"));
                    }
                    else
                    {
                        ToastUtil.show("Please select items");
                    }
                }


                break;
            case R.id.select_title:
                showDialog();
                break;
            case R.id.step3_submit:
                requestData();
                break;

            case R.id.step2_op1:
                step2_op1.toggle();
                break;
            case R.id.step2_op2:
                step2_op2.toggle();
                break;
            case R.id.step2_op3:
                step2_op3.toggle();
                break;
            case R.id.step2_op4:
                step2_op4.toggle();
                break;
            case R.id.step2_op5:
                step2_op5.toggle();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new UserTitleDialog on each call and keeps it in dialog, which both listeners read.
     * The positive listener maps the dialog's type 1 to 6 onto titleType and the label shown in
     * select_title, then closes the dialog. For any other type it shows a toast, and the dialog
     * stays open.
     */
    private void showDialog() {
        dialog = new UserTitleDialog(this, 1);
        dialog.setOnNegativeListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.getType()==1){
                    titleType = 1;
                    select_title.setText("Prof.");
                    dialog.dismiss();
                }else if (dialog.getType()==2){
                    titleType = 2;
                    select_title.setText("Dr.");
                    dialog.dismiss();
                }else if (dialog.getType()==3){
                    titleType = 3;
                    select_title.setText("Mr.");
                    dialog.dismiss();
                }else if (dialog.getType()==4){
                    titleType = 4;
                    select_title.setText("Ms.");
                    dialog.dismiss();
                }else if (dialog.getType()==5){
                    titleType = 5;
                    select_title.setText("Miss.");
                    dialog.dismiss();
                }else if (dialog.getType()==6){
                    titleType = 6;
                    // The same dialog text fills both titleOthers and the label after "Others: ".
                    titleOthers = dialog.getEditText().toString();
                    select_title.setText("Others: "+dialog.getEditText().toString());
                    dialog.dismiss();
                }else {
                    ToastUtil.showToast(RegisterMediaActivity.this, "please select");
                }

            }
        });
        dialog.show();
    }


}
