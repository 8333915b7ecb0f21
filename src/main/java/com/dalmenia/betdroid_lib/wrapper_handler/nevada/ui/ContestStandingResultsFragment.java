/*
 * Shows contest standings as an expandable list of contests with their pools, and opens pool
 * results on a tap. onViewCreated sets the action bar title, finds the list, creates the loading
 * dialog and then calls init to request the standings. The order matters because the request shows
 * the dialog and its callback sets the adapter on the list. On success, pools are grouped by
 * contest id into contestPool, a new ContestStandingResultsAdapter is attached and all groups are
 * expanded. A pool tap passes its id, contest name and pool description to the pool results screen
 * through the navigation graph.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkCallBacks;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkService;
import com.dalmenia.betdroid_lib.nativeNetwork.model.Contest;
import com.dalmenia.betdroid_lib.nativeNetwork.model.ContestPool;
import com.dalmenia.betdroid_lib.nativeNetwork.model.GetStandingsList;
import com.dalmenia.betdroid_lib.nativeNetwork.model.Pool;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * ContestStandingResultsFragment
 * handling all the contest standing result data.
 */


public class ContestStandingResultsFragment extends Fragment {
    private ExpandableListView expandableListView=null;
    ContestStandingResultsAdapter contestStandingResultsAdapter=null;
    /**
     * Shared list handed to every adapter; it is cleared and refilled on each successful load.
     */
    ArrayList<ContestPool> contestPool=new ArrayList<>();
    private LoadingDialog loadingDialog;

    private void init() {
        loadStandingsList();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * param1 and param2 are not stored; the fragment gets an empty arguments Bundle.
     */
    public static ContestStandingResultsFragment newInstance(String param1, String param2) {
        ContestStandingResultsFragment fragment = new ContestStandingResultsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contest_standing_results, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.contest_results));
        expandableListView = (ExpandableListView)view.findViewById(R.id.expandable_ListView);
        loadingDialog = new LoadingDialog(getActivity());
        // Must run after loadingDialog and expandableListView are set, since the request and its
        // callback use both.
        init();

        /**
         * Pool Results screen click action goes here.
         */
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The adapter is set by this point, because child rows appear only after a
                // successful load has attached it.
                ContestPool headerInfo = (ContestPool) contestStandingResultsAdapter.getGroup(groupPosition);
                Pool detailInfo = (Pool) contestStandingResultsAdapter.getChild(groupPosition, childPosition);
                Bundle bundle =new Bundle();
                // The pool results destination receives the pool id and both display names under
                // these keys.
                bundle.putLong("ContestPoolId", detailInfo.getId());
                bundle.putString("CONTEST_NAME", headerInfo.getContestName());
                bundle.putString("POOL_NAME",detailInfo.getPoolDesc());
                Navigation.findNavController(v).navigate(R.id.action_contestStandingResultsFragment_to_contestPoolResultsFragment, bundle);
                // Returns false after navigating, reporting the click as not consumed.
                return false;
            }
        });
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false leaves the default expand and collapse behavior on group taps.
                return false;
            }
        });

    }

    /**
     * Expands every group so all pools show after a load. It reads the adapter's group count, so
     * it is called only once the adapter exists.
     */
    private void expandAll() {
            int count = contestStandingResultsAdapter.getGroupCount();
            for (int i = 0; i < count; i++) {
                expandableListView.expandGroup(i);
            }
    }

    private void collapseAll() {
        int count = contestStandingResultsAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            expandableListView.collapseGroup(i);
        }
    }

    private void loadStandingsList(){
        loadingDialog.showDialog();
        final NetWorkService netWorkService = NetWorkService.getInstance(getActivity());
        netWorkService.GetStandingsList(new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                // The dialog closes on any response before the status check. An unsuccessful HTTP
                // result therefore leaves the previous adapter and list in place.
                loadingDialog.hideDialog();
                if (response.isSuccessful()) {
                    GetStandingsList getStandingsList = (GetStandingsList) response.body();
                    contestPool.clear();
                    contestPool.addAll(getDisplayStandingsList(getStandingsList));
                    // A new adapter is built for each load rather than notifying the old one,
                    // since that adapter keeps no observers.
                    contestStandingResultsAdapter = new ContestStandingResultsAdapter(getActivity(), contestPool);
                    expandableListView.setAdapter(contestStandingResultsAdapter);
                    expandAll();
                }
            }

            @Override
            public void onFailure(Object response) {
                // A failure only closes the dialog; the list keeps whatever it showed before.
                loadingDialog.hideDialog();
            }
        });
    }

    /**
     * Groups pools under their contest by matching contest id, keeping the response order of
     * contests and of pools within each. Contests with no pools get an empty child list, and pools
     * whose contest id matches no contest are dropped. Example: contests A(1) and B(2) with pools
     * p1(1), p2(2) and p3(1) give A with p1 and p3, then B with p2.
     */
    public List<ContestPool> getDisplayStandingsList(GetStandingsList getStandingsList){
        List<Contest> contestList = getStandingsList.getContests();
        List<Pool> poolsList = getStandingsList.getPools();
        List<ContestPool> displayList = new ArrayList<>();
        for (Contest contest: contestList) {
            List<Pool> currentPoolList = new ArrayList<>();
            for (Pool pool: poolsList) {
                if (contest.getId() == pool.getContestId()){
                    currentPoolList.add(pool);
                }
            }
            displayList.add(new ContestPool( contest.getName(), currentPoolList));
        }
        return displayList;
    }
}
