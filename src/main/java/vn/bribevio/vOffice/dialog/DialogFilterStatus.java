/*
 * Shows a dialog of seven checkbox rows for picking which status codes a list should be filtered
 * by, and returns the choice to a caller-supplied listener. The host creates it with newInstance,
 * which carries the page index in the arguments, then calls setLastFilter and
 * setFilterStatusListener before the dialog is shown. onCreateView draws the checkboxes from the
 * previous filter into seven boolean flags, and each row's click handler flips its flag and its
 * icon together. Rows one to six map to fixed codes, while row seven checks or clears all of them
 * at once. OK turns the flags into a code list and reports it with the page index.
 */
package vn.bribevio.vOffice.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import vn.bribevio.vOffice.R;

/**
 * The boolean flags are the real selection state, and the checkbox icons only mirror them, so
 * every handler updates both together.
 */
public class DialogFilterStatus extends DialogFragment {
    public static final String TAG = "DialogFilterStatus";

    /**
     * Read from the arguments in onCreate and passed back unchanged to the listener, so the caller
     * can tell which page asked for the filter.
     */
    private int currentPage;

    private ImageView checkStatus1, checkStatus2, checkStatus3, checkStatus4;
    private ImageView checkStatus5, checkStatus6, checkStatus7;
    private TextView textButtonCancel, textButtonOk;
    private LinearLayout linearStatus1, linearStatus2, linearStatus3, linearStatus4;
    private LinearLayout linearStatus5, linearStatus6, linearStatus7;

    private FilterStatusListener filterStatusListener;

    /**
     * Flags one to six pair with the codes DEFAULT, INPROCESS, RESOLVED, CLOSED, REOPEN and HH, in
     * that order, as the OK handler shows; status7 is the select-all row and adds no code of its
     * own.
     */
    private boolean status1, status2, status3, status4, status5, status6, status7;
    /**
     * The list handed to the listener on OK; it starts empty and is filled only inside the OK
     * handler.
     */
    private ArrayList<String> statusCodes = new ArrayList<>();
    /**
     * Codes from the previous selection, used only while the view is built to pre-check rows one
     * to six.
     */
    private ArrayList<String> lastFilter = new ArrayList<>();
    /**
     * Set by setLastFilter and read when the view is built, then overwritten on OK from status7 so
     * it records whether the select-all row was checked.
     */
    private boolean allStatus = false;

    public interface FilterStatusListener {
        /**
         * Receives the page index from newInstance, the selected codes (never empty, since OK with
         * nothing checked does not call it) and whether the select-all row was checked.
         */
        public void OnClickOk(int currentPager, ArrayList<String> codes, boolean allStatus);
    }

    public void setFilterStatusListener(FilterStatusListener filterStatusListener) {
        this.filterStatusListener = filterStatusListener;
    }

    /**
     * Keeps the list reference itself, not a copy, and takes effect only if called before
     * onCreateView runs, since the list is read nowhere else.
     */
    public void setLastFilter(ArrayList<String> filter, boolean allStatus) {
        lastFilter = filter;
        this.allStatus = allStatus;
    }

    /**
     * The page index travels in the arguments Bundle rather than a field, and onCreate reads it
     * back, so the dialog must be created through this method for onCreate to find the key.
     */
    public static DialogFilterStatus newInstance(int currentPage) {
        Bundle args = new Bundle();
        args.putInt("CURRENTPAGE", currentPage);
        DialogFilterStatus fragment = new DialogFilterStatus();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the app's dialog theme; setStyle has to be called before the dialog is created,
        // which is why it is done here and not in onCreateView.
        setStyle(STYLE_NORMAL, R.style.DialogFragmentTheme);
        Bundle args = getArguments();
        currentPage = args.getInt("CURRENTPAGE");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_fragment);
        View view = inflater.inflate(R.layout.dialog_filter_status, container, false);

        // Removes the dialog's title bar so only the inflated layout is shown.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        linearStatus1 = (LinearLayout) view.findViewById(R.id.linear_status1);
        linearStatus2 = (LinearLayout) view.findViewById(R.id.linear_status2);
        linearStatus3 = (LinearLayout) view.findViewById(R.id.linear_status3);
        linearStatus4 = (LinearLayout) view.findViewById(R.id.linear_status4);
        linearStatus5 = (LinearLayout) view.findViewById(R.id.linear_status5);
        linearStatus6 = (LinearLayout) view.findViewById(R.id.linear_status6);
        linearStatus7 = (LinearLayout) view.findViewById(R.id.linear_status7);

