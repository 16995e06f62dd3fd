/*
 * Shows a paged list of notifications that the user can refresh, scroll through and open. Each
 * load calls GetNotificationCenterAPI with the stored token, user id and device id, and a page
 * size of 10. The shared notifications list and mCurrentPage are overwritten by initData and
 * refreshNotification and extended by loadMoreNotification. The adapter's loading and loaded flags
 * stop duplicate page requests and stop paging once a page comes back empty. Tapping a row parses
 * the notification's type and starts the matching activity with a "BUNDLE" extra.
 */
package vn.bribevio.vOffice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.activity.CommentActivity;
import vn.bribevio.vOffice.activity.DetailTaskActivity;
import vn.bribevio.vOffice.activity.MainActivity;
import vn.bribevio.vOffice.activity.SubCommentActivity;
import vn.bribevio.vOffice.adapter.NotificationAdapter;
import vn.bribevio.vOffice.base.MyBaseFragment;
import vn.bribevio.vOffice.nets.notification.GetNotificationCenterAPI;
import vn.bribevio.vOffice.nets.notification.model.Notification;
import vn.bribevio.vOffice.nets.task.model.BrokenRule;
import vn.bribevio.vOffice.sharepreference.TokenSharePreference;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;
import vn.bribevio.vOffice.utils.VLALog;

/**
 * Expects arguments from newInstance; onCreate reads "TITLE" without a null check on
 * getArguments().
 */
public class NotificationFragments extends MyBaseFragment {
    public static final String TAG = "NotificationFragments";
    /**
     * Request credentials, filled once in onCreate and reused by every API call; deviceId is the
     * device's Settings.Secure.ANDROID_ID.
     */
    private String token, userId, deviceId;


    private SwipeRefreshLayout swipeRefreshNotification;
    private RecyclerView mRecyclerListNotification;


    private NotificationAdapter notificationAdapter;
    private NotificationAdapter.NotificationOnClickItem notificationOnClickItem;
    private LinearLayoutManager mLayoutManager;



    /**
     * Scroll metrics, only written and read inside the scroll listener.
     */
    private int totalItemCount, visibleFirstItem, visibleItemCount;
    /**
     * Last page appended to notifications. It is reset to 1 on every full reload and advanced only
     * when a load-more page is not empty.
     */
    private int mCurrentPage;

    private String title;


    /**
     * The same list object is handed to the adapter. Every load mutates it in place and then calls
     * notifyDataSetChanged, so it must not be replaced by a new list.
     */
    private ArrayList<Notification> notifications = new ArrayList<>();

