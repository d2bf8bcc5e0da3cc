/*
 * Shows community names with a check icon whose state lives in states_map, keyed by list position
 * as a string. getView records false for positions not yet marked and shows the icon only when the
 * stored value is true. Callers change the selection through getStates_map.
 */
package com.dratabex.maintopic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.community.bean.Bean_community_detail;

import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class Adapter_select_list<T> extends BaseAdapter{
	private Context context;
	public List<T> list;
	
	/**
	 * Keys are positions, so a mark stays with the position, not with the item, if the list
	 * changes order.
	 */
	final HashMap<String, Boolean> states_map = new HashMap<String, Boolean>();
	
    public Adapter_select_list(Context context, List<T> list) {
        this.context = context;
        this.list = list; 
    }

    public int getCount() {
    	return this.list.size();
    }

    public T getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
        Bean bean = null;
        if (convertView == null) {
        	bean = new Bean();  
        	convertView = LayoutInflater.from(context).inflate(
					R.layout.i_select_dratabex, null);
        	bean.title = (TextView)convertView.findViewById(R.id.title);
        	bean.icon = (ImageView)convertView.findViewById(R.id.icon);
            convertView.setTag(bean);  
        } else {
        	bean = (Bean)convertView.getTag();
        }
        
        Bean_community_detail blt = (Bean_community_detail)this.list.get(position);
        bean.title.setText(blt.getCname());
        
    	boolean res=false;
		// The null test comes first, so the || stops before the comparison that would unbox a null
		// Boolean. Position 3 looks up the key "3".
		if(states_map.get(String.valueOf(position)) == null || states_map.get(String.valueOf(position)) == false){
			states_map.put(String.valueOf(position), false);
		}else{
			res=true;
		}
		
        // INVISIBLE rather than GONE keeps the icon's space in the row.
        bean.icon.setVisibility(res ? View.VISIBLE:View.INVISIBLE);
        return convertView;  
    }
    
    class Bean{
    	TextView title;
    	ImageView icon;
    }

	public HashMap<String, Boolean> getStates_map() {
		return states_map;
	}
    
}
