/*
 * Supplies the three tabs of a pager: chat, media and status. getItem builds a new fragment for a
 * position, and FragmentPagerAdapter calls it only when the manager holds no fragment for that
 * position yet.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belbenor.recover.deleted.messages.wmr.statussaver.R;
import com.belbenor.recover.deleted.messages.wmr.statussaver.fragments.ChatFragment;
import com.belbenor.recover.deleted.messages.wmr.statussaver.fragments.MediaFragment;
import com.belbenor.recover.deleted.messages.wmr.statussaver.fragments.StatusFragment;

public class SectionsPagerAdapter extends FragmentPagerAdapter {
    /**
     * The title order must match the positions in getItem: 0 is chat, 1 is media and 2 is status.
     */
    private static final int[] TAB_TITLES = {R.string.txt_chat, R.string.txt_media, R.string.txt_status};
    private final Context mContext;

    public SectionsPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.mContext = context;
    }

    public int getCount() {
        return 3;
    }

    public Fragment getItem(int position) {
        if (position == 0) {
            return new ChatFragment();
        }
        if (position == 1) {
            return new MediaFragment();
        }
        // Any position other than 0, 1 or 2 falls back to a new ChatFragment.
        if (position != 2) {
            return new ChatFragment();
        }
        return new StatusFragment();
    }

    public CharSequence getPageTitle(int position) {
        // Unlike getItem, this throws for position outside 0..2.
        return this.mContext.getResources().getString(TAB_TITLES[position]);
    }
}
