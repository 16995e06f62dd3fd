/*
 * Shows the list of incoming documents of one type, fetched from the server for the past year, in
 * a RecyclerView with pull-to-refresh and in-memory text search. onCreate reads the type and title
 * from the arguments, loads the stored account list with Gson and asks the server for a permission
 * value in the background. initViewDocument sets up the host activity's shared toolbar and search
 * view and then calls getData, which puts in a new adapter each time a load succeeds. Every
 * request uses the first stored account's token and ids, and any server or network error opens a
 * dialog through initDialogError.
 */
package vn.bribevio.vOffice.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ViewHolder;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.activity.FilterDocumentActivity;
import vn.bribevio.vOffice.activity.MainActivity;
import vn.bribevio.vOffice.adapter.DocumentInAdapter;
import vn.bribevio.vOffice.nets.document.RequestCheckPermisstionAPI;
import vn.bribevio.vOffice.nets.document.RequestDocumentAPI;
import vn.bribevio.vOffice.nets.document.RequestHistoryDocumentAPI;
import vn.bribevio.vOffice.nets.document.modle.DataDocument;
import vn.bribevio.vOffice.nets.login.modle.UserAccount;
import vn.bribevio.vOffice.sharepreference.FilterSharePreference;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;
import vn.bribevio.vOffice.utils.Debug;
import vn.bribevio.vOffice.utils.StringUtils;

public class DocumentInFragment extends Fragment {
    public static final String TAG = "DocumentInFragment";

    private View view;
    private RecyclerView mRecycleDocumentIn;

    /**
     * Holds the most recently loaded documents, and both search callbacks filter this list.
     * initViewDocument resets it to an empty list and getData replaces the whole list on success.
     */
    private List<DataDocument> mDocumentInList;

    private DocumentInAdapter mDocumentInAdapter;
    private DialogPlus dialogFilter;
    private DialogPlus dialogDocument;
    private MaterialSearchView searchView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private TextView mTextTitle;
    private ImageButton mImageButtonBack;

    private Activity mActivity;
    private LinearLayout mImageFilter;
    private LinearLayout mImageSearch;

    private FilterSharePreference filterSharePreference;

    private int month, year;
    private String startDate, endDate;
    String currentDate;
    int currentYear;

