package apps.david.microwattADS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import apps.david.microwattADS.R;
import apps.david.microwattADS.model.MealItem;

import java.util.ArrayList;

/*
 * The custom array adapter class for the listview
 */

public class MyCustomAdapter extends ArrayAdapter<MealItem> implements View.OnTouchListener {	 
	/**
	 * The same list that was given to the superclass.
	 */
	private ArrayList<MealItem> objects;
	private Context c = null;
	 
	public MyCustomAdapter(Context context, int textViewResourceId, ArrayList<MealItem> objects) {
			super(context, textViewResourceId, objects);
			this.objects = objects;
			c = context;
	}
	 
	/**
	 * Here is were we "handle" the item rows. In this method we are responsible of adding the info 
	 * we have in to each one, according to it's position into the adapter.
	 */
	 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	View v = convertView;
		 
	// Inflate only when the list gives no recycled row to reuse.
	if (v == null) {
		LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v = vi.inflate(R.layout.item_row_views, null);
	}
	 
	MealItem i = objects.get(position);
	 
	// For a null item the recycled row keeps whatever text it showed before.
	if (i != null){
		// Get TextView references
		TextView title = (TextView) v.findViewById(R.id.titleTextView);
		TextView msg = (TextView) v.findViewById(R.id.msgTextView);
		TextView conv = (TextView) v.findViewById(R.id.convTextView);
		 
		title.setText(i.getTitle());
		// update the message TextView
		msg.setText("Heat meal for " + i.getConvTime() + " minutes"); // eg: "Heat meal for 20 minutes"
		// update the conversion TextView
		conv.setText("Microwave Oven: " + i.getMicrowaveWatt()); // eg: "Microwave Oven: 1300 Watt"
	}
	 
	// Reset on every bind so a recycled row does not keep the pressed colour.
	v.setBackgroundColor(c.getResources().getColor(android.R.color.white));
	v.setOnTouchListener(this);
	 
	return v;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP reports the touch as handled. DOWN and CANCEL are passed on.
		boolean res = false;
		 
		int action = event.getAction();
		    switch (action) {
		    case MotionEvent.ACTION_DOWN:
		    	v.setBackgroundColor(0xFF58B5C5);
		    	break;
		    case MotionEvent.ACTION_CANCEL:
		    	v.setBackgroundColor(0xfff5f5f5);
		    	break;
		    case MotionEvent.ACTION_UP:
		    	v.setBackgroundColor(0xfff5f5f5);
		    	res = true;
		    	break;
		    }
		    
		    return res;
	   	}
}
