package com.belrofen.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belrofen.fragment.BaseFragment;

import java.util.List;

/**
 * Pager adapter of the main screens' tabs; the caller fills the fragment list and then calls
 * notifyDataSetChanged.
 */
public class VpAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;

    public VpAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
