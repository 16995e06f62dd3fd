/*
 * Lets the user browse the device file system from "/" in a dialog, mark files, and pass their
 * absolute paths to a FileChooserListener. The list of entries is shared with FilesChooserAdapter:
 * the first load, opening a folder and going back all clear and refill that same list, then notify
 * the adapter. The mode read from the "CHECK" argument sets the limits when Open is pressed: mode
 * 0 accepts up to three files and mode 1 accepts one file, each under 4 MB. Create the dialog
 * through newInstance, and set the listener before Open can be pressed.
 */
package vn.bribevio.vOffice.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.adapter.FilesChooserAdapter;
import vn.bribevio.vOffice.model.MyFile;
import vn.bribevio.vOffice.utils.VLALog;

public class DialogFileChooser extends DialogFragment {

    public static final String TAG = "DialogFileChooser";
    private TextView textButtonCancel, textButtonOpen, textFilePath;
    private ImageView buttonBack;
    private RecyclerView recyclerFileChooser;
    /**
     * The directory currently shown; going back swaps the File inside this object instead of
     * replacing the object.
     */
    private MyFile parentFile;
    /**
     * This is the same list object the adapter displays, so it is only cleared and refilled, never
     * reassigned.
     */
    private ArrayList<MyFile> childFiles;
    /**
     * Rebuilt on each Open press and handed to the listener on success.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private String root = "/";
    private FileChooserListener fileChooserListener;
    /**
     * Holds 0 or 1 from the "CHECK" argument; any other value makes Open do nothing.
     */
    private int checkTaskOrComment;
    private FilesChooserAdapter.FilesChooserAdapterListener filesChooserAdapterListener;
    FilesChooserAdapter filesChooserAdapter;

    public void setFileChooserListener(FileChooserListener fileChooserListener) {
        this.fileChooserListener = fileChooserListener;
    }

    public DialogFileChooser() {
        this.childFiles = new ArrayList<>();
    }


    /**
     * onCreate reads "CHECK" from the arguments, so instances have to be created here.
     */
    public static DialogFileChooser newInstance(int check) {
        DialogFileChooser dialogFileChooser = new DialogFileChooser();
        Bundle bundle = new Bundle();
        bundle.putInt("CHECK", check);
        dialogFileChooser.setArguments(bundle);
        return dialogFileChooser;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkTaskOrComment = getArguments().getInt("CHECK");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_file_chooser, container, false);
        // Hides the dialog's title bar. Window features have to be requested before the dialog's
        // content is set, and DialogFragment sets it only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        textButtonCancel = (TextView) view.findViewById(R.id.text_button_cancel);
        textButtonOpen = (TextView) view.findViewById(R.id.text_button_open);
        textFilePath = (TextView) view.findViewById(R.id.text_file_path);

        buttonBack = (ImageView) view.findViewById(R.id.image_button_back);
        recyclerFileChooser = (RecyclerView) view.findViewById(R.id.recyler_files);

        File f = new File(root);
        parentFile = new MyFile(false, f);
        textFilePath.setText(f.getAbsolutePath());
        // listFiles() returns null when a directory can't be read; such a listing is shown as
        // empty.
        File[] files = parentFile.getFile().listFiles();
        if (files == null) files = new File[0];

        VLALog.d(TAG, "root size: " + files.length);
        // onCreateView can run again on the same instance while the list lives on, so old entries
        // are dropped first.
        childFiles.clear();
        for (int i = 0; i < files.length; i++) {

            MyFile myFile = new MyFile(false, files[i]);
            childFiles.add(myFile);
        }

