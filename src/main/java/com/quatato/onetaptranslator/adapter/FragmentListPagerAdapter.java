package com.quatato.onetaptranslator.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n;
import androidx.fragment.app.s;

import java.util.ArrayList;

/**
 * Serves a fixed, caller-owned list of fragments by position.
 */
public class FragmentListPagerAdapter extends s{

    ArrayList<Fragment> fragments ;

    public FragmentListPagerAdapter(n fm, Context context, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int d() {
        // The page count follows the list size, so later changes to the list change the count.
        return fragments.size();
    }
    @Override
    public Fragment s(int position) {


        return  fragments.get(position);

    }
}
