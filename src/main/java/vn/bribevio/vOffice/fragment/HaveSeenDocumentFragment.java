/*
 * Tab fragment that lists the people returned by the person-watch request for one document, with
 * pull-to-refresh to reload. newInstance packs the token, document id, type and check into the
 * arguments, and onCreate unpacks them. onCreateView inflates the layout and runs initView, which
 * sets up the list and makes the first request. The check value goes both to the parser and to the
 * adapter. A "No" reply or a failed parse result is shown as a toast.
 */
package vn.bribevio.vOffice.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.adapter.PersonWatchAdapter;
import vn.bribevio.vOffice.nets.document.RequestPersonWatchAPI;
import vn.bribevio.vOffice.utils.Debug;

public class HaveSeenDocumentFragment extends Fragment {
    /**
     * The host activity (PersonWatchFragment); it is the context for the layout manager and the
     * toasts.
     */
    private Activity mActivity;
    private RecyclerView mRecycle;
    private PersonWatchAdapter personWatchAdapter;
    private String id;
    private String token;
    private String type;
    private String check;
    private View view;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    /**
     * Values travel in the arguments bundle, which the framework keeps when it re-creates the
     * fragment, rather than in constructor fields.
     */
    public static HaveSeenDocumentFragment newInstance(String token, String id, String type, String check) {
        HaveSeenDocumentFragment fragment = new HaveSeenDocumentFragment();
        Bundle arg = new Bundle();
        arg.putString("TOKEN", token);
        arg.putString("ID", id);
        arg.putString("TYPE", type);
        arg.putString("CHECK", check);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to have been made through newInstance, since getArguments is read
        // without a null check.
        type = getArguments().getString("TYPE");
        id = getArguments().getString("ID");
        token = getArguments().getString("TOKEN");
        check = getArguments().getString("CHECK");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initView looks up its children through it.
        view = inflater.inflate(R.layout.fragment_list_task, container, false);
        initView();
        return view;
    }

    public void initView() {
        mRecycle = (RecyclerView) view.findViewById(R.id.recycler_list_task);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycle.setLayoutManager(linearLayoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_task);
        swipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Each pull calls getData again, which swaps in a freshly built adapter.
                Debug.log("TAB", check + " check");
                getData();
            }
        });
        getData();
    }

    private void getData() {
        // Fetches the people for this document id and type; each success builds a new adapter
        // rather than updating the old one.
        new RequestPersonWatchAPI().getPersonWatch(token, id, type)
                .setDocumentListener(new RequestPersonWatchAPI.DocumentListener() {
                    @Override
                    public void onSuccess(String json) {
                        if (json.equals("No")) {
                            Toast.makeText(mActivity, "Lỗi request", Toast.LENGTH_SHORT).show();
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            String erro = "";
                            List<String> arrayList = new ArrayList<String>();
                            arrayList = new RequestPersonWatchAPI().parseSuccess(json);
                            // A first entry of "true" means success. Otherwise the entries after
                            // it are joined, one per line, into the toast, with a fixed fallback
                            // text when there are none.
                            if (arrayList.get(0).equals("true")) {
                                List list = new RequestPersonWatchAPI().parsePerson(json, check);
                                Debug.log("PERSON", list.size() + " size");
                                personWatchAdapter = new PersonWatchAdapter(getActivity(), list, check);
                                mRecycle.setAdapter(personWatchAdapter);
                                // The refresh spinner is stopped here, after the new list is
                                // shown.
                                swipeRefreshLayout.setRefreshing(false);
                            } else {
                                for (int i = 1; i < arrayList.size(); i++) {
                                    erro = erro + arrayList.get(i) + "\n";
                                }
                                if (erro.equals("")) {
                                    erro = "Lỗi request";
                                }
                                Toast.makeText(mActivity, erro, Toast.LENGTH_SHORT).show();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        Debug.log("huent", "not exist");
                        Toast.makeText(mActivity, "Lỗi request", Toast.LENGTH_SHORT).show();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only defers to the superclass; a change of visibility triggers no reload.
        super.setUserVisibleHint(isVisibleToUser);
    }
}
