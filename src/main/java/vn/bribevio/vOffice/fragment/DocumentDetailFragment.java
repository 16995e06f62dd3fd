/*
 * Shows one document's details and reading history in an activity, reached through an intent with
 * TOKEN, ID and TYPE extras. onCreate wires the buttons, shows one shared progress dialog and
 * starts three requests: detail, fields and reading history. Each callback fills its own views,
 * and any of them may close the dialog. The detail callback stores documentDetails; the forward
 * and readers buttons refuse to act until it is set. Between the first request and the other two,
 * type is rewritten from the raw TYPE value to "true" or "false", and the button handlers read
 * that rewritten value.
 */
package vn.bribevio.vOffice.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.nets.document.RequestDocumentDetailAPI;
import vn.bribevio.vOffice.nets.document.RequestDocumentFieldAPI;
import vn.bribevio.vOffice.nets.document.RequestHistoryDocumentAPI;
import vn.bribevio.vOffice.nets.document.modle.DocumentDetail;
import vn.bribevio.vOffice.utils.Debug;
import vn.bribevio.vOffice.utils.StringUtils;

public class DocumentDetailFragment extends AppCompatActivity {

    /**
     * Shared by all three request callbacks; each one cancels it on its own outcome, so whichever
     * finishes first closes it.
     */
    private ProgressDialog mProgressDialogDT;

    /**
     * Stays null until the detail request succeeds; the click handlers use null to mean "not
     * loaded yet" and then read only element 0.
     */
    private List<DocumentDetail> documentDetails;

    /**
     * Replaced wholesale by the field request's parsed list, then joined with ", " for display.
     */
    private List<String> linhVuc = new ArrayList<>();

    TextView text3,text2,text1;

    /**
     * Holds the raw TYPE extra only until the detail request is sent; after that it is always
     * "true" (raw value was "received") or "false" (any other value).
     */
    String type ="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Plays the entry animation only on a fresh start, so a recreated activity does not replay
        // it.
        if (savedInstanceState == null) {
            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
        }

        setContentView(R.layout.fragment_document_detail);

        final String token = getIntent().getExtras().getString("TOKEN");
        final String id = getIntent().getExtras().getString("ID");
        type = getIntent().getExtras().getString("TYPE");

        ImageButton imageBcak = (ImageButton) findViewById(R.id.image_back);
        TextView text_update = (TextView) findViewById(R.id.text_update);
        TextView  text_cancel = (TextView) findViewById(R.id.text_cancel);
        text3 = (TextView) findViewById(R.id.text_3);

