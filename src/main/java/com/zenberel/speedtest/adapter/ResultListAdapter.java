/*
 * Shows stored speed test results as RecyclerView rows. onCreateViewHolder inflates one row
 * layout, MyView looks up its three text views once, and onBindViewHolder fills them from the list
 * entry at that position. The list given to the constructor supplies both the row count and each
 * bound row.
 */
package com.zenberel.speedtest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenberel.speedtest.R;
import com.zenberel.speedtest.database.table.TestResultsEntity;
import com.zenberel.speedtest.screens.dashboard.ResultFragment;
import com.zenberel.speedtest.utils.AppSharedPreferences;
import com.zenberel.speedtest.utils.DateTimeUtils;
import com.zenberel.speedtest.utils.SpeedTestUtils;

import java.util.List;

public class ResultListAdapter extends RecyclerView.Adapter<ResultListAdapter.MyView> {
    private final Context context;
    ResultFragment resultFragment;
    List<TestResultsEntity> testResultsEntities;
    AppSharedPreferences appSharedPreferences;
    public ResultListAdapter(Context context, ResultFragment resultFragment, List<TestResultsEntity> testResultsEntities) {
        this.context = context;
        this.resultFragment = resultFragment;
        this.testResultsEntities = testResultsEntities;
        appSharedPreferences = new AppSharedPreferences(context);

    }


    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.result_list_single_item, parent, false);
        return new MyView(view);
    }
    @Override
    public void onBindViewHolder(MyView holder, int position) {
        TestResultsEntity result = testResultsEntities.get(position);

        // Speeds are stored as strings and parsed here, so a value that is not a number makes
        // Double.parseDouble throw and the bind fails.
        holder.resultDownSpeed.setText(SpeedTestUtils.format(context, Double.parseDouble(result.getDownSpeed())));
        holder.resultUpSpeed.setText(SpeedTestUtils.format(context, Double.parseDouble(result.getUpSpeed())));
        // The pattern puts day, month and two-digit year on one line and the 12-hour time with its
        // AM/PM marker on a second line of the same TextView.
        holder.resultDateTime.setText(DateTimeUtils.getDate((result.getDateTime()), "dd/MM/yy\nhh:mm a"));

    }

    @Override
    public int getItemCount() {
        return testResultsEntities.size();
    }
    public static class MyView extends RecyclerView.ViewHolder {
        TextView resultUpSpeed;
        TextView resultDownSpeed;
        TextView resultDateTime;
        public MyView(View view) {
            super(view);
            resultUpSpeed = view.findViewById(R.id.resultUpSpeed);
            resultDownSpeed = view.findViewById(R.id.resultDownSpeed);
            resultDateTime = view.findViewById(R.id.resultDateTime);
        }
    }
    /**
     * Ids equal positions, so they name a slot in the list rather than a particular result.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position and each new position inflates a fresh row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
