/*
 * Opens the server list from the home screen's change-server control and checks its rows, the
 * highlight on the selected server, picking a server, the back button and the search filter. The
 * tests rely on the server list that the harness waits for holding exactly two test points.
 */
package com.zenberel.speedtest.screens.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenberel.speedtest.AppHarness;
import com.zenberel.speedtest.R;
import com.zenberel.speedtest.screens.DashboardActivity;
import com.zenberel.speedtest.screens.dashboard.HomeFragment;
import com.zenberel.speedtest.utils.AppSharedPreferences;

import android.widget.TextView;

import org.junit.Test;

public class ServerListFragmentTest extends AppHarness {
    private final DashboardActivity dashboard = openDashboard();

    private ServerListFragment openServerList() {
        dashboard.findViewById(R.id.changeServer).performClick();
        return (ServerListFragment) shown(dashboard);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers idle
     * the looper first.
     */
    private String row(ServerListFragment list, int position, int id) {
        RecyclerView.ViewHolder holder = list.serversList.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void pickingAServerShowsItOnTheHomeScreen() {
        ServerListFragment list = openServerList();
        idle(100);
        assertEquals(2, list.serversList.getAdapter().getItemCount());
        assertEquals("Second Loopback Test Point", row(list, 1, R.id.serverName));
        assertEquals("This machine, again", row(list, 1, R.id.serverLocation));
        // The first server is selected at this point, and its row is marked by the mainAssent
        // background colour.
        ColorDrawable selected = (ColorDrawable) list.serversList.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.server_item_div).getBackground();
        assertEquals(ContextCompat.getColor(dashboard, R.color.mainAssent), selected.getColor());

        // Tapping a row both selects the server and returns to the home screen, which then shows
        // the new server's name.
        list.serversList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.server_item_div).performClick();
        assertTrue(shown(dashboard) instanceof HomeFragment);
        assertEquals("Second Loopback Test Point", ((TextView) dashboard.findViewById(R.id.serverName)).getText().toString());

        openServerList().view.findViewById(R.id.back_button).performClick();
        assertTrue(shown(dashboard) instanceof HomeFragment);
    }

    @Test
    public void searchFiltersByNameAndKeepsTheServersIndex() {
        ServerListFragment list = openServerList();
        // The upper-case query still matches "Second Loopback Test Point", so the filter ignores
        // case; clearing the query brings both rows back.
        list.searchView.setQuery("SECOND", false);
        idle(100);
        assertEquals(1, list.serversList.getAdapter().getItemCount());
        list.searchView.setQuery("", false);
        assertEquals(2, list.serversList.getAdapter().getItemCount());

        list.searchView.setQuery("second", false);
        idle(100);
        // The only row left after filtering sits at position 0, yet the stored selection is 1, the
        // server's index in the full list.
        list.serversList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.server_item_div).performClick();
        assertEquals(1, new AppSharedPreferences(dashboard).getSelectedServer());
    }
}
