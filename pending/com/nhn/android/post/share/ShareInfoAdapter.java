/*
 * Feeds the share dialog's channel list. Each row shows one ShareInfoFactory's icon and title and,
 * when tapped, asks dialogBuilder to select that factory's share target with dialogType. The
 * builder's activity supplies both the inflater and the title strings. Rows reuse inflated views
 * through a Holder stored as the view tag.
 */
package com.nhn.android.post.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.post.R;

import java.util.List;

public class ShareInfoAdapter extends BaseAdapter {
    
    public ShareInfoDialog.Builder dialogBuilder;
    /**
     * Must be non-null: getCount and getView read it directly, and list positions map one to one
     * onto its entries.
     */
    public List<ShareInfoFactory> factories;
    public ShareInfoDialog.DialogType dialogType;
    
    public ShareInfoAdapter(ShareInfoDialog.Builder dialogBuilder,
            List<ShareInfoFactory> factories, ShareInfoDialog.DialogType dialogType) {
        this.dialogBuilder = dialogBuilder;
        this.factories = factories;
        this.dialogType = dialogType;
    }
    
    @Override
    public int getCount() {
        return factories.size();
    }
    
    @Override
    public Object getItem(int position) {
        return factories.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift if the factories list is reordered.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Only a new row is inflated and has its child views looked up; a recycled row gets its
        // Holder back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)dialogBuilder.getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.dialog_share_post_popup_item, null);
            
            holder = new Holder();
            holder.iconView = (ImageView)convertView
                    .findViewById(R.id.img_share_icon);
            holder.titleView = (TextView)convertView
                    .findViewById(R.id.tv_share_title);
            
            convertView.setTag(holder);
            
        }
        else {
            holder = (Holder)convertView.getTag();
        }
        
        final ShareInfoFactory factory = factories.get(position);
        holder.iconView.setImageResource(factory.getResourceId());
        holder.titleView.setText(dialogBuilder.getActivity().getString(factory.getName()));
        
        // Set on every bind, because a recycled row may now show a different position; the final
        // factory captures this row's entry.
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialogBuilder.selectShareInfo(factory.getShareInfoClass(), dialogType);
            }
        });
        
        return convertView;
    }
    
    /**
     * Caches the icon and title views so that recycled rows skip findViewById.
     */
    public class Holder {
        public ImageView iconView;
        public TextView titleView;
    }
    
}
