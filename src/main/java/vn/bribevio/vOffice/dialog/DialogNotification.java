/*
 * A generic two-button dialog. newInstance stores the title and message in the arguments, onCreate
 * reads them back, and onCreateView shows them and wires OK and cancel to the listener given
 * through setDialogNotifiOnClickListener. That listener must be set before either button is
 * tapped, because each tap calls it directly.
 */
package vn.bribevio.vOffice.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import vn.bribevio.vOffice.R;

/**
 * Confirmation dialog with a title and a message: OK calls onClickOK, cancel calls onClickCancel,
 * and both close it.
 */
public class DialogNotification extends DialogFragment {
    private String title;
    private String message;
    /**
     * A plain field, so after the fragment is recreated it stays null until the caller sets it
     * again.
     */
    private DialogNotifiOnClickListener dialogNotifiOnClickListener;

    public static DialogNotification newInstance(String title, String message) {
        DialogNotification dialogNotification = new DialogNotification();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("MESSAGE", message);
        dialogNotification.setArguments(bundle);
        return dialogNotification;
    }

    public void setDialogNotifiOnClickListener(DialogNotifiOnClickListener dialogNotifiOnClickListener) {
        this.dialogNotifiOnClickListener = dialogNotifiOnClickListener;
    }

    public interface DialogNotifiOnClickListener {
        void onClickOK();

        void onClickCancel();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must come before the dialog exists, so it is called in onCreate.
        setStyle(STYLE_NORMAL, R.style.DialogFragmentTheme);
        title = getArguments().getString("TITLE");
        message = getArguments().getString("MESSAGE");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_fragment);
        View view = inflater.inflate(R.layout.dialog_notification, container, false);
        TextView textViewDialogTitle = view.findViewById(R.id.textView_dialog_title);
        TextView textMessage = view.findViewById(R.id.text_message);
        TextView textButtonCancel = view.findViewById(R.id.button_cancel);
        TextView textButtonOk = view.findViewById(R.id.button_ok);

        textViewDialogTitle.setText(title);
        textMessage.setText(message);
        textButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so its work happens while the dialog is still
                // showing.
                dialogNotifiOnClickListener.onClickOK();
                dismiss();
            }
        });
        textButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button reports a cancel; closing the dialog with back or an outside
                // touch calls neither callback.
                dialogNotifiOnClickListener.onClickCancel();
                dismiss();
            }
        });
        return view;
    }
}