    private String type;
    private String title;
    /**
     * Account list parsed from preferences in onCreate. onCreate and getData both read index 0, so
     * the stored list must hold at least one account.
     */
    List<UserAccount> obj = new ArrayList<>();
    /**
     * Permission string handed to every adapter that getData builds. It starts empty, so adapters
     * created before the permission reply receive the empty string.
     */
    private String value = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity is set only when the host is MainActivity. Every later lookup of toolbar views
        // and dialogs goes through it.
        if (context instanceof MainActivity) {
            mActivity = (Activity) context;
        }
    }

    /**
     * Stores type and title under the "TYPE" and "TITLE" keys, which onCreate reads back.
     */
    public DocumentInFragment newInstance(String type, String title) {
        DocumentInFragment documentInFragment = new DocumentInFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", type);
        bundle.putString("TITLE", title);
        documentInFragment.setArguments(bundle);
        return documentInFragment;
    }

    /**
     * Shared by getData, which resets it to the current time before each use.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * The pattern has no time zone, so the dates sent to the server are in the device's local
     * time.
     */
    private DateFormat formaterDateSend = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set through newInstance, because getArguments() would otherwise
        // return null here.
        type = getArguments().getString("TYPE");
        title = getArguments().getString("TITLE");
        String data = new UserAccountSharePreference().getAccount(mActivity);
        // This local variable hides the field named type, which was already assigned above.
        Type type = new TypeToken<List<UserAccount>>(){}.getType();
        obj = new Gson().fromJson(data, type);
        currentDate = new SimpleDateFormat("MM/dd/yyyy").format(new Date());

        RequestCheckPermisstionAPI requestCheckPermisstionAPI = new RequestCheckPermisstionAPI();
        // This call is asynchronous. value stays "" until it succeeds, and an adapter built in
        // getData before then is given it on arrival. On failure, value is left unchanged.
        requestCheckPermisstionAPI.getPermisstion("bearer " + obj.get(0).getAccessToken(),obj.get(0).getUserId()).setDocumentListener(new RequestCheckPermisstionAPI.DocumentListener() {
            @Override
            public void onSuccess(String data) {
                // The success flag is read with RequestHistoryDocumentAPI's parser. Only the exact
                // string "true" leads on to the permission being extracted.
                String check = new RequestHistoryDocumentAPI().parseSuccess(data);
                if (check.equals("true")) {
                    value = new RequestCheckPermisstionAPI().parsePermisstion(data);
                    if (mDocumentInAdapter != null) mDocumentInAdapter.setValue(value);
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is set up right away here, and setUserVisibleHint sets it up again each time
        // this tab becomes visible.
        view = inflater.inflate(R.layout.fragment_document_in, container, false);
        initViewDocument(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the tab becomes visible, the set-up is posted with a 150 ms delay. This reapplies
        // this tab's title to the shared toolbar and starts a fresh load, and it needs the view
        // field to be inflated by then.
        if (isVisibleToUser == true) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initViewDocument(view);
                }
            }, 150);
        } else {
            //Khi đóng 1 tab thì đóng searchview
            if (searchView != null) {
                searchView.closeSearch();
            }
        }
    }

    /**
     * Can run several times on the same view. Each run resets the listeners, empties
     * mDocumentInList, reads or seeds the stored month and year, and calls getData.
     */
    public void initViewDocument(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        // The activity's toolbar is shared between screens, so this switches it to the document
        // layout and hides the schema layout.
        mActivity.findViewById(R.id.linear_document).setVisibility(View.VISIBLE);
        mActivity.findViewById(R.id.linear_schema).setVisibility(View.GONE);
        ImageView imageView = (ImageView) mActivity.findViewById(R.id.ic_search);
        imageView.setImageResource(R.drawable.ic_search);

        mTextTitle = (TextView) mActivity.findViewById(R.id.text_title);
        mTextTitle.setText(title);

        mImageFilter = (LinearLayout) mActivity.findViewById(R.id.image_filter);
        // The filter button is hidden and the search button is shown, and both open
        // FilterDocumentActivity when clicked.
        mImageFilter.setVisibility(View.GONE);

        mImageSearch = (LinearLayout) mActivity.findViewById(R.id.image_search);
        mImageSearch.setVisibility(View.VISIBLE);

        mRecycleDocumentIn = (RecyclerView) view.findViewById(R.id.recycler_document_in);
        LinearLayoutManager mLayoutNews = new LinearLayoutManager(mActivity);
        mLayoutNews.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleDocumentIn.setLayoutManager(mLayoutNews);
        mDocumentInList = new ArrayList<>();

        filterSharePreference = new FilterSharePreference();

        // When neither month nor year is stored, they are seeded with today's values, adding 1
        // because Calendar.MONTH counts from 0 (0 becomes 1). Otherwise both stored values must be
        // numeric strings, or parseInt throws.
        if (filterSharePreference.getMounth(mActivity).equals("") && filterSharePreference.getYear(mActivity).equals("")) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            filterSharePreference.saveMounth(mActivity, month + "");
            filterSharePreference.saveYear(mActivity, year + "");
        } else {
            month = Integer.parseInt(filterSharePreference.getMounth(mActivity));
            year = Integer.parseInt(filterSharePreference.getYear(mActivity));
        }

        Calendar currentCal = Calendar.getInstance();
        currentYear = currentCal.get(Calendar.YEAR);
        // Loads the list before the click and search listeners are attached. The request is
        // asynchronous, so these listeners are ready before it returns.
        getData();

        mImageFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, FilterDocumentActivity.class);
                startActivity(intent);
            }
        });

        searchView = (MaterialSearchView) mActivity.findViewById(R.id.search_view);
        searchView.setVoiceSearch(true);
        searchView.requestFocus();
        searchView.setHint("Tìm kiếm");
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query and each document's title and external division go through the same
                // removeAccent and toLowerCase, so both sides are compared in the same form. A
                // field that is null becomes the text "null" because of the "" + concatenation.
                query = StringUtils.removeAccent(query).toLowerCase();
                ArrayList<DataDocument> newList = new ArrayList<>();
                for (DataDocument dataDocument : mDocumentInList) {
                    String key = StringUtils.removeAccent("" + dataDocument.getTitle()).toLowerCase();
                    String name = StringUtils.removeAccent("" + dataDocument.getExternalFromDivision()).toLowerCase();
                    // A document matches when either field contains the query. An empty query is
                    // contained in every string, so it brings back the whole list.
                    if (key.contains(query) || name.contains(query)) {
                        newList.add(dataDocument);
                    }
                }
                // An adapter exists only after a successful load, so searching before that point
                // changes nothing.
                if (mDocumentInAdapter != null) {
                    mDocumentInAdapter.setFilter(newList);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Uses the same matching as on submit. It returns false here, whereas submit
                // returns true to report the query as handled.
                final String query = StringUtils.removeAccent(newText).toLowerCase();
                ArrayList<DataDocument> newList = new ArrayList<>();
                for (DataDocument dataDocument : mDocumentInList) {
                    String key = StringUtils.removeAccent("" + dataDocument.getTitle()).toLowerCase();
                    String name = StringUtils.removeAccent("" + dataDocument.getExternalFromDivision()).toLowerCase();
                    if (key.contains(query) || name.contains(query)) {
                        newList.add(dataDocument);
                    }
                }
                if (mDocumentInAdapter != null) {
                    mDocumentInAdapter.setFilter(newList);
                }
                return false;
            }
        });
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
            }
        });
        // The search button also opens FilterDocumentActivity. Nothing in this method opens the
        // MaterialSearchView itself.
        mImageSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, FilterDocumentActivity.class);
                startActivity(intent);
            }
        });
    }

    public void getData() {
        // Resetting to now before subtracting a year keeps the shared calendar from moving back
        // one more year on every refresh. The range therefore always runs from exactly one year
        // ago up to now.
        calendar.setTime(new Date());
        calendar.add(Calendar.YEAR, -1);
        String fromdate = formaterDateSend.format(calendar.getTime());
        String todate = formaterDateSend.format(new Date());

        RequestDocumentAPI requestNewsAPI = new RequestDocumentAPI();
        // This call passes the raw access token, unlike the permission request, which adds the
        // "bearer " prefix.
        requestNewsAPI.getDocument(obj.get(0).getAccessToken(),type,fromdate,todate,
                obj.get(0).getUserId() ,obj.get(0).getListSubDepartmentId(),obj.get(0).getDepartmentId(),"1000","1","").setDocumentListener(new RequestDocumentAPI.DocumentListener() {
            @Override
            public void onSuccess(String data) {
                // The refresh spinner is stopped in every outcome, including onFail below.
                swipeRefreshLayout.setRefreshing(false);
                // The string "No" stands for a failed request. Any other string is parsed as a
                // response.
                if (data.equals("No")) {
                    initDialogError("Thông báo", "Lỗi request");
                } else {
                    List<String> listSuccess = new ArrayList<>();
                    listSuccess = new RequestDocumentAPI().parseSuccess(data);
                    // Index 0 of the parsed list is the success flag, and any later entries are
                    // error messages. For example, ["false","A","B"] produces "A\nB\n", and a list
                    // holding only "false" falls back to the generic message.
                    String succes = listSuccess.get(0);
                    if (succes.equals("true")) {
                        mDocumentInList = new RequestDocumentAPI().parseDocument(data);
                        // A new adapter is built with the current permission value. If the
                        // permission arrives later, the callback in onCreate passes it on to this
                        // adapter.
                        mDocumentInAdapter = new DocumentInAdapter(mDocumentInList, mActivity, obj,value);
                        mRecycleDocumentIn.setAdapter(mDocumentInAdapter);
                    } else {
                        String errors = "";
                        for (int i = 1; i < listSuccess.size(); i++) {
                            errors += listSuccess.get(i) + "\n";
                        }
                        if (errors.equals("")) {
                            errors = "Có lỗi xảy ra";
                        }
                        initDialogError("Thông báo", errors);
                    }
                }
            }

            @Override
            public void onFail() {
                Debug.log("doclog", "not exist");
                swipeRefreshLayout.setRefreshing(false);
                initDialogError("Thông báo", "Có lỗi xảy ra");
            }
        });
    }

    /**
     * Both buttons close dialogFilter after a 300 ms delay, so dialogFilter must be assigned
     * before either one is clicked.
     */
    public void initDialogFilter(Holder holder) {
        TextView textFilter = (TextView) holder.getInflatedView().findViewById(R.id.text_filter);
        TextView textCancel = (TextView) holder.getInflatedView().findViewById(R.id.text_cancel);

        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogFilter.dismiss();
                    }
                }, 300);
            }
        });
        textFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogFilter.dismiss();
                    }
                }, 300);
            }
        });
    }

    /**
     * Every call builds and shows a new centered, cancelable dialog, so several errors in a row
     * stack several dialogs. The title, message and OK button are filled in from the holder's
     * inflated layout.
     */
    public void initDialogError(String titleS, String error) {
        Holder holder = new ViewHolder(R.layout.dialog_login_fail);

        final DialogPlus dialog = DialogPlus.newDialog(mActivity)
                .setContentHolder(holder)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        dialog.show();

        TextView title = (TextView) holder.getInflatedView().findViewById(R.id.text_title);
        TextView textOk = (TextView) holder.getInflatedView().findViewById(R.id.text_ok);
        TextView textError = (TextView) holder.getInflatedView().findViewById(R.id.text_body_error);
        textError.setText(error);
        title.setText(titleS);

        textOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
}
