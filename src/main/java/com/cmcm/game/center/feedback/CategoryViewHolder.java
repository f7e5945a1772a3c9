/*
 * Caches a category row's name TextView so CategoryAdapter refills recycled rows without a lookup.
 */
package com.cmcm.game.center.feedback;

import android.widget.TextView;

final class CategoryViewHolder {
    TextView nameView;
    final CategoryAdapter adapter;
    
    CategoryViewHolder(final CategoryAdapter adapter) {
       this.adapter = adapter;	
    }
}
