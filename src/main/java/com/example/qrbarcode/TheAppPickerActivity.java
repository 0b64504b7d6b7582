/*
 * Lists installed applications, sorted by label length, and returns the one the user picks.
 * bindViews reads the installed-app list, hides the list behind a progress bar and starts
 * LoadAppsTask. The task builds icon, label and package entries in the background, then shows the
 * list and refreshes the adapter. Picking an entry returns RESULT_OK with a market details link
 * for its package under the extra com.android.browser.headers. The back button finishes without
 * setting a result.
 */
package com.example.qrbarcode;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.qrbarcode.appinfo.AppItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tools.scanner.barcodescan.R;

public final class TheAppPickerActivity extends BaseActivity {
    private ImageButton backButton;
    public ListView appList;
    private ProgressBar progressBar;
    private AppAdapter adapter;
    /**
     * Filled once in bindViews on the main thread, then read by loadAppItems on the background
     * thread.
     */
    private List<ApplicationInfo> installedApps;
    /**
     * Shared by the adapter and the background task. Items are appended off the main thread, and
     * the adapter is notified only in onPostExecute.
     */
    private final List<AppItem> appItems = new ArrayList<>();

    /**
     * Reads appItems directly, so it has no copy of its own to keep in sync.
     */
    public class AppAdapter extends BaseAdapter {
        class AppViewHolder {
            ImageView icon;
            TextView label;

            AppViewHolder() {
            }
        }

        @Override
        public int getCount() {
            return TheAppPickerActivity.this.appItems.size();
        }

        @Override
        public Object getItem(int pos) {
            return TheAppPickerActivity.this.appItems.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            AppViewHolder holder;
            // A new row inflates its layout and stores a holder in its tag; a recycled row reuses
            // that holder.
            if (view == null) {
                holder = new AppViewHolder();
                view = LayoutInflater.from(TheAppPickerActivity.this).inflate(R.layout.apppicker_item, null);
                holder.icon = (ImageView) view.findViewById(R.id.apppicker_icon);
                holder.label = (TextView) view.findViewById(R.id.apppicker_label);
                view.setTag(holder);
            } else {
                holder = (AppViewHolder) view.getTag();
            }
            holder.icon.setImageDrawable(TheAppPickerActivity.this.appItems.get(position).getIcon());
            holder.label.setText(TheAppPickerActivity.this.appItems.get(position).getLabel());
            return view;
        }
    }

    private static class LoadAppsTask extends AsyncTask<Void, Void, Void> {
        /**
         * A weak reference, so a pending task does not keep a destroyed activity alive; each
         * callback returns early if the activity has been collected.
         */
        WeakReference<TheAppPickerActivity> activityRef;

        LoadAppsTask(TheAppPickerActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Void doInBackground(Void... params) {
            TheAppPickerActivity activity = this.activityRef.get();
            if (activity == null) {
                return null;
            }
            // Runs on the background thread, keeping the per-app icon and label loading off the
            // main thread.
            activity.loadAppItems();
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            TheAppPickerActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            // Hide the spinner, show the list, then redraw with the loaded items.
            activity.progressBar.setVisibility(View.GONE);
            activity.appList.setVisibility(View.VISIBLE);
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == this.backButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_picker);
        bindViews();
        setListeners();
    }

    private void setListeners() {
        this.backButton.setOnClickListener(this);
    }

    private void bindViews() {
        this.backButton = (ImageButton) findViewById(R.id.activity_apppicker_btn_back);
        this.progressBar = (ProgressBar) findViewById(R.id.app_picker_progressbar);
        this.appList = (ListView) findViewById(R.id.app_picker_listview);
        this.adapter = new AppAdapter();
        this.appList.setAdapter(this.adapter);
        // Flag 0 asks for no extra metadata.
        this.installedApps = getPackageManager().getInstalledApplications(0);
        this.appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // An out-of-range position returns RESULT_CANCELED instead of throwing. Either way
                // the picker closes.
                if (position >= 0 && position < TheAppPickerActivity.this.appItems.size()) {
                    String marketLink = "market://details?id=" + TheAppPickerActivity.this.appItems.get(position).getPackageName();
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    intent.putExtra("com.android.browser.headers", marketLink);
                    TheAppPickerActivity.this.setResult(RESULT_OK, intent);
                } else {
                    TheAppPickerActivity.this.setResult(RESULT_CANCELED);
                }
                // Finishes on both branches, so a tap always closes the picker.
                TheAppPickerActivity.this.finish();
            }
        });
        // The list stays hidden until LoadAppsTask has filled appItems and swaps the two views.
        this.appList.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
        new LoadAppsTask(this).execute();
    }

    private void loadAppItems() {
        // Each entry costs two package manager lookups, one for the icon and one for the label.
        for (int i = 0; i < this.installedApps.size(); i++) {
            ApplicationInfo info = this.installedApps.get(i);
            AppItem item = new AppItem();
            item.setIcon(info.loadIcon(getPackageManager()));
            item.setLabel(info.loadLabel(getPackageManager()).toString());
            item.setPackageName(info.packageName);
            this.appItems.add(item);
        }
        // Shorter labels first
        Collections.sort(this.appItems, new Comparator<AppItem>() {
            @Override
            public int compare(AppItem app1, AppItem app2) {
                // Only lengths are compared: "Maps" (4) sorts before "Camera" (6). Equal lengths
                // compare as 0, and Collections.sort is stable, so such apps keep the order the
                // package manager gave.
                if (app1.getLabel().length() > app2.getLabel().length()) {
                    return 1;
                }
                return app1.getLabel().length() == app2.getLabel().length() ? 0 : -1;
            }
        });
    }
}
