package app.ui.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;

import b.p.b.i;
import b.p.b.n;

import app.fragments.OthersFragment;
import app.fragments.RingsFragment;

import com.dravevio.ranat.islamia.athan.rindtones.R;

public class RingtonePagerAdapter extends n{

    public Context context;

    public RingtonePagerAdapter(Context context,i fragmentManager){
        super(fragmentManager);
        this.context=context;
    }

    @Override
    public int a() {
        // Must match the positions handled below: position 0 is the rings tab and every other
        // position falls to the others tab.
        return 2;
    }

    @Override
    public CharSequence a(int position) {
        if(position==0){
            return context.getString(R.string.category_rings);
        }else{
            return context.getString(R.string.category_others);
        }
    }

    @Override
    public Fragment c(int position) {
        Fragment fragment;
        // A new fragment is built on every call.
        if(position==0){
            fragment=new RingsFragment();
        }else{
            fragment=new OthersFragment();
        }

        return fragment;
    }
}
