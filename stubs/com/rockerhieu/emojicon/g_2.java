// Stand-in for the emojicon library's grid adapter (com.rockerhieu.emojicon, not served by the registry),
// under the shortened name SelfEmojinFragment uses: one cell per given text; getItem is the text itself.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class g_2 extends BaseAdapter {
    private final Context context;
    private final String[] items;

    public g_2(Context context, String[] items) {
        this.context = context;
        this.items = items == null ? new String[0] : items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(24);
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(pad, pad, pad, pad);
        cell.setText(items[position]);
        return cell;
    }
}
