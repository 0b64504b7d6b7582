/*
 * The items list is shared with the adapter. refresh empties it, reloads every row from the
 * HistoryDatabase instance and notifies the adapter. Each change here, clear or delete, ends with
 * a refresh so the list matches the database. Opening a row copies its fields into the extras
 * HandleResultStringActivity reads, with tag 1. showPopupMenu takes the row's text and position
 * from its caller.
 */
package com.example.qrbarcode;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.example.qrbarcode.history.HistoryDatabase;
import com.example.qrbarcode.history.HistoryItem;

import java.util.ArrayList;
import java.util.List;

import tools.scanner.barcodescan.R;

/**
 * Lists the scans newest first. A row opens its result; its popup copies or deletes it; the clear
 * button empties the history.
 */
public class HistoryActivity extends BaseActivity {
    private static final int MENU_COPY = 1;
    private static final int MENU_DELETE = 2;
    /**
     * The same list object serves for the life of the screen; the adapter holds it, so it is
     * changed in place and never replaced.
     */
    private final List<HistoryItem> items = new ArrayList<>();
    private HistoryAdapter adapter;
    private HistoryDatabase historyDatabase;
    private View clearButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        historyDatabase = HistoryDatabase.getInstance(this);
        clearButton = findViewById(R.id.history_btn_clear);
        clearButton.setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.history_list);
        // The empty view shows whenever items has no rows, including after a clear.
        listView.setEmptyView(findViewById(R.id.history_empty));
        adapter = new HistoryAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter was given.
                openResult(items.get(position));
            }
        });
        refresh();
    }

    private void refresh() {
        items.clear();
        items.addAll(historyDatabase.getAllItems());
        adapter.notifyDataSetChanged();
    }

    private void openResult(HistoryItem item) {
        Intent intent = new Intent(this, HandleResultStringActivity.class);
        intent.putExtra("resultString", item.getText());
        intent.putExtra("resultBitmapPath", item.getPath());
        intent.putExtra("time", item.getTime());
        intent.putExtra("meta", item.getMeta());
        intent.putExtra("format", item.getFormat());
        intent.putExtra("type", item.getType());
        // tag 1 marks a history row, as against 0 for a fresh scan.
        intent.putExtra("tag", 1);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == clearButton) {
            historyDatabase.clearAll();
            refresh();
        }
    }

    public void showPopupMenu(View view, final String text, final int position) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenu().add(0, MENU_COPY, 0, R.string.copy);
        // Copy has order 0 and Delete order 1, so Copy is listed first.
        popupMenu.getMenu().add(0, MENU_DELETE, 1, R.string.delete);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only two items are added, so anything other than Copy is Delete.
                if (item.getItemId() == MENU_COPY) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
                    Toast.makeText(HistoryActivity.this, R.string.copied, Toast.LENGTH_SHORT).show();
                } else {
                    // The row is looked up by position when Delete is chosen, then removed by its
                    // database id.
                    historyDatabase.deleteById(items.get(position).getId());
                    refresh();
                }
                return true;
            }
        });
        popupMenu.show();
    }
}
