/*
 * Inflates a layout holding a RecyclerView and fills it with a vertical list of every ringtone,
 * passing listType to the adapter. Subclasses set listType in their constructor, which runs before
 * onCreateView reads it.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.RingtoneListAdapter;

import com.dravevio.azan.ApplicationClass;
import com.ringtoneapp.core.util.RingtoneUtils;

import com.dravevio.ranat.islamia.athan.rindtones.R;

/**
 * The rings tab: every ringtone, list type 0.
 */
public class RingsFragment extends Fragment {

    public int listType=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_sowar_ahzab,container,false);
        RecyclerView recyclerView=view.findViewById(R.id.rvContacts);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The titles in surahItems and the entries from getRingtones follow the same resource
        // order, so index i of one matches index i of the other; surahItems is filled in the
        // Application's onCreate, which runs before any activity or fragment.
        recyclerView.setAdapter(new RingtoneListAdapter(getContext(),ApplicationClass.surahItems,listType,
                RingtoneUtils.getRingtones(getContext()),true));
        return view;
    }
}
