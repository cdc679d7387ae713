package com.allevo.roundtable.android.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allevo.roundtable.R;
import com.allevo.roundtable.android.Base.BaseAppFragment;
import com.allevo.roundtable.android.activity.FavoriteActivity;
import com.allevo.roundtable.android.activity.MeSettingActivity;
import com.allevo.roundtable.android.activity.ProfileActivity;
import com.allevo.roundtable.android.activity.UserLoginActivity;
import com.allevo.roundtable.android.application.BaseApp;
import com.allevo.roundtable.android.modelbean.UserBean;

/**
 * Tab 4: the signed-in user (or a log-in entry) and the profile, favourites and settings rows.
 * The header follows the "com.roundtable.user.broadcast" login/logout broadcast.
 */
public class MineFragment extends BaseAppFragment implements View.OnClickListener {
    private View view;
    private TextView mine_name, mine_account;
    private UserBroadcastReceiver userReceiver;

    public MineFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userReceiver = new UserBroadcastReceiver();
        getActivity().registerReceiver(userReceiver, new IntentFilter("com.roundtable.user.broadcast"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mine_fragment, container, false);
        mine_name = (TextView) view.findViewById(R.id.mine_name);
        mine_account = (TextView) view.findViewById(R.id.mine_account);
        view.findViewById(R.id.mine_header).setOnClickListener(this);
        view.findViewById(R.id.mine_profile).setOnClickListener(this);
        view.findViewById(R.id.mine_favorite).setOnClickListener(this);
        view.findViewById(R.id.mine_setting).setOnClickListener(this);
        refreshHeader();
        return view;
    }

    /** Back from the profile screen, the header shows the edited name. */
    @Override
    public void onResume() {
        super.onResume();
        refreshHeader();
    }

    private void refreshHeader() {
        if (view == null) {
            return;
        }
        UserBean user = BaseApp.getUserBean();
        if (user != null) {
            mine_name.setText(user.getFirstName() + " " + user.getLastName());
            mine_account.setText(user.getAccount());
            mine_account.setVisibility(View.VISIBLE);
        } else {
            mine_name.setText("Log in");
            mine_account.setVisibility(View.GONE);
        }
    }

    /** Opens cls when a user is signed in, otherwise the login screen. */
    private void openLoggedIn(Class<?> cls) {
        if (BaseApp.getUserBean() != null) {
            startActivity(new Intent(getActivity(), cls));
        } else {
            startActivity(new Intent(getActivity(), UserLoginActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_header:
                if (BaseApp.getUserBean() == null) {
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                }
                break;
            case R.id.mine_profile:
                openLoggedIn(ProfileActivity.class);
                break;
            case R.id.mine_favorite:
                openLoggedIn(FavoriteActivity.class);
                break;
            case R.id.mine_setting:
                startActivity(new Intent(getActivity(), MeSettingActivity.class));
                break;
            default:
                break;
        }
    }

    public class UserBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // login "1" after log-in, "2" after log-out; either way the header re-reads BaseApp.
            refreshHeader();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(userReceiver);
    }
}
