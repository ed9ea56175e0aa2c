/*
 * Supplies two tabbed pages. Position 0 is RingsFragment, titled with category_rings; any other
 * position, which in practice is 1, is OthersFragment, titled with category_others. getItem builds
 * a new fragment on each call, and FragmentPagerAdapter calls it only when the manager has no
 * fragment for that position.
 */
package app.ui.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.fragments.OthersFragment;
import app.fragments.RingsFragment;

import com.dravevio.ranat.islamia.athan.rindtones.R;

public class RingtonePagerAdapter extends FragmentPagerAdapter{

    public Context context;

    public RingtonePagerAdapter(Context context,FragmentManager fragmentManager){
        super(fragmentManager);
        this.context=context;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(position==0){
            return context.getString(R.string.category_rings);
        }else{
            return context.getString(R.string.category_others);
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if(position==0){
            fragment=new RingsFragment();
        }else{
            fragment=new OthersFragment();
        }

        return fragment;
    }
}
