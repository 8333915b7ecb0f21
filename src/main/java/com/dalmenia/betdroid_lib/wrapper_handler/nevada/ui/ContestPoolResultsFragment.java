/*
 * Loads and shows the standings of one contest pool. onViewCreated looks up the views, styles the
 * header row as white Place, Entry and Points labels on black, creates the loading dialog and
 * reads the arguments. Then init builds a ContestPoolViewModel for the pool id and requests
 * standings while the dialog shows. On success the callback fills in the contest name, pool
 * description and status, and attaches a ContestPoolResultsAdapter when there are result rows. On
 * failure it only hides the dialog.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkCallBacks;
import com.dalmenia.betdroid_lib.nativeNetwork.contest.ContestPoolViewModel;
import com.dalmenia.betdroid_lib.nativeNetwork.model.PoolResultsItem;

import java.util.List;

import retrofit2.Response;

public class ContestPoolResultsFragment extends Fragment {

    List<PoolResultsItem> poolResultsItems;
    private ContestPoolViewModel contestPoolViewModel;
    /**
     * Comes from a "ContestPoolId" long argument, which newInstance does not add; without that
     * argument the field keeps its default 0 when init builds the view model.
     */
    private long contestPoolId;
    private com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.LoadingDialog loadingDialog;
    private TextView title;
    private TextView description;
    private TextView description1;
    private View header;
    private String contestName;
    private String poolDesc;
    private RecyclerView recyclerView;

    /**
     * Stores the contest and pool names under the keys that getDataFromBundle reads back for the
     * title and description.
     */
    public static ContestPoolResultsFragment newInstance(String contestName, String poolName) {
        ContestPoolResultsFragment fragment = new ContestPoolResultsFragment();
        Bundle args = new Bundle();
        args.putString("CONTEST_NAME", contestName);
        args.putString("POOL_NAME", poolName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * contestPoolId, loadingDialog and the looked-up views must be set before this runs, because
     * the view model is built from the id and the callback writes to the views.
     */
    private void init() {
        contestPoolViewModel = new ContestPoolViewModel(contestPoolId);
        loadingDialog.showDialog();
        contestPoolViewModel.GetStandings(new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                // The item list comes from the view model after the request completes, not from
                // the response object passed in.
                poolResultsItems = contestPoolViewModel.getPoolResultsItems();
                loadingDialog.hideDialog();
                title.setText(contestName);
                description.setText(poolDesc);
                description1.setText("Status: " + contestPoolViewModel.getPoolStatus());
                // A null or empty list hides the header and sets no adapter, so no rows or column
                // labels appear.
                if (poolResultsItems != null && poolResultsItems.size() > 0) {
                    header.setVisibility(View.VISIBLE);
                    ContestPoolResultsAdapter adapter = new ContestPoolResultsAdapter(getActivity(), poolResultsItems);
                    recyclerView.setLayoutManager(new LinearLayoutManager((getActivity())));
                    recyclerView.setAdapter(adapter);
                } else {
                    header.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Object error) {
                // On failure the title, description and status lines stay unset, since only the
                // success path writes them.
                loadingDialog.hideDialog();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contest_pool_results, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.pool_results));
        title = view.findViewById(R.id.contest_pool_results_title);
        description = view.findViewById(R.id.contest_pool_results_description);
        description1 = view.findViewById(R.id.contest_pool_results_description1);
        header = view.findViewById(R.id.contest_pool_results_header);
        // The header holds views with the same ids as a result row and labels the three columns in
        // the white-on-black colors the adapter uses for the user's own entry.
        header.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
        TextView tempView = header.findViewById(R.id.contest_pool_results_list_item_place);
        tempView.setTextColor(getActivity().getResources().getColor(R.color.white));
        tempView.setText("Place");
        tempView = header.findViewById(R.id.contest_pool_results_list_item_entry);
        tempView.setTextColor(getActivity().getResources().getColor(R.color.white));
        tempView.setText("Entry");
        tempView = header.findViewById(R.id.contest_pool_results_list_item_points);
        tempView.setTextColor(getActivity().getResources().getColor(R.color.white));
        tempView.setText("Points");
        recyclerView = view.findViewById(R.id.contest_pool_results_recyclerView);
        loadingDialog = new LoadingDialog(getActivity());
        getDataFromBundle();
        init();
    }

    private void getDataFromBundle() {
        // Without arguments every field keeps its default: the names stay null and the pool id
        // stays 0.
        if (getArguments() == null) {
            return;
        }
        if (getArguments().containsKey("ContestPoolId")) {
            contestPoolId = getArguments().getLong("ContestPoolId");
        }
        if (getArguments().containsKey("CONTEST_NAME")) {
            contestName = getArguments().getString("CONTEST_NAME");
        }
        if (getArguments().containsKey("POOL_NAME")) {
            poolDesc = getArguments().getString("POOL_NAME");
        }
    }
}