    /**
     * The title travels in the fragment arguments under "TITLE", so it survives re-creation of the
     * fragment.
     */
    public static NotificationFragments newInstance(String title) {
        NotificationFragments fragment = new NotificationFragments();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = new TokenSharePreference().getAccount(getContext());
        // Assumes a stored account exists; getAccountToken(...) is dereferenced directly.
        userId = new UserAccountSharePreference().getAccountToken(getContext()).getUserId();
        title = getArguments().getString("TITLE");
        deviceId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_notification, container, false);
        setTitleToolBar(title);
        swipeRefreshNotification = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_notification);
        mRecyclerListNotification = (RecyclerView) view.findViewById(R.id.recycler_list_notification);
        notificationAdapter = new NotificationAdapter(notifications);
        notificationOnClickItem = new NotificationAdapter.NotificationOnClickItem() {
            @Override
            public void onClickItem(int position) {
                // position indexes the shared notifications list, so it must match what the
                // adapter is showing.
                Notification n = notifications.get(position);
                Bundle bundle = new Bundle();
                // getType() must hold a numeric string, because Integer.parseInt throws on
                // anything else. The number picks the target screen: 1 task detail, 2 comments, 3
                // sub-comments, and anything else MainActivity.
                int type = Integer.parseInt(n.getType());
                switch (type) {
                    // Passes the record number as the screen title and the record id as "TASKID";
                    // the current activity stays on the back stack.
                    case 1: {
                        Intent intent = new Intent(getActivity(), DetailTaskActivity.class);
                        bundle.putInt("TYPE", type);
                        bundle.putString("TITLE", n.getRecordNumber());
                        bundle.putString("TASKID", n.getRecordId());
                        bundle.putBoolean("CHECKNOTIFICATION", true);
                        bundle.putSerializable("NOTIFICATION",n);
                        intent.putExtra("BUNDLE", bundle);
                        startActivity(intent);
                        break;
                    }
                    // Same as case 1, plus "OPINIONID" from the related record id, so the comment
                    // screen can target that opinion.
                    case 2: {
                        Intent intent = new Intent(getActivity(), CommentActivity.class);
                        bundle.putInt("TYPE", type);
                        bundle.putString("TITLE", n.getRecordNumber());
                        bundle.putString("TASKID", n.getRecordId());
                        bundle.putString("OPINIONID", n.getRelateRecordId());
                        bundle.putBoolean("CHECKNOTIFICATION", true);
                        bundle.putSerializable("NOTIFICATION",n);
                        intent.putExtra("BUNDLE", bundle);
                        startActivity(intent);
                        break;
                    }
                    // Unlike cases 1 and 2, no "TYPE" or "TITLE" is put. The three-level id chain
                    // (task, opinion, sub-opinion) is passed instead.
                    case 3: {
                        Intent intent = new Intent(getActivity(), SubCommentActivity.class);
                        bundle.putString("TASKID", n.getRecordId());
                        bundle.putString("OPINIONID", n.getRelateRecordId());
                        bundle.putString("SUBOPINIONID", n.getSubRelateRecordId());
                        bundle.putBoolean("CHECKNOTIFICATION", true);
                        bundle.putSerializable("NOTIFICATION",n);
                        intent.putExtra("BUNDLE", bundle);

                        startActivity(intent);

                        break;
                    }
                    // Types 0 and 4 restart MainActivity with the notification attached and finish
                    // the current activity, so Back does not return here.
                    case 0: {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        bundle.putInt("TYPE", type);
                        bundle.putBoolean("CHECKNOTIFICATION", true);
                        bundle.putSerializable("NOTIFICATION",n);
                        intent.putExtra("BUNDLE", bundle);
                        startActivity(intent);
                        getActivity().finish();
                        break;
                    }
                    case 4: {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        bundle.putInt("TYPE", type);
                        bundle.putBoolean("CHECKNOTIFICATION", true);
                        bundle.putSerializable("NOTIFICATION",n);
                        intent.putExtra("BUNDLE", bundle);
                        startActivity(intent);
                        getActivity().finish();
                        break;
                    }
                    default: {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        // Unknown types are mapped to TYPE 10 instead of the parsed value. For
                        // example, a type of "7" reaches MainActivity as 10.
                        bundle.putInt("TYPE", 10);
                        bundle.putBoolean("CHECKNOTIFICATION", true);
                        bundle.putSerializable("NOTIFICATION",n);
                        intent.putExtra("BUNDLE", bundle);
                        startActivity(intent);
                        getActivity().finish();
                        break;
                    }
                }
            }
        };
        notificationAdapter.setNotificationOnClickItem(notificationOnClickItem);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerListNotification.setLayoutManager(mLayoutManager);
        mRecyclerListNotification.setAdapter(notificationAdapter);


        // First load of page 1, started while the view is being built.
        initData();
        swipeRefreshNotification.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshNotification.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts 2 seconds after the pull. refreshNotification clears the
                // spinner when a response arrives.
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                refreshNotification();
                            }
                        }, 2000
                );
            }
        });


        // recycleview load more task
        mRecyclerListNotification.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = mLayoutManager.getItemCount();
                visibleFirstItem = mLayoutManager.findFirstVisibleItemPosition();
                // getChildCount counts the attached row views, which is taken here as the number
                // of visible rows.
                visibleItemCount = recyclerView.getChildCount();



                VLALog.d(TAG, "total item count: " + totalItemCount);
                VLALog.d(TAG, "visible first item: " + visibleFirstItem);
                VLALog.d(TAG, "visible item count: " + visibleItemCount);

                VLALog.d(TAG, "isloading: " + notificationAdapter.isLoading());
                VLALog.d(TAG, "isloaded: " + notificationAdapter.isLoaded());
                // Fires when the last adapter item is on screen. Example: first visible 5, 5
                // children, 10 items gives 5 + 5 == 10, so page loading starts unless a load is
                // running or the end has been reached.
                if(visibleFirstItem + visibleItemCount == totalItemCount && !notificationAdapter.isLoading() && !notificationAdapter.isLoaded()) {
                    // load more
                    VLALog.d(TAG, "Load more ");
                    VLALog.d(TAG, "current page: " + mCurrentPage);
                    // The loading flag is set at once and again 100 ms later, and the request
                    // itself runs after 2 seconds.
                    notificationAdapter.setLoading(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notificationAdapter.setLoading(true);
                        }
                    }, 100);
                    new Handler().postDelayed(new java.lang.Runnable() {
                        @Override
                        public void run() {
                            // mCurrentPage is read when the runnable runs, not when the scroll
                            // happened, so it uses the latest page count.
                            loadMoreNotification(mCurrentPage);
                        }
                    }, 2000);



                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Pull-to-refresh reload. It matches initData, but also stops the refresh spinner on each
     * outcome.
     */
    private void refreshNotification() {
        final GetNotificationCenterAPI getNotificationCenterAPI = new GetNotificationCenterAPI();
        getNotificationCenterAPI.getNotificationCenterAPI(token, userId, deviceId, "10", String.valueOf(1))
                .setNotificationCenterListener(new GetNotificationCenterAPI.NotificationCenterListener() {
                    @Override
                    public void onSuccess(String response) {
                        // An empty success response leaves the list, the page count and the
                        // spinner unchanged.
                        if (!response.equals("")) {
                            notifications.clear();
                            // Resets paging so the next load-more asks for page 2.
                            mCurrentPage = 1;

                            notifications.addAll(getNotificationCenterAPI.paserNotification(response));

                            notificationAdapter.notifyDataSetChanged();
                            swipeRefreshNotification.setRefreshing(false);
                            // Clears the end-reached flag so scrolling can page again after a
                            // reload.
                            notificationAdapter.setLoaded(false);
                        }
                    }

                    @Override
                    public void onBrokenRules(String response) {
                        if (!response.equals("")) {
                            String message = "";
                            // Joins every broken-rule text with a newline into one toast.
                            ArrayList<BrokenRule> brokenRule = BrokenRule.paserBrokenRules(response);
                            for (int i = 0; i < brokenRule.size(); i++) {
                                message += brokenRule.get(i).getRule() + "\n";
                            }
                            if (getContext() != null) {
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }
                            swipeRefreshNotification.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onMessageError(String message) {
                        if (!message.equals("")) {
                            if (getContext() != null) {
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }
                            swipeRefreshNotification.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFail() {
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
                        }
                        swipeRefreshNotification.setRefreshing(false);
                    }
                });
    }

    /**
     * Loads page 1 and replaces the whole list with it. It has no spinner to stop, otherwise it
     * matches refreshNotification.
     */
    private void initData() {
        final GetNotificationCenterAPI getNotificationCenterAPI = new GetNotificationCenterAPI();
        getNotificationCenterAPI.getNotificationCenterAPI(token, userId, deviceId, "10", String.valueOf(1))
                .setNotificationCenterListener(new GetNotificationCenterAPI.NotificationCenterListener() {
                    @Override
                    public void onSuccess(String response) {
                        if (!response.equals("")) {
                            notifications.clear();
                            mCurrentPage = 1;

                            notifications.addAll(getNotificationCenterAPI.paserNotification(response));

                            notificationAdapter.notifyDataSetChanged();
                            notificationAdapter.setLoaded(false);
                        }
                    }

                    @Override
                    public void onBrokenRules(String response) {
                        if (!response.equals("")) {
                            String message = "";
                            ArrayList<BrokenRule> brokenRule = BrokenRule.paserBrokenRules(response);
                            for (int i = 0; i < brokenRule.size(); i++) {
                                message += brokenRule.get(i).getRule() + "\n";
                            }
                            if (getContext() != null) {
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onMessageError(String message) {
                        if (!message.equals("")) {
                            if (getContext() != null) {
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Requests page currentPage + 1. Example: with currentPage 2 it asks for "3", and if rows come
     * back they are appended and mCurrentPage becomes 3.
     */
    private void loadMoreNotification(final int currentPage) {
        final GetNotificationCenterAPI getNotificationCenterAPI = new GetNotificationCenterAPI();
        getNotificationCenterAPI.getNotificationCenterAPI(token, userId, deviceId, "10", String.valueOf(currentPage + 1))
                .setNotificationCenterListener(new GetNotificationCenterAPI.NotificationCenterListener() {
                    @Override
                    public void onSuccess(String response) {
                        notificationAdapter.setLoading(false);
                        if (!response.equals("")) {
                            // Loading is cleared before parsing, so the next scroll to the end can
                            // trigger another page.
                            notificationAdapter.setLoading(false);
                            ArrayList<Notification> notificationList = new ArrayList<>();
                            notificationList.addAll(getNotificationCenterAPI.paserNotification(response));
                            if(notificationList.size() > 0) {
                                notifications.addAll(notificationList);
                                notificationAdapter.notifyDataSetChanged();
                                mCurrentPage = currentPage + 1;
                            } else {
                                notificationAdapter.setLoaded(true);
                            }

                        }
                    }

                    @Override
                    public void onBrokenRules(String response) {
                        notificationAdapter.setLoading(false);
                        if (!response.equals("")) {
                            String message = "";
                            ArrayList<BrokenRule> brokenRule = BrokenRule.paserBrokenRules(response);
                            for (int i = 0; i < brokenRule.size(); i++) {
                                message += brokenRule.get(i).getRule() + "\n";
                            }
                            // On every failure path, loading is cleared but loaded is not set, so
                            // scrolling to the end again retries the same page.
                            notificationAdapter.setLoading(false);
                            if (getContext() != null) {
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onMessageError(String message) {
                        notificationAdapter.setLoading(false);
                        if (!message.equals("")) {
                            notificationAdapter.setLoading(false);
                            if (getContext() != null) {
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        notificationAdapter.setLoading(false);
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


}
