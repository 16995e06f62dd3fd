/*
 * Shows DataDocument records as RecyclerView rows and sends row taps and a bottom action sheet to
 * a viewer, a download or other screens. Each row shows the title, document number and formatted
 * date, and its icon depends on whether getReceivedDocument() is "1". Tapping a row, or choosing
 * the read action, opens the attachment URL with an ACTION_VIEW intent. It then posts a history
 * entry signed with the first UserAccount in obj, and on success the title goes back to normal
 * weight. The more icon builds a DialogPlus sheet, kept in mDialogHome, and initDialogPlus wires
 * its six actions, each of which dismisses it. The value string decides whether the assign action
 * is visible.
 */
package vn.bribevio.vOffice.adapter;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.fragment.DocumentDetailFragment;
import vn.bribevio.vOffice.fragment.ForwardFragment;
import vn.bribevio.vOffice.fragment.HandingProcessFragment;
import vn.bribevio.vOffice.nets.document.RequestHistoryDocument;
import vn.bribevio.vOffice.nets.document.modle.DataDocument;
import vn.bribevio.vOffice.nets.document.modle.DocumentDetail;
import vn.bribevio.vOffice.nets.document.modle.HistoryDocument;
import vn.bribevio.vOffice.nets.login.modle.UserAccount;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;
import vn.bribevio.vOffice.utils.Constance;
import vn.bribevio.vOffice.utils.Debug;
import vn.bribevio.vOffice.utils.StringUtils;

public class DocumentInAdapter extends RecyclerView.Adapter<DocumentInAdapter.ViewHolderDocument> {
    /**
     * Backing list, read by position during binding and again inside every click handler when the
     * click happens. After setFilter replaces it, a handler bound earlier indexes into the new
     * list.
     */
    private List<DataDocument> mDocumentIns;
    private Activity mActivity;
    /**
     * Only the sheet created last is held, since each tap on the more icon overwrites it, so the
     * action handlers dismiss that sheet.
     */
    private DialogPlus mDialogHome;
    /**
     * Only element 0 is ever read, for the bearer token and the user id, so the list must be
     * non-empty before any row or action that posts history or opens details is clicked.
     */
    List<UserAccount> obj = new ArrayList<>();
    UserAccountSharePreference userAccountSharePreference;
    List<DocumentDetail> documentDetails = new ArrayList<>();
    /**
     * "true", in any case, makes the assign action visible. setValue only affects sheets opened
     * afterwards, because visibility is set when initDialogPlus runs.
     */
    private String value = "";

