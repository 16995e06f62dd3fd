/*
 * Loads the signed-in user's documents dated from one year ago up to now and shows them in a list,
 * with a search that filters by title or sender division. onAttach stores the host activity, but
 * only when it is a MainActivity. onCreate decodes the stored account list and requests the
 * permission value. onCreateView calls initView, which sets up the host's header views, the
 * month/year preferences and the search listeners, then calls getData. getData sends a request
 * with "1", and only from inside its success callback sends the same request with "2". It then
 * merges both results, sorts them and installs a new adapter. Pull-to-refresh and becoming visible
 * to the user both run this path again.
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
import java.util.Collections;
import java.util.Date;
import java.util.List;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.activity.FilterDocumentActivity;
import vn.bribevio.vOffice.activity.LoginActivity;
import vn.bribevio.vOffice.activity.MainActivity;
import vn.bribevio.vOffice.adapter.DocumentInAdapter;
import vn.bribevio.vOffice.nets.document.RequestCheckPermisstionAPI;
import vn.bribevio.vOffice.nets.document.RequestDocumentAPI;
import vn.bribevio.vOffice.nets.document.RequestHistoryDocumentAPI;
import vn.bribevio.vOffice.nets.document.modle.DataDocument;
import vn.bribevio.vOffice.nets.login.modle.UserAccount;
import vn.bribevio.vOffice.sharepreference.FilterSharePreference;
import vn.bribevio.vOffice.sharepreference.TokenSharePreference;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;
import vn.bribevio.vOffice.utils.StringUtils;
import vn.bribevio.vOffice.utils.VLALog;

public class HomeFragment extends Fragment {
    public  static  final  String TAG = "HomeFragment";

    private RecyclerView mRecycleDocument;
    private DocumentInAdapter mTableWorkAdapter;
    /**
     * The merged and sorted list that is displayed and searched; it starts empty in initView and
     * is replaced each time the second request succeeds.
     */
    private List<DataDocument> mTableWorkList;
    /**
     * Holds the result of the "1" request until the chained "2" request merges it; it is set to
     * null when the first response reports failure.
     */
    private List<DataDocument> mTableWorkList2;
    private DialogPlus mDialogHome;
    private DialogPlus dialogFilter;
    private Activity mActivity;
    private LinearLayout mImageFilter;
    private LinearLayout mImageSearch;
    private TextView mTextTitle;
    private View view;
    private String currentDate;
    private DialogPlus dialogDocument;
    private MaterialSearchView searchView;
    private FilterSharePreference filterSharePreference;
    private int month;
    private int year;
    private String type;
    private String startDate;
    private String endDate;
    private String title;
    /**
     * Permission text passed to each new adapter; it stays "" until the permission callback
     * succeeds.
     */
    private String value = "";
    private SwipeRefreshLayout swipeRefreshLayout;
    private int checkSuccess = 0;
    /**
     * Filled in onCreate from the stored JSON; every request and adapter uses entry 0, so at least
     * one stored account is required.
     */
    List<UserAccount> userAccounts = new ArrayList<>();
    int currentYear;

    /**
     * Shared by calls to getData, which resets it to the current time before subtracting a year,
     * so repeated refreshes do not drift.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Request dates are formatted as local time in the yyyy-MM-dd'T'HH:mm:ss pattern, with no zone
     * suffix.
     */
    private DateFormat formaterDateSend = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private UserAccountSharePreference userAccountSharePreference =new UserAccountSharePreference();

    public HomeFragment() {
        super();
    }

    public HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity stays null for any other host; onCreate, initView and the dialogs all
        // dereference it.
        if (context instanceof MainActivity) {
            mActivity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_home, container, false);
        initView(view);

        return view;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so mActivity is already set when the account JSON is read
        // here.
        String result = userAccountSharePreference.getAccount(mActivity);
        Type type=new TypeToken<List<UserAccount>>(){}.getType();
        userAccounts=new Gson().fromJson(result,type);
        // The permission result lands in value asynchronously; if getData finishes first, the
        // adapter is built with the initial empty value and given the permission once it arrives.
        new RequestCheckPermisstionAPI().getPermisstion("bearer "+userAccounts.get(0).getAccessToken(),userAccounts.get(0).getUserId())
                .setDocumentListener(new RequestCheckPermisstionAPI.DocumentListener() {
                    @Override
                    public void onSuccess(String s) {
                        // The success flag is read with the history API's parser; the permission
                        // is parsed and applied only when that flag is "true".
                        String check=new RequestHistoryDocumentAPI().parseSuccess(s);
                        if(check.equals("true")){
                            value = new RequestCheckPermisstionAPI().parsePermisstion(s);
                            // If the documents have not loaded yet, there is no adapter; getData
                            // passes the updated value when it builds one.
                            if (mTableWorkAdapter != null) {
                                mTableWorkAdapter.setValue(value);
                            }
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * Runs on each onCreateView and again whenever the fragment becomes visible, so listeners are
     * re-registered and data is fetched again each time. It also changes views owned by the host
     * activity.
     */
    public void initView(View view) {

        //--------Swipe to refresh----//
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // A pull re-runs getData, which sends both requests again and stops the spinner on each
        // completion path except the "No" first response.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        // Adjusts the shared header for this screen: the document bar is shown, the schema bar
        // hidden, the title set, the filter button hidden and the search button shown.
        LinearLayout mLinearLayoutMain= (LinearLayout) mActivity.findViewById(R.id.linear_document);
        mLinearLayoutMain.setVisibility(View.VISIBLE);
        LinearLayout mLinearSchema= (LinearLayout) mActivity.findViewById(R.id.linear_schema);
        mLinearSchema.setVisibility(View.GONE);
        mTextTitle = (TextView)mActivity.findViewById(R.id.text_title);
        mTextTitle.setText("Văn bản");

        mImageFilter= (LinearLayout) mActivity.findViewById(R.id.image_filter);
        mImageFilter.setVisibility(View.GONE);

        mImageSearch =  (LinearLayout)mActivity.findViewById(R.id.image_search);
        mImageSearch.setVisibility(View.VISIBLE);
        ImageView mImageIcon = (ImageView) mActivity.findViewById(R.id.ic_search);
        mImageIcon.setImageResource(R.drawable.ic_search);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
        currentDate = simpleDateFormat.format(new Date());

        filterSharePreference = new FilterSharePreference();

        // When both saved values are empty, the preferences are seeded with the current month and
        // year. Calendar.MONTH is zero-based, so March reads 2 and is stored as 3. The else branch
        // expects both values to hold integers.
        if (filterSharePreference.getMounth(mActivity).equals("") && filterSharePreference.getYear(mActivity).equals("")) {

            Calendar calendar_now = Calendar.getInstance();

            year = calendar_now.get(Calendar.YEAR);
            month = calendar_now.get(Calendar.MONTH) + 1;

            filterSharePreference.saveMounth(mActivity, month + "");
            filterSharePreference.saveYear(mActivity, year + "");

        } else {

            month = Integer.parseInt(filterSharePreference.getMounth(mActivity));
            year = Integer.parseInt(filterSharePreference.getYear(mActivity));
        }

        // The filter button, hidden above, and the search button both open FilterDocumentActivity.
        mImageFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity,FilterDocumentActivity.class);
                startActivity(intent);
            }
        });

        //------search---------//
        searchView =  (MaterialSearchView) mActivity.findViewById(R.id.search_view);
        searchView.setVoiceSearch(true);
        searchView.requestFocus();
        searchView.setHint("Tìm kiếm");
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // The query and each field pass through the same removeAccent and lowercase steps,
                // so both sides are compared in one normalized form.
                query = StringUtils.removeAccent(query).toLowerCase();
                ArrayList<DataDocument> items = new ArrayList<>();
                for (DataDocument item :  mTableWorkList) {
                    // Concatenating with "" turns a null title or division into the text "null"
                    // instead of throwing.
                    String title = StringUtils.removeAccent("" + item.getTitle()).toLowerCase();
                    String externalFromDivision = StringUtils.removeAccent("" + item.getExternalFromDivision()).toLowerCase();
                    // Substring match on either field; an empty query matches every item, because
                    // contains("") is always true.
                    if (title.contains(query) || externalFromDivision.contains(query)) {
                        items.add(item);
                    }
                }

                // Before the first successful load there is no adapter, so the filtered result is
                // dropped.
                if (mTableWorkAdapter != null) {
                    mTableWorkAdapter.setFilter(items);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Every keystroke filters from the full mTableWorkList, not from the previous
                // result, so deleting characters widens the matches again.
                newText = StringUtils.removeAccent(newText).toLowerCase();
                ArrayList<DataDocument> items = new ArrayList<>();
                for (DataDocument item :  mTableWorkList) {
                    String title= StringUtils.removeAccent("" + item.getTitle()).toLowerCase();
                    String externalFromDivision = StringUtils.removeAccent("" + item.getExternalFromDivision()).toLowerCase();
                    if (title.contains(newText) || externalFromDivision.contains(newText)) {
                        items.add(item);
                    }
                }

                if (mTableWorkAdapter != null) {
                    mTableWorkAdapter.setFilter(items);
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

        mImageSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mActivity, FilterDocumentActivity.class);
                startActivity(intent);
            }
        });

        //-------Adapter-----//
        mTableWorkList = new ArrayList<>();

        mRecycleDocument = (RecyclerView) view.findViewById(R.id.list_table_work);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleDocument.setLayoutManager(layoutManager);
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);

        getData();
    }

    // -------get document-----//
    public void getData(){
        // The window runs from this moment one year ago to now; both ends are recomputed on every
        // call.
        calendar.setTime(new Date()); // use the date today
        calendar.add(Calendar.YEAR, -1); // subtract 1 year
        String startDate = formaterDateSend.format(calendar.getTime());
        String endDate = formaterDateSend.format(new Date());

        VLALog.d(TAG,"startDate: " + startDate);
        VLALog.d(TAG,"endDate: " + endDate);
        // The chained request below is identical except that "2" replaces the "1" in this second
        // argument.
        new RequestDocumentAPI().getDocument(userAccounts.get(0).getAccessToken(),"1",startDate,endDate,
                userAccounts.get(0).getUserId(), userAccounts.get(0).getListSubDepartmentId(),userAccounts.get(0).getDepartmentId(),
                "1000","1","")
                .setDocumentListener(new RequestDocumentAPI.DocumentListener() {
                    @Override
                    public void onSuccess(String s) {
                        String result=s;
                        // "No" clears the saved token and opens login; the return skips the second
                        // request.
                        if(result.equals("No")){
                            backLogin();
                            return;
                        }else{
                            List<String> listAllPageCheck=new ArrayList<>();
                            listAllPageCheck=new RequestDocumentAPI().parseSuccess(s);
                            // parseSuccess returns the success flag at index 0 and any server
                            // messages after it.
                            if(listAllPageCheck.get(0).equals("true")){
                                mTableWorkList2=new ArrayList<>();
                                mTableWorkList2 =new RequestDocumentAPI().parseDocument(s);
                            }else{
                                mTableWorkList2 = null;
                                String message = "";
                                // Messages from index 1 onward are joined one per line, and a
                                // fixed default text is used when there are none.
                                for (int i = 1; i < listAllPageCheck.size(); i++) {
                                    message += listAllPageCheck.get(i) + "\n";
                                }

                                if (message.equals("")) {
                                    message = "Có lỗi xảy ra";
                                }

                                initDialogError("Thông báo", message);
                            }

                        }
                        checkSuccess = 1;
                        // Chained inside the first success so the merge below sees
                        // mTableWorkList2; it runs even after an error dialog.
                        new RequestDocumentAPI().getDocument(userAccounts.get(0).getAccessToken(),"2",startDate,endDate,
                                userAccounts.get(0).getUserId(),userAccounts.get(0).getListSubDepartmentId(),userAccounts.get(0).getDepartmentId(),
                                "1000","1","")
                                .setDocumentListener(new RequestDocumentAPI.DocumentListener() {
                                    @Override
                                    public void onSuccess(String s) {
                                        String result=s;
                                        // A "No" response on the second request only stops the
                                        // refresh indicator.
                                        if(result.equals("No")){
                                            swipeRefreshLayout.setRefreshing(false);
                                        }else{
                                            List<String> listAllPageCheck=new ArrayList<>();
                                            listAllPageCheck=new RequestDocumentAPI().parseSuccess(s);
                                            // On success the "2" documents form the new list, and
                                            // the "1" documents, when present, are appended to it.
                                            if(listAllPageCheck.get(0).equals("true")){
                                                mTableWorkList = new ArrayList<>();
                                                mTableWorkList =new RequestDocumentAPI().parseDocument(s);
                                                // mTableWorkList2 is null if the first request
                                                // reported failure; then only type "2" documents
                                                // are shown.
                                                if (mTableWorkList2 != null) {
                                                    mTableWorkList.addAll(mTableWorkList2);
                                                }
                                                // Sorting after the merge orders both kinds together
                                                // by DataDocument.compTotal rather than keeping them
                                                // in two blocks.
                                                Collections.sort(mTableWorkList, DataDocument.compTotal);
                                                // A new adapter is built on each load, carrying the
                                                // current permission value; later search filters act
                                                // on this adapter.
                                                mTableWorkAdapter = new DocumentInAdapter(mTableWorkList,getActivity(),userAccounts,value);
                                                mRecycleDocument.setAdapter(mTableWorkAdapter);
                                                // The refresh spinner is stopped here and on the
                                                // failure and network-error paths.
                                                swipeRefreshLayout.setRefreshing(false);
                                            }else{
                                                String message = "";
                                                // Same message assembly as for the first response.
                                                for (int i = 1; i < listAllPageCheck.size(); i++) {
                                                    message += listAllPageCheck.get(i) + "\n";
                                                }

                                                if (message.equals("")) {
                                                    message = "Có lỗi xảy ra";
                                                }

                                                swipeRefreshLayout.setRefreshing(false);
                                                initDialogError("Thông báo", message);
                                            }

                                        }

                                    }

                                    @Override
                                    public void onFail() {
                                        // A network failure on the second request stops the
                                        // spinner and shows a generic error, leaving the previous
                                        // list on screen.
                                        swipeRefreshLayout.setRefreshing(false);
                                        initDialogError("Thông báo", "Có lỗi xảy ra");
                                    }
                                });
                    }

                    @Override
                    public void onFail() {
                        // A network failure on the first request means the "2" request is never
                        // sent.
                        swipeRefreshLayout.setRefreshing(false);
                        initDialogError("Thông báo", "Có lỗi xảy ra");
                    }
                });

    }

    //---------show dialog fail----//
    public void initDialogError(String title, String body) {

        // Reuses the dialog_login_fail layout for any error; its views are looked up through the
        // holder after show(), and OK only dismisses the dialog.
        final Holder holderDialog = new ViewHolder(R.layout.dialog_login_fail);
        final DialogPlus dialogPlus = DialogPlus.newDialog(mActivity)
                .setContentHolder(holderDialog)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        dialogPlus.show();

        TextView mTextOk = (TextView)holderDialog.getInflatedView().findViewById(R.id.text_ok);
        TextView mBodyError = (TextView) holderDialog.getInflatedView().findViewById(R.id.text_body_error);
        mBodyError.setText(body);
        TextView mTextTitle = (TextView)holderDialog.getInflatedView().findViewById(R.id.text_title);
        mTextTitle.setText(title);
        mTextOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPlus.dismiss();
            }
        });
    }
    //------login-----//
    public void backLogin() {

        // Storing "" as the token is what marks the user as logged out before the login screen
        // opens; this fragment is not closed.
        Intent intent = new Intent(mActivity, LoginActivity.class);
        TokenSharePreference tokenSharePreference = new TokenSharePreference();
        tokenSharePreference.saveAccount(mActivity, "");
        startActivity(intent);
    }


    /**
     * Both buttons only dismiss dialogFilter after 300 ms; it must already be shown when either
     * button is tapped.
     */
    public void initDialogFilter(Holder holder) {
        TextView mTextFilter = (TextView) holder.getInflatedView().findViewById(R.id.text_filter);

        TextView mTextCancel = (TextView) holder.getInflatedView().findViewById(R.id.text_cancel);

        mTextCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The Handler is created on the click's thread, so the dismissal runs back on that
                // same thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogFilter.dismiss();
                    }
                }, 300);

            }
        });

        mTextFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogFilter.dismiss();
                    }
                }, 300);
            }
        });
    }

    /**
     * Becoming visible re-runs initView after 150 ms, which also re-fetches the documents.
     * Becoming hidden closes an open search so it does not stay over the next page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initView(view);
                }
            }, 150);
        } else {
            if (searchView != null) {
                searchView.closeSearch();
            }
        }

    }





}
