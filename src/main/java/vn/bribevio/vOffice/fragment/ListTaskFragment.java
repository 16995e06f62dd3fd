/*
 * Displays one task list in a RecyclerView with pull-to-refresh and load-more, and leaves all data
 * loading to its host. The host creates it with newInstance, which stores an int under
 * "CHECKTASK". The host must call setTaskAdapter and the listener setters before the view is
 * created. Both callbacks pass that int back, so one host can tell several lists apart.
 * setSwipeRefreshLayout and getRecyclerView work only after onCreateView has run.
 */
package vn.bribevio.vOffice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.adapter.TaskAdapter;
import vn.bribevio.vOffice.utils.VLALog;

public class ListTaskFragment extends Fragment {

    public static final String TAG = "ListTaskFragment";

    /**
     * These scroll counters are refreshed on every scroll event and used only for the end-of-list
     * check.
     */
    private int visibleFirstItem;
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * The list identifier read from the arguments and passed back unchanged in both callbacks.
     */
    private int checkTask;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerListTask;
    private LinearLayoutManager mLayoutManager;
    private OnScrollListener onScrollListener;
    private OnScrollRefreshLayout onScrollRefreshLayout;

    private TaskAdapter taskAdapter;


    /**
     * New Instance
     *
     * @param i
     * @return
     */
    public static ListTaskFragment newInstance(int i) {
        ListTaskFragment listTaskFragment = new ListTaskFragment();
        Bundle bundle = new Bundle();
        // Stored in the arguments Bundle so the value survives the fragment being recreated by the
        // system.
        bundle.putInt("CHECKTASK", i);
        listTaskFragment.setArguments(bundle);
        return listTaskFragment;
    }

    /**
     * setOnScrollListener to handle event scroll end
     *
     * @param onScrollListener
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * setOnScrollRefreshLayout to handle event
     *
     * @param onScrollRefreshLayout
     */
    public void setOnScrollRefreshLayout(OnScrollRefreshLayout onScrollRefreshLayout) {
        this.onScrollRefreshLayout = onScrollRefreshLayout;
    }

    /**
     * Set TaskAdapter
     * @param taskAdapter
     */
    public void setTaskAdapter(TaskAdapter taskAdapter) {
        this.taskAdapter = taskAdapter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments, so the fragment must be created through newInstance.
        checkTask = getArguments().getInt("CHECKTASK");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_task, container, false);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_task);
        recyclerListTask = (RecyclerView) view.findViewById(R.id.recycler_list_task);

        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerListTask.setLayoutManager(mLayoutManager);

        recyclerListTask.setItemAnimator(new DefaultItemAnimator());
        // The adapter must already be set through setTaskAdapter, because it is bound only here.
        recyclerListTask.setAdapter(taskAdapter);

        recyclerListTask.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = mLayoutManager.getItemCount();
                visibleFirstItem = mLayoutManager.findFirstVisibleItemPosition();
                visibleItemCount = recyclerView.getChildCount();
                VLALog.d(TAG, "total item count: " + totalItemCount);
                VLALog.d(TAG, "visible first item: " + visibleFirstItem);
                VLALog.d(TAG, "visible item count: " + visibleItemCount);
                VLALog.d(TAG, "isloading: " + taskAdapter.isLoading());
                VLALog.d(TAG, "isloaded: " + taskAdapter.isLoaded());
                // Load-more fires when the last item is on screen. For example, first visible 15
                // plus 5 visible children equals a total of 20. It fires only while the adapter is
                // neither loading nor fully loaded, so repeated scroll events during a fetch
                // trigger no new request.
                if (visibleFirstItem + visibleItemCount == totalItemCount && !taskAdapter.isLoading() && !taskAdapter.isLoaded() && onScrollListener != null) {
                    onScrollListener.onScrollEnd(checkTask);
                }
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh listener is called without a null check, so it must be set before
                // the user can pull down.
                onScrollRefreshLayout.onRefreshLayout(checkTask);
            }
        });
        return view;
    }

    /**
     * Set SwipeRefreshLayout status
     * @param isRefresh
     */
    public void setSwipeRefreshLayout(boolean isRefresh) {
        // The host calls this with false to stop the spinner once its refresh completes.
        swipeRefreshLayout.setRefreshing(isRefresh);
    }

    /**
     * get RecyclerView
     * @return
     */
    public RecyclerView getRecyclerView() {
        return recyclerListTask;
    }

    /**
     * Implemented by the host to load the next page for the list identified by checkTask.
     */
    public interface OnScrollListener {
        void onScrollEnd(int checkTask);
    }

    /**
     * Implemented by the host to reload the list identified by checkTask after a pull-to-refresh.
     */
    public interface OnScrollRefreshLayout {
        void onRefreshLayout(int checkTask);
    }

}
