/*
 * Flattens the static category list held by MainActivityPage into one list screen. It keeps a
 * parallel list of items so that a row position maps to its AppItem. The categories are read only
 * in onCreate, so groups that arrive later appear only when the screen is created again. The back
 * key follows the shared topAppOpened flag that the home screen sets.
 */
package com.misavio.aroundme.json;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.misavio.aroundme.MainActivityPage;

import java.util.ArrayList;

/**
 * The more-apps screen: one row per app of the feed's categories; a tap opens its store page.
 */
public class MainActivity extends ListActivity {
    /**
     * This list is filled in the same loop as rows, one entry per app, so apps.get(position) is
     * always the tapped row's item.
     */
    ArrayList<AppItem> apps = new ArrayList<AppItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> rows = new ArrayList<String>();
        for (AppGroup group : MainActivityPage.categories) {
            for (AppItem app : group.getApps()) {
                apps.add(app);
                // Rows read "Group: App". Two Travel apps and one Tools app, for example, give
                // three rows, with "Travel: Metro Map" as one of them.
                rows.add(group.getName() + ": " + app.getName());
            }
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + apps.get(position).getPackageName())));
    }

    /**
     * Opened from the app button (topAppOpened), back returns home. Opened from home's back key as
     * an exit screen, back leaves the app, since home's back would only open this screen again.
     */
    @Override
    public void onBackPressed() {
        if (MainActivityPage.topAppOpened) {
            super.onBackPressed();
        } else {
            // finishAffinity finishes this activity and every activity below it in the task that
            // shares its affinity.
            finishAffinity();
        }
    }
}
