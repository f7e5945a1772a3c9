/*
 * Feeds the category list to the popup's ListView, one row per entry, each row showing that
 * entry's category Name. Rows are inflated from a layout found by resource name, and a
 * CategoryViewHolder stored as each row's tag lets recycled rows skip the view lookup.
 */
package com.cmcm.game.center.feedback;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import com.cmcm.game.center.model.ClientInfo;
import com.cmcm.game.center.util.ResourceUtil;

public final class CategoryAdapter extends BaseAdapter {
    private Activity activity;
    private List categories;
    private LayoutInflater inflater;

    public CategoryAdapter(final Activity activity, final List categories) {
        this.activity = activity;
        this.categories = categories;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public final int getCount() {
        // The count follows the list passed in, so that list must not be null when the ListView
        // asks; CmcmQuestion builds this adapter right after a fetch has set it.
        return categories.size();
    }

    @Override
    public final Object getItem(final int position) {
        return position;
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView,
            final ViewGroup parent) {
        View view;
        CategoryViewHolder categoryViewHolder;
		
        // A null convertView means there is no row to recycle, so a row is inflated and given a
        // new holder as its tag; otherwise the holder comes back from the tag.
        if (convertView == null) {

            view = inflater.inflate(ResourceUtil.getResourceId(activity,
                    "cmcm_game_center_question_type_item", "layout"), null);
            categoryViewHolder = new CategoryViewHolder(this);
            categoryViewHolder.nameView = (TextView) view
                    .findViewById(ResourceUtil.getResourceId(activity,
                            "cmcm_feedback_question_type_item", "id"));
            view.setTag(categoryViewHolder);
        } else {
            view = convertView;
            categoryViewHolder = (CategoryViewHolder) view.getTag();
        }
        // clientSecret holds the category's Name, as CategoryResponseCallback fills it.
        categoryViewHolder.nameView
                .setText(((ClientInfo) categories
                        .get(position)).getClientSecret());

        return view;
    }
}
