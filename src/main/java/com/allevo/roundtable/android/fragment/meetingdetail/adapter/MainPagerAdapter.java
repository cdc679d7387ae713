/*
 * Serves a list of fragments and titles to a ViewPager and lets callers replace one page or every
 * page while it runs. getItemPosition always returns POSITION_NONE, so each notifyDataSetChanged
 * makes the pager call instantiateItem again for the pages it holds. There, any page whose flag is
 * set has its cached fragment swapped for the current one from fragmentList under the same tag,
 * and the flag is then cleared. updateFragment marks one index; setDataChanged replaces both lists
 * and marks every index.
 */
package com.allevo.roundtable.android.fragment.meetingdetail.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragmentList;
    private ArrayList<String> titles;
    private FragmentManager fm;
    /**
     * Holds one flag per page, indexed like fragmentList. It is reallocated whenever the list is
     * replaced, as setDataChanged does.
     */
    boolean[] fragmentsUpdateFlag;

    public MainPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList,
                            ArrayList<String> titles) {
        super(fm);
        this.fm = fm;
        this.fragmentList = fragmentList;
        // Sizes the flags from fragmentList.size(), so a null list throws here even though
        // getCount tolerates null.
        fragmentsUpdateFlag = new boolean[fragmentList.size()];
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Guards only against a null or empty list. An out-of-range position still throws from
        // get.
        if (fragmentList != null && fragmentList.size() >= 1)
            return fragmentList.get(position);
        return null;
    }

    /**
     * The empty body skips the superclass detach, so a fragment stays attached after its page
     * leaves the pager's offscreen window.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super looks up a fragment in fm by the tag it generates for this position and reuses it
        // if found; otherwise it calls getItem. After a list change, that cached fragment can be
        // stale.
        Fragment fragment = (Fragment) super.instantiateItem(container,
                position);
        // The tag is reused so the replacement registers under the same name, and later
        // super.instantiateItem calls find it.
        String tag = fragment.getTag();
        if (fragmentsUpdateFlag[position]) {
            // replace the cached fragment with the current one from the list
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            fragment = fragmentList.get(position);
            ft.add(container.getId(), fragment, tag);
            ft.attach(fragment);
            // commitAllowingStateLoss lets the swap run even after state has been saved, but the
            // change can be lost if the activity is recreated from that state.
            ft.commitAllowingStateLoss();
            fragmentsUpdateFlag[position] = false;
        }
        return fragment;
    }

    public void setDataChanged(ArrayList<Fragment> fragmentList,
                               ArrayList<String> titles) {
        this.fragmentList = fragmentList;
        fragmentsUpdateFlag = new boolean[fragmentList.size()];
        // every page swaps in its fragment from the new list
        Arrays.fill(fragmentsUpdateFlag, true);
        this.titles = titles;
        this.notifyDataSetChanged();
    }

    public void updateFragment(int index) {
        // index must be smaller than the flag array's length, or this throws
        // ArrayIndexOutOfBoundsException.
        fragmentsUpdateFlag[index] = true;
        notifyDataSetChanged();
    }

    public Fragment getFragment(int index) {
        if (fragmentList != null && index >= 0 && index < fragmentList.size()) {
            return fragmentList.get(index);
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle (int position){
        // An out-of-range position or null titles yields "" instead of throwing.
        if (this.titles != null && position >= 0 && position < titles.size()) {
            return titles.get(position);
        }
        return "";
    }
}