        // Opens the readers list once the detail has loaded; by the time it can be clicked, type
        // already holds "true" or "false".
        text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(documentDetails== null){
                    Toast.makeText(DocumentDetailFragment.this, "Vui lòng chờ", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), PersonWatchFragment.class);
                intent.putExtra("TOKEN",token);
                intent.putExtra("ID", id);
                intent.putExtra("TYPE",type);
                intent.putExtra("TITLE",documentDetails.get(0).getTitle());
                startActivity(intent);
            }
        });

        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Opens forwarding with the loaded document's id and a title in the form "number - title
        // (date)", the date being the first ten characters of the document date passed through
        // StringUtils.formatParamsDate.
        text_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(documentDetails== null){
                    Toast.makeText(DocumentDetailFragment.this, "Vui lòng chờ", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(DocumentDetailFragment.this,ForwardFragment.class);
                    intent.putExtra("ID",documentDetails.get(0).getId());
                    intent.putExtra("TITLE",documentDetails.get(0).getDocumentNumber()+" - "+documentDetails.get(0).getTitle()+(documentDetails.get(0).getDocumentDate().equals("null") ? "" : " (" + StringUtils.formatParamsDate(documentDetails.get(0).getDocumentDate().substring(0,10))+ ")"));
                    String ReceivedDocument ="";
                    // onCreate has already rewritten type to "true" or "false", so this always
                    // sets "1" when TYPE was "received" and "0" otherwise.
                    if(type.equals("true")){
                        ReceivedDocument = "1";
                    }else if(type.equals("false")){
                        ReceivedDocument = "0";
                    }
                    intent.putExtra("ReceivedDocument",ReceivedDocument);
                    startActivity(intent);
                }
            }
        });

        imageBcak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mProgressDialogDT = new ProgressDialog(this);
        mProgressDialogDT.setMessage("Đang tải dữ liệu");
        mProgressDialogDT.show();

        // The detail request gets the TYPE value exactly as received, before the rewrite below.
        String tab = type;


        new RequestDocumentDetailAPI().getDocumentDetail(token,id,tab).setDocumentListener(new RequestDocumentDetailAPI.DocumentListener() {
            @Override
            public void onSuccess(String result) {
                // "No" is the result value these request classes use to signal no usable response;
                // it is answered with a generic "Lỗi request" dialog.
                if(!result.equals("No")) {
                    List<String> success = new ArrayList<String>();
                    success = new RequestDocumentDetailAPI().parseSuccess(result);
                    // Element 0 of the parsed list is the success flag, and any later elements are
                    // server messages.
                    if (success.get(0).equals("true")) {
                        documentDetails = new RequestDocumentDetailAPI().parseDocument(result);
                        initData();
                        mProgressDialogDT.cancel();
                    } else {
                        mProgressDialogDT.cancel();
                        String messager = "";
                        // Joins the messages after the flag, each followed by a newline; for
                        // example ["false","A","B"] gives "A\nB\n", while ["false"] gives an empty
                        // string and falls back to "Lỗi request".
                        for (int i = 1; i < success.size(); i++) {

                            messager = messager + success.get(i) + "\n";
                        }
                        if(messager.equals("")){
                            messager = "Lỗi request";
                        }
                        initDialogError("Thông báo",messager);
                    }
                }else{
                    mProgressDialogDT.cancel();
                    initDialogError("Thông báo","Lỗi request");
                }
            }
            @Override
            public void onFail() {
              mProgressDialogDT.cancel();
            }
        });

        // The field and history requests need "true"/"false" rather than the raw value, so the
        // mapping is done here, after the detail request has been sent.
        if(type.equals("received")){
            type = "true";
        }else {
            type = "false";
        }


        // On success, fills text_linhvuc with the field names; a failed flag shows a "Lỗi server"
        // toast instead.
        new RequestDocumentFieldAPI().getDocumentField(token,id,type).setDocumentListener(new RequestDocumentFieldAPI.DocumentListener() {
            @Override
            public void onSuccess(String result) {
                if(!result.equals("No")) {
                    if (new RequestDocumentFieldAPI().parseSuccess(result).equals("true")) {
                        linhVuc = new RequestDocumentFieldAPI().parseDocumentField(result);
                        TextView view = (TextView) findViewById(R.id.text_linhvuc);
                        String field = "";
                        // Puts a separator after every element except the last, so ["X","Y"]
                        // becomes "X, Y" and an empty list leaves the view blank.
                        for (int i = 0; i < linhVuc.size(); i++) {
                            if (i == linhVuc.size() - 1) {
                                field = field + linhVuc.get(i);
                            } else {
                                field = field + linhVuc.get(i) + ", ";
                            }
                        }
                        view.setText(field);
                        mProgressDialogDT.cancel();
                    } else {
                        mProgressDialogDT.cancel();
                        Toast.makeText(DocumentDetailFragment.this, "Lỗi server" , Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Debug.log("vao day" + result);
                    mProgressDialogDT.cancel();
                }
            }
            @Override
            public void onFail() {
                Debug.log("jdoe", "not exist");
                mProgressDialogDT.cancel();
            }
        });

        // The parsed history result is a count of readers, shown on text3 as the label of the
        // readers button.
        new RequestHistoryDocumentAPI().getHistoryDocument(token,id,type).setDocumentListener(new RequestHistoryDocumentAPI.DocumentListener() {
            @Override
            public void onSuccess(String result) {
                if(!result.equals("No")){
                    if(new RequestHistoryDocumentAPI().parseSuccess(result).equals("true")){
                        int size = new RequestHistoryDocumentAPI().parseHistoryDocument(result);
                        text3.setText(size + " người đã đọc văn bản");
                    }else {
                        Toast.makeText(DocumentDetailFragment.this, "Lỗi server", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFail() {
              mProgressDialogDT.cancel();
            }
        });

    }

    /**
     * Shows a centered, cancelable DialogPlus built from dialog_login_fail. Its title and body are
     * filled in after show(); its OK text only dismisses it.
     */
    public void initDialogError(String title, String body){
        Holder holder = new ViewHolder(R.layout.dialog_login_fail);
        final DialogPlus dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(holder)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
         dialogPlus.show();
        // Views are looked up through the holder's inflated view, which the dialog created from
        // the layout.
        TextView text_title = (TextView) holder.getInflatedView().findViewById(R.id.text_title);
        TextView text_ok = (TextView) holder.getInflatedView().findViewById(R.id.text_ok);
        TextView textBodyError = (TextView) holder.getInflatedView().findViewById(R.id.text_body_error);
        textBodyError.setText(body);
        text_title.setText(title);
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });
    }

    /**
     * Copies the first element of documentDetails into the detail views; it must run only after
     * the detail request has set that list.
     */
    private void initData() {

        text1 = (TextView) findViewById(R.id.text_1);
        text2 = (TextView) findViewById(R.id.text_2);
        // Looks up text3 again; it is the same view that onCreate found and on which it set the
        // click handler.
        text3 = (TextView) findViewById(R.id.text_3);

        TextView textNgayDen = (TextView) findViewById(R.id.text_ngayden);
        TextView textNguoiKy = (TextView) findViewById(R.id.text_nguoiki);
        TextView textNoiGui = (TextView) findViewById(R.id.text_noigui);
        TextView textLoai = (TextView) findViewById(R.id.text_loai);
        TextView textDoMat = (TextView) findViewById(R.id.text_domat);
        TextView textDoKhan = (TextView) findViewById(R.id.text_dokhan);
        TextView textSoBan = (TextView) findViewById(R.id.text_soban);
        TextView textSoTrang = (TextView) findViewById(R.id.text_sotrang);
        TextView textNoiLuu = (TextView) findViewById(R.id.text_noiluu);
        TextView textGhiChu = (TextView) findViewById(R.id.text_ghichu);
        TextView textNgayTao = (TextView) findViewById(R.id.text_ngaytao);
        TextView textNguoiTao = (TextView) findViewById(R.id.text_nguoitao);
        TextView textNgayVaoSo = (TextView) findViewById(R.id.text_ngayvaoso);
        TextView textNguoiVaoSo = (TextView) findViewById(R.id.text_nguoivaoso);


        // Uses the same "number - title (date)" form as the forwarding title; a "null" date leaves
        // out the date part, and any other needs at least ten characters for substring(0,10).
        text1.setText(documentDetails.get(0).getDocumentNumber()+" - "+documentDetails.get(0).getTitle()+(documentDetails.get(0).getDocumentDate().equals("null") ? "" : " (" + StringUtils.formatParamsDate(documentDetails.get(0).getDocumentDate().substring(0,10))+ ")"));
        // The hidden recipients row covers both an empty value and the literal text "null" that
        // the parsed model can carry.
        if(!documentDetails.get(0).getRecipientsDivision().equals("") && !documentDetails.get(0).getRecipientsDivision().equals("null")){
            text2.setText("Nơi nhận: " + documentDetails.get(0).getRecipientsDivision());
        }else {
            text2.setVisibility(View.GONE);
        }
        textNgayDen.setText(!documentDetails.get(0).getReceivedDate().equals("") && !documentDetails.get(0).getReceivedDate().equalsIgnoreCase("null")? StringUtils.formatParamsDate(documentDetails.get(0).getReceivedDate().substring(0,10)) : "");
        // Each field below shows as empty when its value is the text "null", in any letter case.
        textNguoiKy.setText(!documentDetails.get(0).getSignedBy().equalsIgnoreCase("null")? documentDetails.get(0).getSignedBy() : "");
        textNoiGui.setText(!documentDetails.get(0).getExternalFromDivision().equalsIgnoreCase("null")? documentDetails.get(0).getExternalFromDivision() : "");
        textLoai.setText(!documentDetails.get(0).getDocType().equalsIgnoreCase("null")? documentDetails.get(0).getDocType() : "");
        textDoMat.setText(!documentDetails.get(0).getSecretLevelText().equalsIgnoreCase("null")? documentDetails.get(0).getSecretLevelText() : "");
        textDoKhan.setText(!documentDetails.get(0).getUrgencyLevelText().equalsIgnoreCase("null")? documentDetails.get(0).getUrgencyLevelText() : "");
        textSoBan.setText(!documentDetails.get(0).getNumberOfCopies().equalsIgnoreCase("null")?documentDetails.get(0).getNumberOfCopies() :"");
        textSoTrang.setText(!documentDetails.get(0).getNumberOfPages().equalsIgnoreCase("null")?documentDetails.get(0).getNumberOfPages() :"");
        textNoiLuu.setText(!documentDetails.get(0).getOriginalSavingPlace().equalsIgnoreCase("null")?documentDetails.get(0).getOriginalSavingPlace() :"");
        textGhiChu.setText(!documentDetails.get(0).getNote().equalsIgnoreCase("null")?documentDetails.get(0).getNote() :"");
        // The creation date is tested for the text "null" before it is cut and formatted. The
        // "entry date" row below uses the same getCreatedOn value.
        textNgayTao.setText(!documentDetails.get(0).getCreatedOn().equalsIgnoreCase("null")?StringUtils.formatParamsDate(documentDetails.get(0).getCreatedOn().substring(0,10)) :"");
        textNguoiTao.setText(!documentDetails.get(0).getFullName().equalsIgnoreCase("null")?documentDetails.get(0).getFullName() :"");
        textNgayVaoSo.setText(!documentDetails.get(0).getCreatedOn().equalsIgnoreCase("null")? StringUtils.formatParamsDate(documentDetails.get(0).getCreatedOn().substring(0,10)) :"");
        textNguoiVaoSo.setText(!documentDetails.get(0).getDocumentBookAdded().equalsIgnoreCase("null")?documentDetails.get(0).getDocumentBookAdded() :"");

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }
}
