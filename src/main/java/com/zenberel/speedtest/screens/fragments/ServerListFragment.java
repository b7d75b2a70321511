/*
 * Shows every test point in a scrolling list and narrows it as the user types in the search box.
 * The full array is read once when the view is created and kept as the source; each query builds a
 * new filtered array from it and passes it to the adapter's updateList, so shortening the query
 * widens the results again. The back button pops this fragment through FragmentUtils.
 */
package com.zenberel.speedtest.screens.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenberel.speedtest.R;
import com.zenberel.speedtest.adapter.ServerList;
import com.zenberel.speedtest.core.serverSelector.TestPoint;
import com.zenberel.speedtest.utils.FragmentUtils;
import com.zenberel.speedtest.utils.Variables;

import java.util.ArrayList;
import java.util.List;

public class ServerListFragment extends Fragment {

    View view;
    ServerList serverList;
    RecyclerView serversList;
    TestPoint[] testPoints;
    SearchView searchView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_server_list, container, false);
        serversList = view.findViewById(R.id.serversList);
        testPoints= Variables.st.getTestPoints();

        searchView = view.findViewById(R.id.serverSearch);
        // Tapping anywhere on the search view expands it, not only its icon.
        searchView.setOnClickListener(view -> searchView.onActionViewExpanded());

        serversList.setLayoutManager(new LinearLayoutManager(getContext()));
        serverList=new ServerList(getContext(),ServerListFragment.this, testPoints);
        serversList.setAdapter(serverList);
        ImageView backButton = view.findViewById(R.id.back_button);

        backButton.setOnClickListener(v -> FragmentUtils.backFragment(ServerListFragment.this));

        // Both callbacks filter the list and return false, so SearchView still runs its own
        // default handling after them.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                filter(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                filter(s);
                return false;
            }
        });

        return view;
    }

    /**
     * Keeps test points whose name contains the text, ignoring case, in their original order; for
     * example "ber" matches "Berlin". An empty query matches every name, which restores the full
     * list.
     */
    void filter(String text){

        List<TestPoint> filteredTestPoint = new ArrayList<>();
        for (TestPoint testPoint:testPoints){
            if(testPoint.getName().toLowerCase().contains(text.toLowerCase())){
                filteredTestPoint.add(testPoint);
            }
        }

        TestPoint [] tempArr = new TestPoint[filteredTestPoint.size()];
        tempArr = filteredTestPoint.toArray(tempArr);

        serverList.updateList(tempArr);
    }
}
