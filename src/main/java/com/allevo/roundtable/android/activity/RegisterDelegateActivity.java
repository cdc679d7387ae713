/*
 * Runs a four-screen delegate registration wizard for one meeting: a contact-details form
 * prefilled from the signed-in user, then three multi-select checklists, each with an optional
 * free-text field. The field currentPart (0 to 3) records which panel is showing, and the next and
 * back taps in onClick move it one step at a time; moving forward first has to pass checkPart,
 * checkPart1 or checkPart2. The register button on the last panel needs checkPart3 to pass and
 * then calls requestData. requestData reads every field and encodes each checklist as a
 * pipe-joined string through getPart1Param, getPart2Param and getPart3Param. It posts these with
 * the meeting id from the launching Intent and the session account and token. When the reply code
 * is "1" it sends two broadcasts, opens SubmitOKActivity and finishes.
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
import com.allevo.roundtable.android.modelbean.UserBean;
import com.allevo.roundtable.android.utils.ToastUtil;
import com.allevo.roundtable.android.view.UserTitleDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

@SuppressLint("NewApi")
public class RegisterDelegateActivity extends Activity implements View.OnClickListener {

	/**
	 * Advances the wizard one panel. It is hidden on the last panel, where register_meeting_bt
	 * submits instead.
	 */
	private TextView next;

	private ImageView nav_back;
	/**
	 * Step indicators. step2 and step3 get the circle background and white text when their panel
	 * is reached. A back tap from that panel restores the plain colour.
	 */
	private TextView step1;
	private TextView step2;
	private TextView step3;

	/**
	 * The four panels. onClick shows the one matching currentPart (0 is part, 1 is part1, 2 is
	 * part2, 3 is part3) and hides the rest.
	 */
	private View part;
	private View part1;
	private View part2;
	private View part3;
	private TextView register_meeting_bt;

	/**
	 * Shows the chosen title label. Tapping it opens the title dialog. checkPart tests its text,
	 * and requestData matches it when titleType is still 0.
	 */
	private TextView select_title;
	private TextView first_name;
	private TextView last_name;
	private TextView position;
	private TextView company;
	private TextView phone;
	private TextView fax;
	private TextView email;
	private TextView address;
	private TextView road;
	private TextView province;
	private TextView state;
	private TextView city;
	private TextView region;
	private TextView postal;
	private TextView website;
	/**
	 * Optional field, sent as the "code" body parameter. checkPart does not test it.
	 */
	private TextView code;

	/**
	 * Holds the most recently built title dialog, so its listeners can read the selected type and
	 * dismiss it.
	 */
	private UserTitleDialog dialog;

	/**
	 * Stays 0 until a title is confirmed in the dialog during this activity. After that it holds
	 * the dialog type, 1 to 6, which requestData sends unchanged as "title".
	 */
	private int titleType = 0;
	/** The "Others" text confirmed in the dialog with titleType 6. */
	private String titleOthers;
	/**
	 * Wizard position: 0 is contact details, 1 and 2 are the first two checklists, 3 is the last
	 * checklist with the register button. Only onClick changes it.
	 */
	private int currentPart = 0;

	/* Part1 */
	private CheckedTextView detail_1a_option1;
	private CheckedTextView detail_1a_option2;
	private CheckedTextView detail_1a_option3;
	private CheckedTextView detail_1a_option4;
	private CheckedTextView detail_1a_option5;
	private CheckedTextView detail_1a_option6;
	private CheckedTextView detail_1a_option7;
	private CheckedTextView detail_1a_option8;
	private CheckedTextView detail_1a_option9;
	private CheckedTextView detail_1a_option10;
	private CheckedTextView detail_1a_option11;
	private CheckedTextView detail_1a_option12;
	private CheckedTextView detail_1a_option13;
	private CheckedTextView detail_1a_option14;
	private CheckedTextView detail_1a_option15;
	private CheckedTextView detail_1a_option16;
	private CheckedTextView detail_1a_option17;
	private CheckedTextView detail_1a_option18;
	private CheckedTextView detail_1a_option19;
	/**
	 * Free text sent as natureBusinessOthers. checkPart1 reads only the checkboxes, so typing here
	 * alone does not let the user advance.
	 */
	private EditText detail_1a_edittext;

	/* Part2 */
	private CheckedTextView detail_1b_op1;
	private CheckedTextView detail_1b_op2;
	private CheckedTextView detail_1b_op3;
	private CheckedTextView detail_1b_op4;
	private CheckedTextView detail_1b_op5;
	private CheckedTextView detail_1b_op6;
	private CheckedTextView detail_1b_op7;
	private CheckedTextView detail_1b_op8;
	private CheckedTextView detail_1b_op9;
	private CheckedTextView detail_1b_op10;
	private CheckedTextView detail_1b_op11;
	private CheckedTextView detail_1b_op12;
	private CheckedTextView detail_1b_op13;
	private CheckedTextView detail_1b_op14;
	private CheckedTextView detail_1b_op15;
	private CheckedTextView detail_1b_op16;
	private CheckedTextView detail_1b_op17;
	private CheckedTextView detail_1b_op18;
	/**
	 * Free text sent as businessAreaOthers. Like the first checklist, it does not count toward
	 * checkPart2.
	 */
	private EditText detail_1b_edittext;

	/* Part3 */
	private CheckedTextView detail_3_op1;
	private CheckedTextView detail_3_op2;
	private CheckedTextView detail_3_op3;
	private CheckedTextView detail_3_op4;
	private CheckedTextView detail_3_op5;
	/**
	 * Free text sent as hearAboutOthers. checkPart3 ignores it, so at least one box must still be
	 * ticked to submit.
	 */
	private EditText detail_3_edittext;

	/**
	 * Read from the "meetingId" extra in onCreate and posted unchanged as the meetingId body
	 * parameter.
	 */
	private String meetingId;

	/**
	 * Validates the contact panel in a fixed order and stops at the first empty required field,
	 * showing one toast for it and returning false. Example: first name filled but last name blank
	 * gives "Please enter last name" and false. Fax, state, city, postal code, website and code
	 * are never checked.
	 */
	private boolean checkPart() {
		boolean ret = false;
		String title = select_title.getText().toString();
		String first_name_str = first_name.getText().toString();
		String last_name_str = last_name.getText().toString();
		String position_str = position.getText().toString();
		String company_str = company.getText().toString();
		String phone_str = phone.getText().toString();
		String email_str = email.getText().toString();
		String address_str = address.getText().toString();
		String road_str = road.getText().toString();
		String province_str = province.getText().toString();
		String region_str = region.getText().toString();

		if (title == null || title.equals("")) {
			ToastUtil.show("Please select title");
		} else if (first_name_str == null || first_name_str.equals("")) {
			ToastUtil.show("Please enter first name");
		} else if (last_name_str == null || last_name_str.equals("")) {
			ToastUtil.show("Please enter last name");
		} else if (position_str == null || position_str.equals("")) {
			ToastUtil.show("Please enter position");
		} else if (company_str == null || company_str.equals("")) {
			ToastUtil.show("Please enter company");
		} else if (phone_str == null || phone_str.equals("")) {
			ToastUtil.show("Please enter telephone");
		} else if (email_str == null || email_str.equals("")) {
			ToastUtil.show("Please enter E-mail");
		} else if (address_str == null || address_str.equals("") || road_str == null || road_str.equals("")
				|| province_str == null || province_str.equals("")) {
			ToastUtil.show("Please enter address");
		} else if (region_str == null || region_str.equals("")) {
			ToastUtil.show("Please enter region");
		} else {
			ret = true;
		}

		return ret;
	}

	/**
	 * True when at least one of the 19 first-checklist options is ticked. It shows no toast
	 * itself; onClick shows "Please select items" when it fails.
	 */
	private boolean checkPart1() {
		if (detail_1a_option1.isChecked() || detail_1a_option2.isChecked() || detail_1a_option3.isChecked()
				|| detail_1a_option4.isChecked() || detail_1a_option5.isChecked() || detail_1a_option6.isChecked()
				|| detail_1a_option7.isChecked() || detail_1a_option8.isChecked() || detail_1a_option9.isChecked()
				|| detail_1a_option10.isChecked() || detail_1a_option11.isChecked() || detail_1a_option12.isChecked()
				|| detail_1a_option13.isChecked() || detail_1a_option14.isChecked() || detail_1a_option15.isChecked()
				|| detail_1a_option16.isChecked() || detail_1a_option17.isChecked() || detail_1a_option18.isChecked()
				|| detail_1a_option19.isChecked()) {
			return true;
		}

		return false;
	}

	/**
	 * Same rule for the 18 second-checklist options: one tick is enough, and the caller reports a
	 * failure.
	 */
	private boolean checkPart2() {
		if (detail_1b_op1.isChecked() || detail_1b_op2.isChecked() || detail_1b_op3.isChecked()
				|| detail_1b_op4.isChecked() || detail_1b_op5.isChecked() || detail_1b_op6.isChecked()
				|| detail_1b_op7.isChecked() || detail_1b_op8.isChecked() || detail_1b_op9.isChecked()
				|| detail_1b_op10.isChecked() || detail_1b_op11.isChecked() || detail_1b_op12.isChecked()
				|| detail_1b_op13.isChecked() || detail_1b_op14.isChecked() || detail_1b_op15.isChecked()
				|| detail_1b_op16.isChecked() || detail_1b_op17.isChecked() || detail_1b_op18.isChecked()) {
			return true;
		}
		return false;
	}

	/**
	 * Same rule for the 5 last-checklist options. The register button calls it before submitting.
	 */
	private boolean checkPart3() {
		if (detail_3_op1.isChecked() || detail_3_op2.isChecked() || detail_3_op3.isChecked() || detail_3_op4.isChecked()
				|| detail_3_op5.isChecked()) {
			return true;
		}
		return false;
	}

	/**
	 * Builds the natureBusiness value by collecting ticked options in option order and joining
	 * them with "|". No ticks gives the empty string.
	 */
	private String getPart1Param() {
		List<String> items = new ArrayList<String>();
		StringBuffer sb = new StringBuffer();
		if (detail_1a_option1.isChecked()) {
			items.add("1");
		}
		if (detail_1a_option2.isChecked()) {
			items.add("2");
		}
		if (detail_1a_option3.isChecked()) {
			items.add("3");
		}
		if (detail_1a_option4.isChecked()) {
			items.add("4");
		}
		if (detail_1a_option5.isChecked()) {
			items.add("5");
		}
		if (detail_1a_option6.isChecked()) {
			items.add("6");
		}
		if (detail_1a_option7.isChecked()) {
			items.add("7");
		}
		if (detail_1a_option8.isChecked()) {
			items.add("8");
		}
		if (detail_1a_option9.isChecked()) {
			items.add("9");
		}
		if (detail_1a_option10.isChecked()) {
			items.add("10");
		}
		if (detail_1a_option11.isChecked()) {
			items.add("11");
		}
		if (detail_1a_option12.isChecked()) {
			items.add("12");
		}
		if (detail_1a_option13.isChecked()) {
			items.add("13");
		}
		if (detail_1a_option14.isChecked()) {
			items.add("14");
		}
		if (detail_1a_option15.isChecked()) {
			items.add("15");
		}
		if (detail_1a_option16.isChecked()) {
			items.add("16");
		}
		if (detail_1a_option17.isChecked()) {
			// Option 17 contributes the text of the business_detail_option17 string resource, not
			// the number "17". The posted value therefore follows the device's resource text for
			// this entry.
			items.add(getResources().getString(R.string.business_detail_option17));
		}
		if (detail_1a_option18.isChecked()) {
			items.add("18");
		}
		if (detail_1a_option19.isChecked()) {
			items.add("19");
		}
		// Joining: the first item is written bare, and each later one is prefixed with "|".
		// Example: options 1, 3 and 18 ticked give "1|3|18", and only option 5 gives "5".
		if (items.size() == 1) {
			sb.append(items.get(0));
		} else if (items.size() > 1) {
			sb.append(items.get(0));
			for (int index = 1; index < items.size(); index++) {
				sb.append("|" + items.get(index));
			}
		}
		return sb.toString();
	}

	/**
	 * Builds the businessArea value the same way, "|"-joined in option order.
	 */
	private String getPart2Param() {
		List<String> items = new ArrayList<String>();
		StringBuffer sb = new StringBuffer();
		if (detail_1b_op1.isChecked()) {
			items.add("1");
		}
		if (detail_1b_op2.isChecked()) {
			// Options 2 and 10 of this checklist send their string resource text instead of their
			// numbers. Example: ticking 1, 2 and 4 gives "1|<option2 text>|4".
			items.add(getResources().getString(R.string.business_detail2_option2));
		}
		if (detail_1b_op3.isChecked()) {
			items.add("3");
		}
		if (detail_1b_op4.isChecked()) {
			items.add("4");
		}
		if (detail_1b_op5.isChecked()) {
			items.add("5");
		}
		if (detail_1b_op6.isChecked()) {
			items.add("6");
		}
		if (detail_1b_op7.isChecked()) {
			items.add("7");
		}
		if (detail_1b_op8.isChecked()) {
			items.add("8");
		}
		if (detail_1b_op9.isChecked()) {
			items.add("9");
		}
		if (detail_1b_op10.isChecked()) {
			items.add(getResources().getString(R.string.business_detail2_option10));
		}
		if (detail_1b_op11.isChecked()) {
			items.add("11");
		}
		if (detail_1b_op12.isChecked()) {
			items.add("12");
		}
		if (detail_1b_op13.isChecked()) {
			items.add("13");
		}
		if (detail_1b_op14.isChecked()) {
			items.add("14");
		}
		if (detail_1b_op15.isChecked()) {
			items.add("15");
		}
		if (detail_1b_op16.isChecked()) {
			items.add("16");
		}
		if (detail_1b_op17.isChecked()) {
			items.add("17");
		}
		if (detail_1b_op18.isChecked()) {
			items.add("18");
		}
		if (items.size() == 1) {
			sb.append(items.get(0));
		} else if (items.size() > 1) {
			sb.append(items.get(0));
			for (int index = 1; index < items.size(); index++) {
				sb.append("|" + items.get(index));
			}
		}
		return sb.toString();
	}

	/**
	 * Builds the hearAbout value from the five options. All are sent as numbers, for example 2 and
	 * 5 ticked give "2|5".
	 */
	private String getPart3Param() {
		List<String> items = new ArrayList<String>();
		StringBuffer sb = new StringBuffer();
		if (detail_3_op1.isChecked()) {
			items.add("1");
		}
		if (detail_3_op2.isChecked()) {
			items.add("2");
		}
		if (detail_3_op3.isChecked()) {
			items.add("3");
		}
		if (detail_3_op4.isChecked()) {
			items.add("4");
		}
		if (detail_3_op5.isChecked()) {
			items.add("5");
		}
		if (items.size() == 1) {
			sb.append(items.get(0));
		} else if (items.size() > 1) {
			sb.append(items.get(0));
			for (int index = 1; index < items.size(); index++) {
				sb.append("|" + items.get(index));
			}
		}
		return sb.toString();
	}

	/**
	 * Looks up every view in the layout set by onCreate and routes the clicks of navigation,
	 * title, register and every option to this activity's onClick. It starts every checkbox
	 * unticked, so each new activity requires fresh selections.
	 */
	private void initView() {
		next = (TextView) findViewById(R.id.next);
		nav_back = (ImageView) findViewById(R.id.nav_back);

		next.setOnClickListener(this);
		nav_back.setOnClickListener(this);

		step1 = (TextView) findViewById(R.id.step1);
		step2 = (TextView) findViewById(R.id.step2);
		step3 = (TextView) findViewById(R.id.step3);

		part = findViewById(R.id.part);
		part1 = findViewById(R.id.part1);
		part2 = findViewById(R.id.part2);
		part3 = findViewById(R.id.part3);

		select_title = (TextView) findViewById(R.id.select_title);
		select_title.setOnClickListener(this);
		first_name = (EditText) findViewById(R.id.first_name);
		last_name = (EditText) findViewById(R.id.last_name);
		position = (EditText) findViewById(R.id.position);
		company = (EditText) findViewById(R.id.company);
		phone = (EditText) findViewById(R.id.phone);
		fax = (EditText) findViewById(R.id.fax);
		email = (EditText) findViewById(R.id.email);
		address = (EditText) findViewById(R.id.address);
		road = (EditText) findViewById(R.id.road);
		province = (EditText) findViewById(R.id.province);
		state = (EditText) findViewById(R.id.state);
		city = (EditText) findViewById(R.id.city);
		region = (EditText) findViewById(R.id.region);
		postal = (EditText) findViewById(R.id.postal);
		website = (EditText) findViewById(R.id.website);
		code = (EditText) findViewById(R.id.code);

		part1 = findViewById(R.id.part1);

		detail_1a_option1 = (CheckedTextView) findViewById(R.id.detail_1a_option1);
		detail_1a_option2 = (CheckedTextView) findViewById(R.id.detail_1a_option2);
		detail_1a_option3 = (CheckedTextView) findViewById(R.id.detail_1a_option3);
		detail_1a_option4 = (CheckedTextView) findViewById(R.id.detail_1a_option4);
		detail_1a_option5 = (CheckedTextView) findViewById(R.id.detail_1a_option5);
		detail_1a_option6 = (CheckedTextView) findViewById(R.id.detail_1a_option6);
		detail_1a_option7 = (CheckedTextView) findViewById(R.id.detail_1a_option7);
		detail_1a_option8 = (CheckedTextView) findViewById(R.id.detail_1a_option8);
		detail_1a_option9 = (CheckedTextView) findViewById(R.id.detail_1a_option9);
		detail_1a_option10 = (CheckedTextView) findViewById(R.id.detail_1a_option10);
		detail_1a_option11 = (CheckedTextView) findViewById(R.id.detail_1a_option11);
		detail_1a_option12 = (CheckedTextView) findViewById(R.id.detail_1a_option12);
		detail_1a_option13 = (CheckedTextView) findViewById(R.id.detail_1a_option13);
		detail_1a_option14 = (CheckedTextView) findViewById(R.id.detail_1a_option14);
		detail_1a_option15 = (CheckedTextView) findViewById(R.id.detail_1a_option15);
		detail_1a_option16 = (CheckedTextView) findViewById(R.id.detail_1a_option16);
		detail_1a_option17 = (CheckedTextView) findViewById(R.id.detail_1a_option17);
		detail_1a_option18 = (CheckedTextView) findViewById(R.id.detail_1a_option18);
		detail_1a_option19 = (CheckedTextView) findViewById(R.id.detail_1a_option19);
		detail_1a_edittext = (EditText) findViewById(R.id.detail_1a_edittext);

		// Clears the first checklist so checkPart1 fails until the user ticks something.
		detail_1a_option1.setChecked(false);
		detail_1a_option2.setChecked(false);
		detail_1a_option3.setChecked(false);
		detail_1a_option4.setChecked(false);
		detail_1a_option5.setChecked(false);
		detail_1a_option6.setChecked(false);
		detail_1a_option7.setChecked(false);
		detail_1a_option8.setChecked(false);
		detail_1a_option9.setChecked(false);
		detail_1a_option10.setChecked(false);
		detail_1a_option11.setChecked(false);
		detail_1a_option12.setChecked(false);
		detail_1a_option13.setChecked(false);
		detail_1a_option14.setChecked(false);
		detail_1a_option15.setChecked(false);
		detail_1a_option16.setChecked(false);
		detail_1a_option17.setChecked(false);
		detail_1a_option18.setChecked(false);
		detail_1a_option19.setChecked(false);

		// An option flips its state only through the toggle call made for its id in onClick.
		detail_1a_option1.setOnClickListener(this);
		detail_1a_option2.setOnClickListener(this);
		detail_1a_option3.setOnClickListener(this);
		detail_1a_option4.setOnClickListener(this);
		detail_1a_option5.setOnClickListener(this);
		detail_1a_option6.setOnClickListener(this);
		detail_1a_option7.setOnClickListener(this);
		detail_1a_option8.setOnClickListener(this);
		detail_1a_option9.setOnClickListener(this);
		detail_1a_option10.setOnClickListener(this);
		detail_1a_option11.setOnClickListener(this);
		detail_1a_option12.setOnClickListener(this);
		detail_1a_option13.setOnClickListener(this);
		detail_1a_option14.setOnClickListener(this);
		detail_1a_option15.setOnClickListener(this);
		detail_1a_option16.setOnClickListener(this);
		detail_1a_option17.setOnClickListener(this);
		detail_1a_option18.setOnClickListener(this);
		detail_1a_option19.setOnClickListener(this);

		part2 = findViewById(R.id.part2);

		detail_1b_op1 = (CheckedTextView) findViewById(R.id.detail_1b_op1);
		detail_1b_op2 = (CheckedTextView) findViewById(R.id.detail_1b_op2);
		detail_1b_op3 = (CheckedTextView) findViewById(R.id.detail_1b_op3);
		detail_1b_op4 = (CheckedTextView) findViewById(R.id.detail_1b_op4);
		detail_1b_op5 = (CheckedTextView) findViewById(R.id.detail_1b_op5);
		detail_1b_op6 = (CheckedTextView) findViewById(R.id.detail_1b_op6);
		detail_1b_op7 = (CheckedTextView) findViewById(R.id.detail_1b_op7);
		detail_1b_op8 = (CheckedTextView) findViewById(R.id.detail_1b_op8);
		detail_1b_op9 = (CheckedTextView) findViewById(R.id.detail_1b_op9);
		detail_1b_op10 = (CheckedTextView) findViewById(R.id.detail_1b_op10);
		detail_1b_op11 = (CheckedTextView) findViewById(R.id.detail_1b_op11);
		detail_1b_op12 = (CheckedTextView) findViewById(R.id.detail_1b_op12);
		detail_1b_op13 = (CheckedTextView) findViewById(R.id.detail_1b_op13);
		detail_1b_op14 = (CheckedTextView) findViewById(R.id.detail_1b_op14);
		detail_1b_op15 = (CheckedTextView) findViewById(R.id.detail_1b_op15);
		detail_1b_op16 = (CheckedTextView) findViewById(R.id.detail_1b_op16);
		detail_1b_op17 = (CheckedTextView) findViewById(R.id.detail_1b_op17);
		detail_1b_op18 = (CheckedTextView) findViewById(R.id.detail_1b_op18);
		detail_1b_edittext = (EditText) findViewById(R.id.detail_1b_edittext);

		// Clears the second checklist so checkPart2 starts false.
		detail_1b_op1.setChecked(false);
		detail_1b_op2.setChecked(false);
		detail_1b_op3.setChecked(false);
		detail_1b_op4.setChecked(false);
		detail_1b_op5.setChecked(false);
		detail_1b_op6.setChecked(false);
		detail_1b_op7.setChecked(false);
		detail_1b_op8.setChecked(false);
		detail_1b_op9.setChecked(false);
		detail_1b_op10.setChecked(false);
		detail_1b_op11.setChecked(false);
		detail_1b_op12.setChecked(false);
		detail_1b_op13.setChecked(false);
		detail_1b_op14.setChecked(false);
		detail_1b_op15.setChecked(false);
		detail_1b_op16.setChecked(false);
		detail_1b_op17.setChecked(false);
		detail_1b_op18.setChecked(false);

		detail_1b_op1.setOnClickListener(this);
		detail_1b_op2.setOnClickListener(this);
		detail_1b_op3.setOnClickListener(this);
		detail_1b_op4.setOnClickListener(this);
		detail_1b_op5.setOnClickListener(this);
		detail_1b_op6.setOnClickListener(this);
		detail_1b_op7.setOnClickListener(this);
		detail_1b_op8.setOnClickListener(this);
		detail_1b_op9.setOnClickListener(this);
		detail_1b_op10.setOnClickListener(this);
		detail_1b_op11.setOnClickListener(this);
		detail_1b_op12.setOnClickListener(this);
		detail_1b_op13.setOnClickListener(this);
		detail_1b_op14.setOnClickListener(this);
		detail_1b_op15.setOnClickListener(this);
		detail_1b_op16.setOnClickListener(this);
		detail_1b_op17.setOnClickListener(this);
		detail_1b_op18.setOnClickListener(this);

		detail_3_op1 = (CheckedTextView) findViewById(R.id.detail_3_op1);
		detail_3_op2 = (CheckedTextView) findViewById(R.id.detail_3_op2);
		detail_3_op3 = (CheckedTextView) findViewById(R.id.detail_3_op3);
		detail_3_op4 = (CheckedTextView) findViewById(R.id.detail_3_op4);
		detail_3_op5 = (CheckedTextView) findViewById(R.id.detail_3_op5);
		detail_3_edittext = (EditText) findViewById(R.id.detail_3_edittext);
		// Submit button on the last panel. Its handler runs checkPart3 before requestData.
		register_meeting_bt = (TextView) findViewById(R.id.register_meeting_bt);
		register_meeting_bt.setOnClickListener(this);

		// Clears the last checklist so checkPart3 starts false.
		detail_3_op1.setChecked(false);
		detail_3_op2.setChecked(false);
		detail_3_op3.setChecked(false);
		detail_3_op4.setChecked(false);
		detail_3_op5.setChecked(false);

		detail_3_op1.setOnClickListener(this);
		detail_3_op2.setOnClickListener(this);
		detail_3_op3.setOnClickListener(this);
		detail_3_op4.setOnClickListener(this);
		detail_3_op5.setOnClickListener(this);
	}

	/**
	 * Reads every form value at the moment of submission and posts them asynchronously as form
	 * body parameters. Called from onClick only after checkPart3 passes. The callback decides
	 * between the success flow and a toast.
	 */
	private void requestData() {
		String title = select_title.getText().toString();
		String first_name_str = first_name.getText().toString();
		String last_name_str = last_name.getText().toString();
		String position_str = position.getText().toString();
		String company_str = company.getText().toString();
		String phone_str = phone.getText().toString();
		String fax_str = fax.getText().toString();
		String email_str = email.getText().toString();
		String address_str = address.getText().toString();
		String road_str = road.getText().toString();
		String province_str = province.getText().toString();
		String region_str = region.getText().toString();
		String state_str = state.getText().toString();
		String city_str = city.getText().toString();
		String postal_str = postal.getText().toString();
		String website_str = website.getText().toString();
		String code_str = code.getText().toString();
		String part1_edit_str = detail_1a_edittext.getText().toString();
		String part2_edit_str = detail_1b_edittext.getText().toString();
		String part3_edit_str = detail_3_edittext.getText().toString();
		org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://www.conference.example/f/rt/meeting/delegateRegister");
		params.addBodyParameter("meetingId", meetingId);
		// Account and token come from the user bean held by BaseApp. A reply code of "0" is what
		// the callback treats as a token error.
		params.addBodyParameter("account", BaseApp.getUserBean().getAccount());
		params.addBodyParameter("token", BaseApp.getUserBean().getToken());
		// titleType stays 0 when the title dialog was never confirmed, so the code must be
		// recovered from the label setUserInfo wrote. Only these exact labels match. Any other
		// text sends no title at all.
		if (titleType == 0) {
			if (title.equals("Prof.")) {
				params.addBodyParameter("title", "1");
			} else if (title.equals("Dr.")) {
				params.addBodyParameter("title", "2");
			} else if (title.equals("Mr.")) {
				params.addBodyParameter("title", "3");
			} else if (title.equals("Ms.")) {
				params.addBodyParameter("title", "4");
			} else if (title.equals("Miss")) {
				params.addBodyParameter("title", "5");
			} else if (title.equals("Others" + BaseApp.getUserBean().getTitleOthers())) {
				params.addBodyParameter("title", "6");
				params.addBodyParameter("titleOthers", BaseApp.getUserBean().getTitleOthers());
			}
		} else if (titleType == 1) {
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
			// Type 6 sends the "Others" text captured when the dialog was confirmed, not the
			// label, which carries an extra "Others: " prefix.
			params.addBodyParameter("title", "6");
			params.addBodyParameter("titleOthers", titleOthers);
		}
		params.addBodyParameter("firstName", first_name_str);
		params.addBodyParameter("lastName", last_name_str);
		params.addBodyParameter("position", position_str);
		params.addBodyParameter("company", company_str);
		params.addBodyParameter("companyTelephone", phone_str);
		params.addBodyParameter("companyFax", fax_str);
		params.addBodyParameter("companyEmail", email_str);
		params.addBodyParameter("companyAddressBuilding", address_str);
		params.addBodyParameter("companyAddressRoad", road_str);
		// The province field is posted as companyAddressCity and the region field as country,
		// while the city and state fields go under their own names.
		params.addBodyParameter("companyAddressCity", province_str);
		params.addBodyParameter("state", state_str);
		params.addBodyParameter("city", city_str);
		params.addBodyParameter("country", region_str);
		params.addBodyParameter("postalCode", postal_str);
		params.addBodyParameter("companyWebsite", website_str);
		params.addBodyParameter("code", code_str);
		// Each checklist is posted as its "|"-joined code string next to its free text. An
		// unticked checklist would post an empty string, but the wizard checks prevent that on the
		// normal path.
		params.addBodyParameter("natureBusiness", getPart1Param());
		params.addBodyParameter("natureBusinessOthers", part1_edit_str);
		params.addBodyParameter("businessArea", getPart2Param());
		params.addBodyParameter("businessAreaOthers", part2_edit_str);
		params.addBodyParameter("hearAbout", getPart3Param());
		params.addBodyParameter("hearAboutOthers", part3_edit_str);

		x.http().post(params, new Callback.CommonCallback<List<BaiduResponse>>() {
			@Override
			public void onSuccess(List<BaiduResponse> result) {
				// Only the first element of the reply list is read. Its toString text is parsed
				// with fastjson into PublicRequestResultBean to get the error code.
				if (result.get(0) != null) {
					String retData = result.get(0).toString();
					System.out.println("获取返回来的数据......" + retData);

					// A blank reply ends the callback silently: no toast, no navigation.
					if (retData == null || "".equals(retData.trim())) {
						return;
					}
					PublicRequestResultBean obj = JSON.parseObject(retData, PublicRequestResultBean.class);
					if (obj.getErrorCode() != null && obj.getErrorCode() != "") {
						// 0:用户的token已过期;1:操作成功;
						if (obj.getErrorCode().equals("1")) {
							sendReceiver();
							sendRegisteredReceiver();
							Intent i = new Intent(RegisterDelegateActivity.this, SubmitOKActivity.class);
							i.putExtra("type", "1");
							startActivity(i);
							finish();
						} else if (obj.getErrorCode().equals("0")) {

							Toast.makeText(x.app(), "token error", Toast.LENGTH_LONG).show();
						}
					}
				}
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Every failure shows the same "Load fail" toast. The user stays on the last panel
				// and can tap register again.
				Toast.makeText(x.app(), "Load fail", Toast.LENGTH_LONG).show();
				if (ex instanceof HttpException) {
					HttpException httpEx = (HttpException) ex;
					int errorCode = httpEx.getCode();
					String errorMessage = httpEx.getMessage();
					String result = httpEx.getResult();

				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}
		});
	}

	/**
	 * Broadcasts an intent with only an action and no extras. On success it is sent before the one
	 * from sendRegisteredReceiver.
	 */
	private void sendReceiver() {
		Intent i = new Intent("com.roundtable.registered");
		sendBroadcast(i);
	}

	/**
	 * Second success broadcast, also carrying only an action, sent right after sendReceiver.
	 */
	private void sendRegisteredReceiver() {
		Intent i = new Intent("com.roundtable.new.registered");
		sendBroadcast(i);
	}

	/**
	 * Prefills the contact panel from BaseApp's user bean. It converts the stored title code to a
	 * label and copies first name, last name, position and company. Every other field starts
	 * empty. Example: code "3" shows "Mr.". An unknown code such as "7" is shown as-is, and
	 * requestData then sends no title unless the dialog is used.
	 */
	private void setUserInfo() {
		UserBean bean = BaseApp.getUserBean();
		String title_data = bean.getTitle();
		// An empty label makes checkPart stop at "Please select title" until a title is chosen in
		// the dialog.
		if (title_data == null || title_data.equals("")) {
			select_title.setText("");
		} else {
			if (bean.getTitle().equals("1")) {
				select_title.setText("Prof.");
			} else if (bean.getTitle().equals("2")) {
				select_title.setText("Dr.");
			} else if (bean.getTitle().equals("3")) {
				select_title.setText("Mr.");
			} else if (bean.getTitle().equals("4")) {
				select_title.setText("Ms.");
			} else if (bean.getTitle().equals("5")) {
				select_title.setText("Miss");
			} else if (bean.getTitle().equals("6")) {
				// The label joins "Others" and the stored text with no separator. requestData
				// rebuilds exactly this string to recognise type 6.
				select_title.setText("Others" + bean.getTitleOthers());
			} else {
				select_title.setText(bean.getTitle());
			}
		}
		// Name, position and company are copied as stored. If they are empty, the user must fill
		// them before checkPart passes.
		first_name.setText(bean.getFirstName());
		last_name.setText(bean.getLastName());
		position.setText(bean.getPosition());
		company.setText(bean.getCompany());
	}

	/**
	 * A new dialog is built on every tap and replaces the previous one in the field. The
	 * titleOthers text sent for type 6 is the one confirmed with it.
	 */
	private void showDialog() {
		// Both listeners refer to the dialog through the field, so they act on this instance until
		// the next tap replaces it.
		dialog = new UserTitleDialog(this, 2);
		dialog.setOnNegativeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling leaves titleType and the label unchanged.
				dialog.dismiss();
			}
		});

		dialog.setOnPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Types 1 to 6 set titleType and the label, then close the dialog. Any other type
				// keeps it open with a "please select" toast.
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
					// The label differs from the prefilled "Miss". This has no effect on
					// submission because titleType 5 is sent directly without reading the label.
					select_title.setText("Miss.");
					dialog.dismiss();
				} else if (dialog.getType() == 6) {
					titleType = 6;
					// The text is captured here, at confirmation, and requestData sends it later
					// as titleOthers.
					titleOthers = dialog.getEditText().toString();
					select_title.setText("Others: " + dialog.getEditText().toString());
					dialog.dismiss();
				} else {
					ToastUtil.showToast(RegisterDelegateActivity.this, "please select");
				}
			}
		});
		dialog.show();
	}

	/**
	 * Single dispatcher for every registered view, keyed by view id: wizard navigation, title
	 * dialog, submission and the option toggles.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_title:
			showDialog();
			break;
		case R.id.next:
			// Only panels 0 to 2 can advance. checkPart shows its own toast, while panels 1 and 2
			// show "Please select items" here because their checks are silent.
			if (currentPart == 0) {
				if (checkPart()) {
					currentPart = 1;
					part.setVisibility(View.GONE);
					part1.setVisibility(View.VISIBLE);
					part2.setVisibility(View.GONE);
					part3.setVisibility(View.GONE);
					next.setVisibility(View.VISIBLE);
					// Marks step 2 as reached. A back tap from panel 1 clears it again.
					step2.setBackgroundResource(R.drawable.circle_tag_bg);
					step2.setTextColor(Color.parseColor("#ffffff"));
				}
			} else if (currentPart == 1) {
				if (checkPart1()) {
					currentPart = 2;
					part.setVisibility(View.GONE);
					part1.setVisibility(View.GONE);
					part2.setVisibility(View.VISIBLE);
					part3.setVisibility(View.GONE);
					next.setVisibility(View.VISIBLE);
					// Marks step 3 as reached when the second checklist opens.
					step3.setBackgroundResource(R.drawable.circle_tag_bg);
					step3.setTextColor(Color.parseColor("#ffffff"));
				} else {
					ToastUtil.show("Please select items");
				}
			} else if (currentPart == 2) {
				if (checkPart2()) {
					currentPart = 3;
					part.setVisibility(View.GONE);
					part1.setVisibility(View.GONE);
					part2.setVisibility(View.GONE);
					part3.setVisibility(View.VISIBLE);
					// On the last panel the next button is hidden, and submitting goes through
					// register_meeting_bt.
					next.setVisibility(View.GONE);
				} else {
					ToastUtil.show("Please select items");
				}
			}

			break;
		case R.id.nav_back:
			// Back from the contact panel closes the activity. Elsewhere it moves back one panel
			// and keeps every entered value and tick.
			if (currentPart == 0) {
				finish();
			} else if (currentPart == 1) {
				currentPart = 0;
				// Leaving panel 1 un-highlights step 2, restoring the background and the plain
				// text colour.
				step2.setBackground(null);
				step2.setTextColor(Color.parseColor("#716954"));
				part.setVisibility(View.VISIBLE);
				part1.setVisibility(View.GONE);
				part2.setVisibility(View.GONE);
				part3.setVisibility(View.GONE);
				next.setVisibility(View.VISIBLE);
			} else if (currentPart == 2) {
				currentPart = 1;
				// Leaving panel 2 un-highlights step 3 and returns to the first checklist.
				step3.setBackground(null);
				step3.setTextColor(Color.parseColor("#716954"));
				part.setVisibility(View.GONE);
				part1.setVisibility(View.VISIBLE);
				part2.setVisibility(View.GONE);
				part3.setVisibility(View.GONE);
				next.setVisibility(View.VISIBLE);
			} else if (currentPart == 3) {
				// From the last panel back to panel 2, step 3 stays highlighted because panel 2 is
				// the step it marks, and the next button is shown again.
				currentPart = 2;
				part.setVisibility(View.GONE);
				part1.setVisibility(View.GONE);
				part2.setVisibility(View.VISIBLE);
				part3.setVisibility(View.GONE);
				next.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.register_meeting_bt:
			// Submits only when the last checklist has a tick. Otherwise it shows a toast and
			// stays on the panel.
			if (checkPart3()) {
				requestData();
			} else {
				ToastUtil.show("Please select items");
			}
			break;
		// Each option id flips its own checkbox. The check methods and param builders later read
		// these states.
		case R.id.detail_1a_option1:
			detail_1a_option1.toggle();
			break;
		case R.id.detail_1a_option2:
			detail_1a_option2.toggle();
			break;
		case R.id.detail_1a_option3:
			detail_1a_option3.toggle();
			break;
		case R.id.detail_1a_option4:
			detail_1a_option4.toggle();
			break;
		case R.id.detail_1a_option5:
			detail_1a_option5.toggle();
			break;
		case R.id.detail_1a_option6:
			detail_1a_option6.toggle();
			break;
		case R.id.detail_1a_option7:
			detail_1a_option7.toggle();
			break;
		case R.id.detail_1a_option8:
			detail_1a_option8.toggle();
			break;
		case R.id.detail_1a_option9:
			detail_1a_option9.toggle();
			break;
		case R.id.detail_1a_option10:
			detail_1a_option10.toggle();
			break;
		case R.id.detail_1a_option11:
			detail_1a_option11.toggle();
			break;
		case R.id.detail_1a_option12:
			detail_1a_option12.toggle();
			break;
		case R.id.detail_1a_option13:
			detail_1a_option13.toggle();
			break;
		case R.id.detail_1a_option14:
			detail_1a_option14.toggle();
			break;
		case R.id.detail_1a_option15:
			detail_1a_option15.toggle();
			break;
		case R.id.detail_1a_option16:
			detail_1a_option16.toggle();
			break;
		case R.id.detail_1a_option17:
			detail_1a_option17.toggle();
			break;
		case R.id.detail_1a_option18:
			detail_1a_option18.toggle();
			break;
		case R.id.detail_1a_option19:
			detail_1a_option19.toggle();
			break;
		case R.id.detail_1b_op1:
			detail_1b_op1.toggle();
			break;
		case R.id.detail_1b_op2:
			detail_1b_op2.toggle();
			break;
		case R.id.detail_1b_op3:
			detail_1b_op3.toggle();
			break;
		case R.id.detail_1b_op4:
			detail_1b_op4.toggle();
			break;
		case R.id.detail_1b_op5:
			detail_1b_op5.toggle();
			break;
		case R.id.detail_1b_op6:
			detail_1b_op6.toggle();
			break;
		case R.id.detail_1b_op7:
			detail_1b_op7.toggle();
			break;
		case R.id.detail_1b_op8:
			detail_1b_op8.toggle();
			break;
		case R.id.detail_1b_op9:
			detail_1b_op9.toggle();
			break;
		case R.id.detail_1b_op10:
			detail_1b_op10.toggle();
			break;
		case R.id.detail_1b_op11:
			detail_1b_op11.toggle();
			break;
		case R.id.detail_1b_op12:
			detail_1b_op12.toggle();
			break;
		case R.id.detail_1b_op13:
			detail_1b_op13.toggle();
			break;
		case R.id.detail_1b_op14:
			detail_1b_op14.toggle();
			break;
		case R.id.detail_1b_op15:
			detail_1b_op15.toggle();
			break;
		case R.id.detail_1b_op16:
			detail_1b_op16.toggle();
			break;
		case R.id.detail_1b_op17:
			detail_1b_op17.toggle();
			break;
		case R.id.detail_1b_op18:
			detail_1b_op18.toggle();
			break;
		case R.id.detail_3_op1:
			detail_3_op1.toggle();
			break;
		case R.id.detail_3_op2:
			detail_3_op2.toggle();
			break;
		case R.id.detail_3_op3:
			detail_3_op3.toggle();
			break;
		case R.id.detail_3_op4:
			detail_3_op4.toggle();
			break;
		case R.id.detail_3_op5:
			detail_3_op5.toggle();
			break;
		// Clicks from any other view are ignored.
		default:
			break;
		}
	}

	/**
	 * Order matters: the layout must be set before initView looks up views, and setUserInfo writes
	 * into views that initView has just bound.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delegate_meeting_layout);
		// Null when the launching Intent carries no "meetingId" extra. The value is read once here
		// and reused by requestData.
		meetingId = getIntent().getStringExtra("meetingId");
		initView();
		setUserInfo();
	}

}
