/*
 * Shows each PromoObj as one row with a white background and the object's multi-line toString
 * text, reusing recycled row views through a ViewHolder stored in the view's tag. The constructor
 * hands the list to ArrayAdapter, so getItem reads from that same list, and the context supplies
 * the inflater. getView inflates R.layout.auxpromo only when the list passes no recycled view. On
 * every call it sets the text and background again and attaches new listeners to the text and
 * image views.
 */
package beltavel.apps.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import beltavel.apps.beans.PromoObj;
import beltavel.apps.pricev.R;

import java.util.List;

public class PromoGridAdapter extends ArrayAdapter<PromoObj> {
	
	Context context;
	List<PromoObj> list;
	SharedPreferences lpref;
	
	public PromoGridAdapter(Context context, int layoutResourceId,
			List<PromoObj> lst, SharedPreferences pref) {
		super(context, layoutResourceId, lst);
		this.context = context;
		this.list = lst;
		this.lpref = pref;
	}
	
    @Override
    public View getView(int position, View v, ViewGroup parent) {
    	
    	// getItem reads from the list passed to super, so changes to that list show after the
    	// adapter is notified.
    	PromoObj item = getItem(position);
    	LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	ViewHolder holder;

    	if (v == null) { //No hay una View disponible. Inflar el Layout, y setear la View
    		
    		// With a null root, the layout_ attributes on the root of auxpromo are not resolved
    		// against a parent.
    		v = mInflater.inflate(R.layout.auxpromo, null); 
    		
    		holder = new ViewHolder();
    		
    		
    		holder.linearLayout1 = v.findViewById(R.id.linearLayout1);
    		holder.textView1     = v.findViewById(R.id.textView1);
    		holder.imageView1     = v.findViewById(R.id.imageView1);
    		
    		// The tag carries the holder so the else branch can reach the child views without
    		// another findViewById.
    		v.setTag(holder);
    		
    	   } else { //Se usa la View antigua con los nuevos objetos
            // A recycled view still shows the previous item's text and listeners until the lines
            // below overwrite them.
            holder = (ViewHolder) v.getTag();
            
           }
    	
       	holder.linearLayout1.setBackgroundColor(Color.WHITE);
   	    // Shows the code, the description and the five prices, one per line, as built by
   	    // PromoObj.toString.
   	    holder.textView1.setText(item.toString());
   	    
   	 //listener for clicking the text view
   	    View.OnClickListener onclicklistener1 = new View.OnClickListener() {
		@Override
		public void onClick(final View v1) {
   		}
		};

		
	    holder.textView1.setOnClickListener(onclicklistener1);
	    
	  //listener for long clicking the image view
			View.OnLongClickListener onlonglistener = new View.OnLongClickListener() {	
			
				public boolean onLongClick(View v1) {
					   // Returning true consumes the long press, so no click or context menu
					   // follows it on the image.
					   return true;
				}
		   		};
		   		
		   holder.imageView1.setOnLongClickListener(onlonglistener);

   	        
		 //listener for long clicking the text view
		 View.OnLongClickListener onlonglistener1 = new View.OnLongClickListener() {	
		
		 public boolean onLongClick(View v1) {
			// Returning true also consumes long presses on the text.
			return true;
		 }
		};

			   		
		holder.textView1.setOnLongClickListener(onlonglistener1);
      
		return v;
   }

   private class ViewHolder {
          LinearLayout linearLayout1,linearLayout2,linearLayout3;
          TextView textView1,textView2,textView3;
          ImageView imageView1;

   }

   	
}
