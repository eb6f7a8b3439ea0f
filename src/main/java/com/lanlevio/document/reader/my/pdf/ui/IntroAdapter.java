/*
 * Supplies the intro pager with five fragments, creating a new one for each position the pager
 * asks for.
 */
package com.lanlevio.document.reader.my.pdf.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/** The five pages of MainIntroActivity's pager, IntroFragmentOne..Five in order. */
public class IntroAdapter extends FragmentStateAdapter {

    public IntroAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Any position past 3 falls to the default, so position 4 of the five yields the fifth
        // page.
        switch (position) {
            case 0: return new IntroFragmentOne();
            case 1: return new IntroFragmentTwo();
            case 2: return new IntroFragmentThree();
            case 3: return new IntroFragmentFour();
            default: return new IntroFragmentFive();
        }
    }

    @Override
    public int getItemCount() {
        // Must match the switch above; a larger count would repeat the fifth page.
        return 5;
    }
}