        checkStatus1 = (ImageView) view.findViewById(R.id.check_status1);
        checkStatus2 = (ImageView) view.findViewById(R.id.check_status2);
        checkStatus3 = (ImageView) view.findViewById(R.id.check_status3);
        checkStatus4 = (ImageView) view.findViewById(R.id.check_status4);
        checkStatus5 = (ImageView) view.findViewById(R.id.check_status5);
        checkStatus6 = (ImageView) view.findViewById(R.id.check_status6);
        checkStatus7 = (ImageView) view.findViewById(R.id.check_status7);

        textButtonCancel = (TextView) view.findViewById(R.id.text_button_cancel);
        textButtonOk = (TextView) view.findViewById(R.id.text_button_ok);

        // A saved all-status selection checks every row, row seven included. Otherwise only rows
        // whose codes appear in lastFilter are checked, and row seven stays unchecked.
        if (allStatus) {
            checkStatus1.setImageResource(R.drawable.ic_check_box_white_24dp);
            checkStatus2.setImageResource(R.drawable.ic_check_box_white_24dp);
            checkStatus3.setImageResource(R.drawable.ic_check_box_white_24dp);
            checkStatus4.setImageResource(R.drawable.ic_check_box_white_24dp);
            checkStatus5.setImageResource(R.drawable.ic_check_box_white_24dp);
            checkStatus6.setImageResource(R.drawable.ic_check_box_white_24dp);
            checkStatus7.setImageResource(R.drawable.ic_check_box_white_24dp);

            status1 = status2 = status3 = status4 = status5 = status6 = status7 = true;
        } else {
            // Worked example: lastFilter of INPROCESS and CLOSED with allStatus false checks rows
            // two and four and sets status2 and status4. Pressing OK with no changes sends those
            // two codes and allStatus false.
            if (lastFilter.size() > 0) {
                for (int i = 0; i < lastFilter.size(); i++) {
                    // An unknown code matches no branch and is skipped, and a repeated code only
                    // sets the same flag again. No code maps to row seven.
                    if (lastFilter.get(i).equals("DEFAULT")) {
                        checkStatus1.setImageResource(R.drawable.ic_check_box_white_24dp);
                        status1 = true;
                    } else if (lastFilter.get(i).equals("INPROCESS")) {
                        checkStatus2.setImageResource(R.drawable.ic_check_box_white_24dp);
                        status2 = true;
                    } else if (lastFilter.get(i).equals("RESOLVED")) {
                        checkStatus3.setImageResource(R.drawable.ic_check_box_white_24dp);
                        status3 = true;
                    } else if (lastFilter.get(i).equals("CLOSED")) {
                        checkStatus4.setImageResource(R.drawable.ic_check_box_white_24dp);
                        status4 = true;
                    } else if (lastFilter.get(i).equals("REOPEN")) {
                        checkStatus5.setImageResource(R.drawable.ic_check_box_white_24dp);
                        status5 = true;
                    } else if (lastFilter.get(i).equals("HH")) {
                        checkStatus6.setImageResource(R.drawable.ic_check_box_white_24dp);
                        status6 = true;
                    }
                }
            }
        }

