/*
 * Shows RingtoneName entries as text rows and passes a tapped entry to the hosting
 * SelectContactActivity. Each getView call builds a new TextView, puts the entry in its tag and
 * reads it back in the click handler. The context passed in must be that activity, because the
 * click handler casts it.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.model.RingtoneName;

import com.dravevio.azan.activity.SelectContactActivity;
import com.dravevio.ranat.islamia.athan.rindtones.R;

import java.util.ArrayList;

public class RingtoneNameAdapter extends ArrayAdapter<RingtoneName>
{
	public Context context;
	public ArrayList<RingtoneName> contacts ;

	public RingtoneNameAdapter(Context context, int textViewResourceId, ArrayList<RingtoneName> objects)
	{
		super(context, textViewResourceId, objects);
		this.context = context;
		this.contacts = objects;
	}

	public TextView createItemView()
	{
		AbsListView.LayoutParams  lp= new AbsListView.LayoutParams (AbsListView.LayoutParams.MATCH_PARENT, 120);
		TextView r_view = new TextView(context);
		
		r_view.setLayoutParams(lp);
		r_view.setHeight(40);
		r_view.setGravity(Gravity.CENTER);
		r_view.setPadding(16, 0, 0, 0);
		r_view.setTextSize(18);
		r_view.setShadowLayer(1, 1, 1, Color.BLACK);
		
		return r_view;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled view only has its background reset and is never returned, so every row is a
		// new view.
		if(convertView!=null)
			convertView.setBackgroundResource(R.drawable.list_selector);
		
		TextView r_view = createItemView();	
		
		r_view.setBackgroundResource(R.drawable.list_selector);
		// CENTER_VERTICAL replaces the CENTER gravity set in createItemView.
		r_view.setGravity(Gravity.CENTER_VERTICAL);
		r_view.setText(contacts.get(position).getName());
		r_view.setTag(contacts.get(position));
		r_view.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				((SelectContactActivity) context).selectContact((RingtoneName) v.getTag());
			}
		});

		return r_view;
	}
}
