/*
 * Supplies a ViewPager with pages taken, in order, from a caller-provided list of fragments, so
 * page count and page content both come straight from that list.
 */
package com.quatato.onetaptranslator.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends FragmentPagerAdapter{

    /**
     * Stored as given, not copied, so changes the caller makes to the list show up in getCount and
     * getItem.
     */
    ArrayList<Fragment> fragments ;

    public FragmentListPagerAdapter(FragmentManager fm, Context context, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
    @Override
    public Fragment getItem(int position) {


        // Position must be below getCount(); the list throws for anything outside 0 to size minus
        // one.
        return  fragments.get(position);

    }
}