        // position indexes childFiles. The tapped entry becomes the current directory and its
        // listing replaces the list, which is left empty when listFiles returns null.
        filesChooserAdapterListener = new FilesChooserAdapter.FilesChooserAdapterListener() {
            @Override
            public void onClickDirectory(int position) {
                parentFile = childFiles.get(position);
                textFilePath.setText(parentFile.getFile().getAbsolutePath());
                childFiles.clear();
                File[] files = parentFile.getFile().listFiles();
                VLALog.d(TAG, "path " + parentFile.getFile().getName());
                if (files != null) {

                    for (int i = 0; i < files.length; i++) {
                        MyFile myFile1 = new MyFile(false, files[i]);
                        childFiles.add(myFile1);
                    }
                }
                filesChooserAdapter.notifyDataSetChanged();
            }
        };
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VLALog.w(TAG, "parent " + parentFile.getFile().getAbsolutePath());
                // At "/" getParentFile would return null, so back does nothing there; anywhere
                // else it moves up one level, e.g. from /sdcard/Download to /sdcard.
                if (!parentFile.getFile().getAbsolutePath().equals("/")) {
                    File fi = parentFile.getFile().getParentFile();
                    parentFile.setFile(fi);
                    textFilePath.setText(parentFile.getFile().getAbsolutePath());
                    parentFile.setChooser(false);
                    childFiles.clear();
                    VLALog.w(TAG, "file" + parentFile.getFile().getAbsolutePath());
                    File[] file = parentFile.getFile().listFiles();
                    if (file == null) file = new File[0];
                    VLALog.w(TAG, "file size" + file.length);
                    for (int i = 0; i < file.length; i++) {
                        MyFile myFile = new MyFile(false, file[i]);
                        childFiles.add(myFile);
                    }
                    filesChooserAdapter.notifyDataSetChanged();
                }
            }
        });

        // The adapter is built on childFiles itself, so the in-place edits above appear after
        // notifyDataSetChanged.
        filesChooserAdapter = new FilesChooserAdapter(childFiles);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        filesChooserAdapter.setFilesChooserAdapterListener(filesChooserAdapterListener);
        recyclerFileChooser.setLayoutManager(linearLayoutManager);
        recyclerFileChooser.setAdapter(filesChooserAdapter);

        textButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFileChooser.this.dismiss();
            }
        });

        textButtonOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paths.clear();
                ArrayList<MyFile> fileChoosers = new ArrayList<>();
                // Only entries of the current listing are checked, and every listing is made of
                // new unselected entries, so marks made in another folder are lost when
                // navigating.
                for (int i = 0; i < childFiles.size(); i++) {
                    if (childFiles.get(i).isChooser()) {
                        fileChoosers.add(childFiles.get(i));
                    }
                }
                VLALog.w(TAG,"files chooser "+fileChoosers.size());
                switch (checkTaskOrComment) {
                    case 0:
                        // More than three marked files shows a toast and keeps the dialog open.
                        if(fileChoosers.size()>3) {
                            VLALog.w(TAG,"files chooser is lager"+fileChoosers.size());

                            Toast.makeText(getContext(), "Chỉ được chọn tối đa 3 file", Toast.LENGTH_SHORT).show();
                        }else {
                            for(int i=0;i<fileChoosers.size();i++){
                                // Integer division gives whole MB: a 4,000,000-byte file gives 3
                                // and passes, while a 4,194,304-byte file gives 4 and is rejected.
                                // The loop stops at the first file that is too large.
                                if((fileChoosers.get(i).getFile().length()/(1024*1024))>=4){
                                    Toast.makeText(getContext(),"file phải nhỏ hơn 4MB",Toast.LENGTH_SHORT).show();
                                    break;
                                }else {

                                    paths.add(fileChoosers.get(i).getFile().getAbsolutePath());
                                }
                            }
                            // The counts only match when no file was rejected. With nothing marked
                            // both counts are zero, so the listener gets an empty list and the
                            // dialog closes.
                            if(paths.size()==fileChoosers.size()) {
                                fileChooserListener.onClickOk(paths);

                                DialogFileChooser.this.dismiss();
                            }
                        }
                        break;
                    case 1:
                        // Mode 1 rejects more than one marked file.
                        if(fileChoosers.size()>1) {
                            Toast.makeText(getContext(), "Chỉ được chọn tối đa 1 file", Toast.LENGTH_SHORT).show();
                        }else if(!fileChoosers.isEmpty()) {
                            // Uses >= as in mode 0, so only files under 4 MB pass; with no
                            // selection nothing happens.
                            if((fileChoosers.get(0).getFile().length()/(1024*1024))>=4) {
                                Toast.makeText(getContext(), "File phải nhỏ hơn 4MB", Toast.LENGTH_SHORT).show();

                            }else {
                                paths.add(fileChoosers.get(0).getFile().getAbsolutePath());
                                // The listener receives a one-element list and is called before
                                // dismiss.
                                fileChooserListener.onClickOk(paths);

                                DialogFileChooser.this.dismiss();
                            }
                        }
                        break;
                }


            }
        });
        return view;
    }


    /**
     * Implemented by the caller to receive the absolute paths of the accepted files.
     */
    public interface FileChooserListener {
        void onClickOk(ArrayList<String> paths);
    }


}
