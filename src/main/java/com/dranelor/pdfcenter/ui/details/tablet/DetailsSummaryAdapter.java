/*
 * Adapter for a publication's summary list. Each row shows a summary item's name, and under it a
 * stack of views built from that item's sub-items; the stack is rebuilt on every bind.
 */
package com.dranelor.pdfcenter.ui.details.tablet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.R;
import com.dranelor.pdfcenter.backend.model.summary.SummaryItem;

import java.util.List;

public class DetailsSummaryAdapter extends BaseAdapter {

    public static class ViewHolder {
        LinearLayout container;
        TextView txtItem;
    }

    /**
     * Summary items in display order. Positions map straight onto this list.
     */
    private List<SummaryItem> plan;

    public DetailsSummaryAdapter(List<SummaryItem> plan) {
        this.plan = plan;
    }

    @Override
    public int getCount() {
        return plan.size();
    }

    @Override
    public SummaryItem getItem(int position) {
        return plan.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(PDFCenterApplication.getContext());
        SummaryItem item = plan.get(position);

        if (view == null) {

            // A new row keeps its container and title view in a holder stored as the tag, so later
            // binds skip findViewById.
            view = inflater.inflate(R.layout.details_publication_plan_item, parent, false);
            holder = new ViewHolder();

            holder.container= (LinearLayout) view.findViewById(R.id.details_publication_plan_item_container);
            holder.txtItem = (TextView) view.findViewById(R.id.details_publication_plan_item_title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.txtItem.setText(item.getName());
        // Recycled rows still hold the sub-item views of the item they showed before, so these are
        // cleared before adding the current ones.
        holder.container.removeAllViews();
        // When an item has no sub-item list, only its title is shown.
        if(item.getSubItems() != null) {
            for (int i = 0; i < item.getSubItems().size(); i++) {
                // Sub-item views are inflated without a parent and then added to the container,
                // which supplies their layout parameters.
                View subView = inflater.inflate(R.layout.details_publication_plan_subitem, null);
                TextView txt = (TextView) subView.findViewById(R.id.details_publication_plan_subitem_title);
                txt.setText(item.getSubItem(i).getName());
                holder.container.addView(subView);
            }
        }
        return view;
    }
}
