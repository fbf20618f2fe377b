/*
 * Adds nothing to the base, so the row uses only the base time and icon views.
 */
package com.calbedor.plugin.dealerconsult.adapter.viewholder;

import android.content.Context;
import android.view.View;

public class NormalViewHolder extends BaseViewHolder {

    public NormalViewHolder(final View itemView, final Context context) {
        super(itemView, context);
    }
}
