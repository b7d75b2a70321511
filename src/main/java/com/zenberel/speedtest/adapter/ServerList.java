/*
 * Lists speed test servers, highlights the one whose index in the full server list matches the
 * saved selection, and lets a tap change that selection. onBindViewHolder maps each shown server
 * back to its full-list index, colors the row, and records the highlighted row in lastPosition.
 * The click handler saves the new index, asks the old and new rows to rebind, and then leaves the
 * screen through FragmentUtils. updateList swaps in another array, such as a filtered one, and
 * redraws every row.
 */
package com.zenberel.speedtest.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenberel.speedtest.R;
import com.zenberel.speedtest.core.serverSelector.TestPoint;
import com.zenberel.speedtest.screens.fragments.ServerListFragment;
import com.zenberel.speedtest.utils.AppSharedPreferences;
import com.zenberel.speedtest.utils.FragmentUtils;
import com.zenberel.speedtest.utils.Variables;

import java.util.Arrays;

public class ServerList extends RecyclerView.Adapter<ServerList.MyView> {
    private final Context context;
    ServerListFragment serverListFragment;
    TestPoint[] testPoints;
    AppSharedPreferences appSharedPreferences;
    /**
     * Adapter position of the row last drawn as selected, so a later click can redraw it without
     * its highlight; it starts at 0 before any row is bound as selected.
     */
    int lastPosition = 0;

    public ServerList(Context context, ServerListFragment serverListFragment, TestPoint[] testPoints) {
        this.context = context;
        this.serverListFragment = serverListFragment;
        this.testPoints = testPoints;
        appSharedPreferences = new AppSharedPreferences(context);

    }

    /**
     * Every row is rebound because the new array can change both positions and which row is
     * highlighted.
     */
    public void updateList(TestPoint[] tPoints) {
        this.testPoints = tPoints;
        notifyDataSetChanged();
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.server_list_single_item, parent, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(MyView holder, int position) {
        TestPoint tPoint = testPoints[position];
        // The selection is an index into the full list, which a filtered list's positions are not.
        int index = Arrays.asList(Variables.st.getTestPoints()).indexOf(tPoint);
        // A holder can be rebound to another server (filtering, a changed selection), so rows
        // that are not selected are cleared.
        if (index == appSharedPreferences.getSelectedServer()) {
            holder.server_item_div.setBackgroundColor(context.getResources().getColor(R.color.mainAssent));
            lastPosition = position;
        } else {
            holder.server_item_div.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.serverName.setText(tPoint.getName());
        holder.serverLocation.setText(tPoint.getLocation());
        holder.server_item_div.setOnClickListener(v -> {
            // The saved value is the full-list index, not the position: with the full list
            // filtered down to the servers at indices 4 and 2, tapping the second row saves 2, not
            // 1.
            appSharedPreferences.setSelectedServer(index);
            // Rebinding the old row clears its highlight and rebinding this row applies it, since
            // both reread the saved selection in onBindViewHolder.
            notifyItemChanged(lastPosition);
            notifyItemChanged(position);
            FragmentUtils.backFragment(serverListFragment);
        });
    }

    @Override
    public int getItemCount() {
        // The count follows whatever array updateList last set.
        return testPoints.length;
    }

    public static class MyView extends RecyclerView.ViewHolder {
        TextView serverName;
        TextView serverLocation;
        LinearLayout server_item_div;

        public MyView(View view) {
            super(view);
            serverName = view.findViewById(R.id.serverName);
            serverLocation = view.findViewById(R.id.serverLocation);
            server_item_div = view.findViewById(R.id.server_item_div);
        }
    }

    /**
     * As with view types below, ids equal positions, so they follow the slot and not the server
     * shown in it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, so a holder is only reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
