package com.zenberel.speedtest.screens.dashboard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenberel.speedtest.R;
import com.zenberel.speedtest.adapter.ResultListAdapter;
import com.zenberel.speedtest.database.AppExecutors;
import com.zenberel.speedtest.database.SpeedTestDatabase;
import com.zenberel.speedtest.database.table.TestResultsEntity;

import java.util.List;

/**
 * Shows saved test results in a list, or a "no data" view when the list query returns none.
 */
public class ResultFragment extends Fragment {
    View v;
    Context context;
    SpeedTestDatabase speedTestDatabase;
    RecyclerView resultsList;
    Activity contextActivity;
    TextView noDataFound;
    ResultFragment resultFragment;

    /**
     * The activity is stored here and used later to post the list update back to the UI thread; the
     * view's creation sets it to the attached activity, so a re-created fragment has one.
     */
    public ResultFragment(Activity a){
        contextActivity = a;
    }

    /** The system re-creates the fragment through this after rotation or process death. */
    public ResultFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_result, container, false);

        context = getContext();
        contextActivity = requireActivity();
        resultFragment = this;
        speedTestDatabase=SpeedTestDatabase.getDatabase(context);
        resultsList = v.findViewById(R.id.resultsList);
        noDataFound = v.findViewById(R.id.noDataFound);


        resultsList.setLayoutManager(new LinearLayoutManager(context));


        // The query runs on disk IO; only the list update is handed to the UI thread.
        AppExecutors.getInstance().diskIO().execute(() ->{
            List<TestResultsEntity> testResultsEntityList = speedTestDatabase.testResultDao().getAllTestResultByDateTime();
            contextActivity.runOnUiThread(() -> {
                // An empty result hides the list and shows the empty-state view; the adapter is
                // set only when there is at least one row.
                if (testResultsEntityList.size() > 0) {
                    ResultListAdapter adapter = new ResultListAdapter(context,resultFragment, testResultsEntityList);
                    resultsList.setAdapter(adapter);
                    resultsList.setVisibility(View.VISIBLE);
                    noDataFound.setVisibility(View.GONE);
                } else {

                    resultsList.setVisibility(View.GONE);
                    noDataFound.setVisibility(View.VISIBLE);
                }
            });
        });

        return v;
    }
}
