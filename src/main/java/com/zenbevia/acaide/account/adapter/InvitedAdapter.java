/*
 * Shows a list of strings, each set as the tv_name text of an item_arrow row, using ArrayAdapter's
 * standard binding.
 */
package com.zenbevia.acaide.account.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zenbevia.gk.R;

import java.util.List;

public class InvitedAdapter extends ArrayAdapter<String> {

    public InvitedAdapter(Context context, List<String> list) {
        // The resource and text-view ids tell ArrayAdapter which view in each row gets the string.
        super(context, R.layout.item_arrow, R.id.tv_name, list);
    }
}
