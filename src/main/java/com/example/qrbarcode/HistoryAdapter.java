/*
 * Adapts a list of history entries to list rows for HistoryActivity. Each row shows an icon chosen
 * by the entry's type string, the entry's text as its title and the type as its second line. Each
 * row also has a button that opens HistoryActivity's popup menu for that entry. Rows are recycled
 * through a view holder kept in the row view's tag. The activity passed in must be a
 * HistoryActivity, because the button handler casts it to one.
 */
package com.example.qrbarcode;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.qrbarcode.history.HistoryItem;

import java.util.List;

import tools.scanner.barcodescan.R;

public class HistoryAdapter extends BaseAdapter {
    private Activity activity;
    private List<HistoryItem> items;

    class HistoryViewHolder {
        ImageView popupButton;
        ImageView typeIcon;
        TextView titleView;
        TextView contentView;

        HistoryViewHolder() {
        }
    }

    public HistoryAdapter(Activity activity, List<HistoryItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int pos) {
        return this.items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;
        // Inflate and look up the child views only for a new row; a recycled row reuses the holder
        // stored in its tag, so findViewById runs once per row view.
        if (convertView == null) {
            holder = new HistoryViewHolder();
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.history_list_item, null);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.history_item_btn_tally);
            holder.titleView = (TextView) convertView.findViewById(R.id.history_item_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.history_item_tv);
            holder.popupButton = (ImageView) convertView.findViewById(R.id.history_item_btn_popu);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }
        // Types are matched by exact string equality; any type not listed here gets the text icon.
        if (this.items.get(position).getType().equals("URI")) {
            holder.typeIcon.setImageResource(R.drawable.icon_1_http);
        } else if (this.items.get(position).getType().equals("ADDRESSBOOK")) {
            holder.typeIcon.setImageResource(R.drawable.icon_2_contact);
        } else if (this.items.get(position).getType().equals("PRODUCT")) {
            holder.typeIcon.setImageResource(R.drawable.icon_3_product);
        } else if (this.items.get(position).getType().equals("GEO")) {
            holder.typeIcon.setImageResource(R.drawable.icon_4_geo);
        } else if (this.items.get(position).getType().equals("WIFI")) {
            holder.typeIcon.setImageResource(R.drawable.icon_5_wifi);
        } else {
            holder.typeIcon.setImageResource(R.drawable.icon_6_text);
        }
        holder.contentView.setText(this.items.get(position).getType());
        holder.titleView.setText(this.items.get(position).getText());
        // A fresh listener is set on every bind, so a recycled row's button acts on its current
        // position and not the one it was first created for.
        holder.popupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HistoryActivity) HistoryAdapter.this.activity).showPopupMenu(view, HistoryAdapter.this.items.get(position).getText(), position);
            }
        });
        return convertView;
    }
}
