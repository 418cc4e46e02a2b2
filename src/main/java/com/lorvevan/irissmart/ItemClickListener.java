/*
 * Opens DisclosureActivity for a tapped list row, passing the row index as the "position" extra
 * and sliding the new screen in from the left. The parent, view and id are only logged.
 */
package com.lorvevan.irissmart;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    ItemClickListener (MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick (AdapterView parent, View v, int position, long id) {
        Log.d("My Tag","parent "+parent);
        Log.d("My Tag","view "+v);
        Log.d("My Tag","position "+position);
        Log.d("My Tag","id "+id);
        // The intent goes into the activity's shared intent field, which other handlers also
        // reassign, so it holds whichever screen was opened last.
        activity.intent = new Intent(activity, DisclosureActivity.class);
        activity.intent.putExtra("position", position);
        activity.startActivity(activity.intent);
        activity.overridePendingTransition(R.anim.left_in,R.anim.right_out);
    }
}