    /**
     * Keeps the caller's list and account references as they are, without copying them.
     */
    public DocumentInAdapter(List<DataDocument> documentIns, Activity activity, List<UserAccount>
            obj, String value) {
        mDocumentIns = documentIns;
        mActivity = activity;
        this.obj = obj;
        this.value = value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public ViewHolderDocument onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_document_in, parent, false);
        ViewHolderDocument viewHolderDocument = new ViewHolderDocument(view);
        return viewHolderDocument;
    }

    @Override
    public void onBindViewHolder(final ViewHolderDocument holder, final int position) {
        DataDocument documentIn = mDocumentIns.get(position);
        holder.mTextNumberDocument.setText(documentIn.getTitle());

        // Documents without a history entry (not yet read) are shown in bold
        if(mDocumentIns.get(position).getHistoryId().equals("null") || mDocumentIns.get(position).getHistoryId().equals("")){
            holder.mTextNumberDocument.setTypeface(null,Typeface.BOLD);
        }else {
            holder.mTextNumberDocument.setTypeface(null, Typeface.NORMAL);
        }

        // The literal text "null" is treated like an empty string, both here and for the number
        // and history id checks.
        if(documentIn.getDocumentDate().equals("") || documentIn.getDocumentDate().equals("null")){
            holder.mDeclare.setVisibility(View.GONE);
        }else {
            holder.mDeclare.setVisibility(View.VISIBLE);
            String idDuec;
            // A number of "null" becomes an empty label rather than showing the word.
            if(documentIn.getDocumentNumber().equals("null"))
                idDuec = "";
            else
                idDuec = documentIn.getDocumentNumber();

            // Only the first ten characters are formatted, so a value shaped like
            // yyyy-MM-ddTHH:mm:ss is cut to its yyyy-MM-dd part. A non-empty value shorter than
            // ten characters throws StringIndexOutOfBoundsException.
            holder.mDate.setText(StringUtils.formatDateDocumentDisplay(documentIn.getDocumentDate().substring(0,10)));
            holder.mDeclare.setText(idDuec);
        }

        holder.imageMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!value.equalsIgnoreCase("") || value != null){
                    // A new content holder and sheet are built on every tap. initDialogPlus then
                    // attaches handlers to this holder's inflated views, capturing the row's
                    // holder and position.
                    final ViewHolder viewHolder = new ViewHolder(R.layout.dialog_document_in);
                    mDialogHome = DialogPlus.newDialog(mActivity).setContentHolder(viewHolder)
                            .setCancelable(true).setGravity(Gravity.BOTTOM)
                            .setExpanded(true, LinearLayout.LayoutParams.WRAP_CONTENT).create();
                    mDialogHome.show();
                    initDialogPlus(holder, viewHolder, position);
                }
            }
        });

        holder.linearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open-and-record work runs 200 ms later through a Handler on the thread that
                // handled the click, which is the main thread for view clicks.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The URL is the configured base plus the item's relative attachment path.
                        // The position is the one captured when this row was bound.
                        String url = Constance.url + mDocumentIns.get(position).getAttachmentPath();
                        Debug.log(url +" url");
                        readPDF(url);

                        String hisId = "";
                        String docuId = mDocumentIns.get(position).getId();
                        String redAndUn;
                        // Received documents, flag "1", send "true" in the history entry, and all
                        // others send "false".
                        if (mDocumentIns.get(position).getReceivedDocument().equals("1"))
                            redAndUn = "true";
                        else
                            redAndUn = "false";

                        SimpleDateFormat dateformat = new SimpleDateFormat("yyy-MM-dd");
                        Date date = new Date();
                        String d = dateformat.format(date);

                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                        String strDate = simpleDateFormat.format(calendar.getTime());

                        // The timestamp in the request is local time formatted as
                        // yyyy-MM-dd'T'HH:mm:ss, with no zone offset.
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        String formattedDate = df.format(new Date());

                        String time = d + "T" + strDate;
                        RequestHistoryDocument requestHistoryDocument = new RequestHistoryDocument();
                        // An empty history id is sent, with the token prefixed by "bearer ". On
                        // success the title of this holder drops bold weight, but if the holder
                        // was recycled meanwhile, that is the row it now shows. A failure is only
                        // logged.
                        requestHistoryDocument.postHistory("bearer " + obj.get(0).getAccessToken(),
                                new HistoryDocument(hisId, docuId, redAndUn, obj.get(0).getUserId(),
                                        formattedDate)).setDocumentListener(new RequestHistoryDocument.DocumentListener() {
                            @Override
                            public void onSuccess(String message) {
                                Debug.log("add history" + " " + message);
                                holder.mTextNumberDocument.setTypeface(null,Typeface.NORMAL);
                            }

                            @Override
                            public void onFail() {
                                Debug.log("fail");
                            }
                        });
                    }
                }, 200);
                Debug.log("pos "+position);
            }
        });
        // Received documents get the undo icon and every other value gets redo. Both branches set
        // an image, so recycled rows never keep a stale icon.
        if (mDocumentIns.get(position).getReceivedDocument().equals("1")) {
            holder.imageDocument.setImageResource(R.drawable.undo);
        } else {
            holder.imageDocument.setImageResource(R.drawable.redo);
        }
    }

    @Override
    public int getItemCount() {
        return mDocumentIns.size();
    }

    /**
     * Looks up the row's views once when the item is inflated, so binding reuses them instead of
     * calling findViewById again.
     */
    public static class ViewHolderDocument extends RecyclerView.ViewHolder {
        protected TextView mTextNumberDocument, mDeclare, mDate;
        protected ImageView imageMore,imageDocument;
        protected LinearLayout linearItem ;

        public ViewHolderDocument(View v) {
            super(v);
            mTextNumberDocument = (TextView) v.findViewById(R.id.text_number_document);
            mDeclare = (TextView) v.findViewById(R.id.text_decrale);
            mDate = (TextView) v.findViewById(R.id.text_date);
            imageMore = (ImageView)v.findViewById(R.id.image_more);
            imageDocument = (ImageView)v.findViewById(R.id.image_document);
            linearItem = (LinearLayout)v.findViewById(R.id.linear_item);
        }
    }

    /**
     * The items are copied into a fresh list, so later changes to the argument don't reach the
     * adapter. All rows are then redrawn.
     */
    public void setFilter(ArrayList<DataDocument> documentDeclares) {
        mDocumentIns = new ArrayList<>();
        mDocumentIns.addAll(documentDeclares);
        notifyDataSetChanged();
    }

    /**
     * Sends the URL to whichever app handles ACTION_VIEW for it. startActivity throws
     * ActivityNotFoundException when no app does.
     */
    private void readPDF(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        mActivity.startActivity(intent);
    }

    /**
     * viewHolder is the list row and holder is the sheet's content. Every handler looks up
     * mDocumentIns at click time using the captured position.
     */
    private void initDialogPlus(final ViewHolderDocument viewHolder, Holder holder, final int position) {
        LinearLayout mLinearCancel = (LinearLayout) holder.getInflatedView()
                .findViewById(R.id.linear_cancel);
        LinearLayout mLinearInfo = (LinearLayout) holder.getInflatedView()
                .findViewById(R.id.linear_info);
        LinearLayout mLinearRead = (LinearLayout) holder.getInflatedView()
                .findViewById(R.id.linear_read);
        LinearLayout mLinearDownload = (LinearLayout) holder.getInflatedView()
                .findViewById(R.id.linear_download);
        LinearLayout mLinearChuyentiep = (LinearLayout) holder.getInflatedView()
                .findViewById(R.id.linear_chuyen_tiep);
        LinearLayout mLinearGiao = (LinearLayout) holder.getInflatedView()
                .findViewById(R.id.linear_giao_xu_ly);

        mLinearCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogHome.dismiss();
            }
        });


        // Only the assign action's visibility is decided here, and any value other than "true"
        // hides it.
        if(value.equalsIgnoreCase("true")){
            mLinearGiao.setVisibility(View.VISIBLE);
        }else {
            mLinearGiao.setVisibility(View.GONE);
        }


        mLinearChuyentiep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogHome.dismiss();
                // The forward screen receives the id, a one-line label and the received flag as
                // extras.
                Intent intent = new Intent(mActivity, ForwardFragment.class);
                intent.putExtra("ID",mDocumentIns.get(position).getId());

                String number = mDocumentIns.get(position).getDocumentNumber();
                String title = mDocumentIns.get(position).getTitle();
                String date = mDocumentIns.get(position).getDocumentDate();
                if(date.equals("") || date.equals("null"))
                    date = "";
                else
                    date = StringUtils.formatDateDocumentDisplay(date.substring(0,10));

                // With number N, title T and formatted date D the label is "N: T (D)". With no
                // date the parentheses are left out, giving "N: T".
                String setText = number+": "+title+(date.equals("") ? "" : " ("+date+")");
                Debug.log(setText);
                intent.putExtra("TITLE",setText);
                intent.putExtra("ReceivedDocument",mDocumentIns.get(position).getReceivedDocument());
                mActivity.startActivity(intent);
            }
        });

        mLinearGiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogHome.dismiss();
                Intent intent = new Intent(mActivity, HandingProcessFragment.class);
                intent.putExtra("TYPE",mDocumentIns.get(position).getReceivedDocument());
                intent.putExtra("ID",mDocumentIns.get(position).getId());
                mActivity.startActivity(intent);
            }
        });

        mLinearInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogHome.dismiss();
                String receivedNumber = mDocumentIns.get(position).getReceivedNumber();
                String documentNumber = mDocumentIns.get(position).getDocumentNumber();
                String signerNumber = mDocumentIns.get(position).getTitle();
                String documentDate = mDocumentIns.get(position).getDocumentDate();
                String date = "";
                if(!documentDate.equals("") && !documentDate.equals("null")){
                    String year = documentDate.substring(0,4);
                    String month = documentDate.substring(5,7);
                    String day = documentDate.substring(8,10);
                    date = day+"/"+month+"/"+year;
                }
                String type ;
                // Type becomes "received" for flag "1" and "delivered" otherwise. The detail
                // screen gets it along with the raw token and the id.
                if(mDocumentIns.get(position).getReceivedDocument().equals("1"))
                    type = "received";
                else
                    type = "delivered";
                Intent intent = new Intent(mActivity, DocumentDetailFragment.class);
                intent.putExtra("TOKEN",obj.get(0).getAccessToken());
                intent.putExtra("ID",mDocumentIns.get(position).getId());
                intent.putExtra("TYPE",type);
                mActivity.startActivity(intent);
            }
        });

        mLinearRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    // This is the same open-and-record sequence as a row tap, but it runs at once
                    // instead of after a delay.
                    mDialogHome.dismiss();
                    String url = Constance.url + mDocumentIns.get(position).getAttachmentPath();
                    Debug.log(url +" url");
                    readPDF(url);

                    String hisId = "";
                    String docuId = mDocumentIns.get(position).getId();
                    String redAndUn;
                    if (mDocumentIns.get(position).getReceivedDocument().equals("1"))
                        redAndUn = "true";
                    else
                        redAndUn = "false";

                    SimpleDateFormat dateformat = new SimpleDateFormat("yyy-MM-dd");
                    Date date = new Date();
                    String d = dateformat.format(date);

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                    String strDate = simpleDateFormat.format(calendar.getTime());
                    // The date and clock parts are joined with "T", so the sent time has the same
                    // yyyy-MM-ddTHH:mm:ss shape as on the row-tap path for four-digit years.
                    String time = d + "T" + strDate;
                    RequestHistoryDocument requestHistoryDocument = new RequestHistoryDocument();
                    requestHistoryDocument.postHistory("bearer " + obj.get(0).getAccessToken(),
                            new HistoryDocument(hisId, docuId, redAndUn, obj.get(0).getUserId(),
                                    time)).setDocumentListener(new RequestHistoryDocument.DocumentListener() {
                        @Override
                        public void onSuccess(String message) {
                            Debug.log("add history" + " " + message);
                            // Success un-bolds the row that opened the sheet, through the list
                            // holder passed into initDialogPlus.
                            viewHolder.mTextNumberDocument.setTypeface(null,Typeface.NORMAL);
                        }

                        @Override
                        public void onFail() {
                            Debug.log("fail");
                        }
                    });
                }
            }
        });

        mLinearDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogHome.dismiss();
                // The download uses the same base-plus-path URL as the viewer, and the document
                // title becomes the file name.
                String uri = Constance.url+mDocumentIns.get(position).getAttachmentPath();
                String title = mDocumentIns.get(position).getTitle();
                downloadFile(uri,title);
            }
        });
    }

    /**
     * Queues the attachment with the system DownloadManager and returns at once. The notification
     * title is fixed text and the description is the document title.
     */
    private void downloadFile(String uri,String title) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uri));
        request.setDescription(title);
        request.setTitle("Tải về!");

        // Media scanning and a completion notification are only requested on API 11 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        // The file is saved in the public Downloads folder as the cleaned title plus ".pdf",
        // whatever the server actually returns.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, toFileName(title) +".pdf");

        DownloadManager manager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);

    }

    /**
     * Both slash kinds become underscores, so the name stays a single path segment. For example
     * "A/B\C" becomes "A_B_C", and a null title becomes "null".
     */
    private static String toFileName(String title) {
        return String.valueOf(title).replace('/', '_').replace('\\', '_');
    }
}
