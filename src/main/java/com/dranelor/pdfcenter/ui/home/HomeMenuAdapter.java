/*
 * Supplies rows for a menu list built from plain strings, highlighting one selected row and
 * styling fixed positions differently. getView reuses rows through a ViewHolder stored as the view
 * tag. setPosition moves the highlight and asks the list to redraw.
 */
package com.dranelor.pdfcenter.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.R;

import java.util.List;
import java.util.Locale;

public class HomeMenuAdapter extends BaseAdapter {

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView txt;
        ImageView img;
        View divider;
    }

    /**
     * Index of the highlighted row; it defaults to 0 with the one-argument constructor.
     */
    private int selectedPosition;
    private List<String> items;

    public HomeMenuAdapter(List<String> items) {
        this(items, 0);
    }

    public HomeMenuAdapter(List<String> items, int selectedPosition) {
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    public int getCount() {
        return items.size();
    }

    public String getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View v, ViewGroup parent) {
        // Inflation and colours use the application context, not the parent's.
        Context ctx = PDFCenterApplication.getContext();

        ViewHolder row;
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(ctx);
            v = inflater.inflate(R.layout.menu_item, parent, false);

            row = new ViewHolder();
            row.txt = (TextView) v.findViewById(R.id.menu_item_text);
            row.img = (ImageView) v.findViewById(R.id.menu_item_icon);
            row.divider = v.findViewById(R.id.menu_item_divider);

            v.setTag(row);
        } else {
            row = (ViewHolder) v.getTag();
        }

        String item = getItem(position);
        // Position 2 is drawn as a disabled section header with no icon and with upper-cased,
        // primary-coloured text and divider.
        if (position == 2) {
            row.img.setVisibility(View.GONE);
            row.txt.setText(item.toUpperCase(Locale.getDefault()));
            row.txt.setTextColor(ctx.getResources().getColor(R.color.primary_color));
            row.divider.setBackgroundColor(ctx.getResources().getColor(R.color.primary_color));
            v.setEnabled(false);
        } else {
            // Other rows are enabled and light grey only when selected; position 1 hides its
            // divider and only position 3 shows an icon.
            int color = (position == selectedPosition) ? R.color.light_grey : R.color.white;
            v.setBackgroundColor(ctx.getResources().getColor(color));
            row.txt.setText(item);
            row.divider.setBackgroundColor(ctx.getResources().getColor(R.color.light_grey));
            row.divider.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
            v.setEnabled(true);

            if (position == 3) {
                row.img.setImageResource(R.drawable.ic_deco_menu_noir);
                row.img.setVisibility(View.VISIBLE);
            } else {
                row.img.setVisibility(View.GONE);
            }
        }

        return v;
    }

    /**
     * notifyDataSetChanged makes every visible row recompute its background for the new selection.
     */
    public void setPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
