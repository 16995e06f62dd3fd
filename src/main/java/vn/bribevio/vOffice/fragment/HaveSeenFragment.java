/*
 * Fetches the assignees of one task and shows them in a list, picking which subset to display from
 * a mode number passed in the arguments: 0 shows every entry, 1 shows entries whose viewDetail is
 * "true", and 2 shows those whose viewDetail is "false". onCreate reads the task id and mode, plus
 * the stored token. onCreateView sends the request, then binds an adapter to the list that matches
 * the mode. The success callback clears and refills the same three list objects and then notifies
 * that adapter, so the list given to the adapter is the one that receives the data.
 */
package vn.bribevio.vOffice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.adapter.AssigneeViewDetailAdapter;
import vn.bribevio.vOffice.nets.task.RequestTaskAssigneeViewDetailAPI;
import vn.bribevio.vOffice.nets.task.model.BrokenRule;
import vn.bribevio.vOffice.nets.task.model.TaskAssigneeViewDetail;
import vn.bribevio.vOffice.sharepreference.TokenSharePreference;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;

public class HaveSeenFragment extends Fragment {

    public static final String TAG = "HaveSeenFragment";

    private RecyclerView recyclerListUser;
    private AssigneeViewDetailAdapter assigneeViewDetailAdapter;
    /**
     * Holds every parsed entry; entries whose viewDetail is neither "true" nor "false" appear only
     * here, so mode 0 can show rows that modes 1 and 2 never show.
     */
    private ArrayList<TaskAssigneeViewDetail> assigneeViewDetailsAll = new ArrayList<>();
    private ArrayList<TaskAssigneeViewDetail> assigneeViewDetailsHaveSeen = new ArrayList<>();
    private ArrayList<TaskAssigneeViewDetail> assigneeViewDetails = new ArrayList<>();

    private String token;
    private String taskId;
    private String userId;
    /**
     * Mode read from the arguments; only 0, 1 and 2 select a list in onCreateView.
     */
    private int checkAssigneeViewDetail;
    private FragmentManager fragmentManager;

    /**
     * The bundle keys written here must match the ones read back in onCreate.
     */
    public static HaveSeenFragment newInstance(String taskId, int checkAssigneeViewDetail) {
        HaveSeenFragment fragment = new HaveSeenFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TASKID", taskId);
        bundle.putInt("CHECKASSIGNEEVIEWDETAIL", checkAssigneeViewDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless arguments were set, so the fragment has to be created
        // through newInstance.
        taskId = getArguments().getString("TASKID");
        checkAssigneeViewDetail = getArguments().getInt("CHECKASSIGNEEVIEWDETAIL");
        token = new TokenSharePreference().getAccount(getContext());
        userId = new UserAccountSharePreference().getAccountToken(getContext()).getUserId();
        fragmentManager = getFragmentManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_list_task, container, false);

        // The request is sent before the adapter exists; its result is applied later in the
        // listener, which notifies whichever adapter the switch below assigns.
        getTaskAssigneeViewDetail();

        recyclerListUser = (RecyclerView) view.findViewById(R.id.recycler_list_task);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerListUser.setLayoutManager(layoutManager);
        recyclerListUser.setItemAnimator(new DefaultItemAnimator());

        // Each adapter is bound to one of the three field lists, e.g. mode 1 binds
        // assigneeViewDetailsHaveSeen, which the callback fills with entries whose viewDetail is
        // "true".
        switch (checkAssigneeViewDetail) {

            case 0:
                assigneeViewDetailAdapter = new AssigneeViewDetailAdapter(assigneeViewDetailsAll, checkAssigneeViewDetail);
                break;
            case 1:
                assigneeViewDetailAdapter = new AssigneeViewDetailAdapter(assigneeViewDetailsHaveSeen, checkAssigneeViewDetail);
                break;
            case 2:
                assigneeViewDetailAdapter = new AssigneeViewDetailAdapter(assigneeViewDetails, checkAssigneeViewDetail);
                break;
        }

        recyclerListUser.setAdapter(assigneeViewDetailAdapter);

        return view;
    }

    private void getTaskAssigneeViewDetail() {

        final RequestTaskAssigneeViewDetailAPI getTaskAssigneeViewDetailAPI = new RequestTaskAssigneeViewDetailAPI();
        getTaskAssigneeViewDetailAPI.getTaskAssigneeViewDetail(token, taskId)
                .setTaskAssigneeViewDetailListener(new RequestTaskAssigneeViewDetailAPI.TaskAssigneeViewDetailListener() {
                    @Override
                    public void onSuccess(String response) {
                        // The literal "NO" marks a failed load; only a toast is shown, and the
                        // lists keep their earlier contents.
                        if (response.equals("NO")) {
                            Toast.makeText(getContext(), "Lỗi tải dữ liệu", Toast.LENGTH_SHORT).show();

                        } else {
                            // Clearing all three lists first means a repeated response replaces
                            // the rows instead of appending duplicates.
                            assigneeViewDetailsAll.clear();
                            assigneeViewDetails.clear();
                            assigneeViewDetailsHaveSeen.clear();

                            assigneeViewDetailsAll.addAll(getTaskAssigneeViewDetailAPI.paserTaskAssigneeViewDetail(response));

                            // Splits the entries by their viewDetail text, e.g. values "true",
                            // "false", "true" give 3 entries in All, 2 in HaveSeen and 1 in
                            // assigneeViewDetails.
                            for (int i = 0; i < assigneeViewDetailsAll.size(); i++) {

                                if (assigneeViewDetailsAll.get(i).getViewDetail().equals("true")) {

                                    assigneeViewDetailsHaveSeen.add(assigneeViewDetailsAll.get(i));

                                } else if (assigneeViewDetailsAll.get(i).getViewDetail().equals("false")) {

                                    assigneeViewDetails.add(assigneeViewDetailsAll.get(i));
                                }
                            }

                            // One notify is enough because the adapter holds whichever list this
                            // mode uses, and all three lists were refilled above.
                            assigneeViewDetailAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onBrokenRules(String response) {
                        // An empty body shows nothing; otherwise each parsed rule becomes one line
                        // of a single toast.
                        if (!response.equals("")) {

                            ArrayList<BrokenRule> brokenRules = BrokenRule.paserBrokenRules(response);
                            String message = "";

                            for (int i = 0; i < brokenRules.size(); i++) {

                                message += brokenRules.get(i).getRule() + "\n";
                            }

                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMessageError(String response) {
                        if (!response.equals("")) {
                            Toast.makeText(getContext(), "" + response, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail() {
                        // Called when the request itself fails, as opposed to the server replying
                        // with an error.
                        Toast.makeText(getContext(), "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