        // Rows one to six share one pattern: a click flips that row's flag and icon, and
        // unchecking any of them also clears row seven, because not every status is selected any
        // more. Checking a row never re-checks row seven, even when all six end up checked.
        linearStatus1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status1) {
                    status1 = false;
                    checkStatus1.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                    // Worked example: after row seven selects everything, tapping row one clears
                    // status1 and status7. OK then sends the five remaining codes with allStatus
                    // false.
                    if(status7){
                        status7 = false;
                        checkStatus7.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                    }
                } else {
                    status1 = true;
                    checkStatus1.setImageResource(R.drawable.ic_check_box_white_24dp);
                }
            }
        });

        linearStatus2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status2) {
                    status2 = false;
                    checkStatus2.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                    if(status7){
                        status7 = false;
                        checkStatus7.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                    }
                } else {
                    status2 = true;
                    checkStatus2.setImageResource(R.drawable.ic_check_box_white_24dp);
                }
            }
        });

        linearStatus3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status3) {
                    status3 = false;
                    checkStatus3.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                    if(status7){
                        status7 = false;
                        checkStatus7.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                    }
                } else {
                    status3 = true;
                    checkStatus3.setImageResource(R.drawable.ic_check_box_white_24dp);
                }
            }
        });

        linearStatus4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status4) {
                    status4 = false;
                    checkStatus4.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                    if(status7){
                        status7 = false;
                        checkStatus7.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                    }
                } else {
                    status4 = true;
                    checkStatus4.setImageResource(R.drawable.ic_check_box_white_24dp);
                }
            }
        });

        linearStatus5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status5) {
                    status5 = false;
                    checkStatus5.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                    if(status7){
                        status7 = false;
                        checkStatus7.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                    }
                } else {
                    status5 = true;
                    checkStatus5.setImageResource(R.drawable.ic_check_box_white_24dp);
                }
            }
        });

        linearStatus6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status6) {
                    status6 = false;
                    checkStatus6.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                    if(status7){
                        status7 = false;
                        checkStatus7.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                    }
                } else {
                    status6 = true;
                    checkStatus6.setImageResource(R.drawable.ic_check_box_white_24dp);
                }
            }
        });

        // Status 7 toggles all statuses at once
        linearStatus7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value of status7 is copied to all six row flags and all seven icons, so
                // after this click the rows always agree with the select-all row.
                if (status7) {
                    status7 = false;
                    status1 = false;
                    status2 = false;
                    status3 = false;
                    status4 = false;
                    status5 = false;
                    status6 = false;

                    checkStatus1.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                    checkStatus2.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                    checkStatus3.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                    checkStatus4.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                    checkStatus5.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                    checkStatus6.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                    checkStatus7.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                } else {
                    status7 = true;
                    status1 = true;
                    status2 = true;
                    status3 = true;
                    status4 = true;
                    status5 = true;
                    status6 = true;

                    checkStatus1.setImageResource(R.drawable.ic_check_box_white_24dp);
                    checkStatus2.setImageResource(R.drawable.ic_check_box_white_24dp);
                    checkStatus3.setImageResource(R.drawable.ic_check_box_white_24dp);
                    checkStatus4.setImageResource(R.drawable.ic_check_box_white_24dp);
                    checkStatus5.setImageResource(R.drawable.ic_check_box_white_24dp);
                    checkStatus6.setImageResource(R.drawable.ic_check_box_white_24dp);
                    checkStatus7.setImageResource(R.drawable.ic_check_box_white_24dp);
                }
            }
        });

        // Closes the dialog without calling the listener, so the caller keeps its previous filter.
        textButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The OK handler rebuilds the code list from the flags in a fixed order, sets allStatus
        // from row seven, and reports only when at least one code was chosen.
        textButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes are appended in row order, so with rows five and two checked the list is
                // INPROCESS then REOPEN, whatever order they were clicked in.
                if (status1) {
                    statusCodes.add("DEFAULT");
                }

                if (status2) {
                    statusCodes.add("INPROCESS");
                }

                if (status3) {
                    statusCodes.add("RESOLVED");
                }

                if (status4) {
                    statusCodes.add("CLOSED");
                }

                if (status5) {
                    statusCodes.add("REOPEN");
                }

                if (status6) {
                    statusCodes.add("HH");
                }

                // allStatus follows row seven alone: six rows checked one by one still give false,
                // because checking a single row never sets status7.
                if(status7){
                    allStatus = true;
                } else {
                    allStatus = false;
                }

                // With nothing checked, no code is added, a short toast is shown and the dialog
                // stays open so the user can choose again.
                if (statusCodes.size() == 0) {
                    Toast.makeText(getContext(), "Bạn chưa chọn trạng thái!", Toast.LENGTH_SHORT).show();
                } else {
                    // Sends the page index, the code list and the select-all flag to the listener
                    // set through setFilterStatusListener, then closes the dialog.
                    filterStatusListener.OnClickOk(currentPage, statusCodes, allStatus);
                    dismiss();
                }
            }
        });

        return view;
    }
}
