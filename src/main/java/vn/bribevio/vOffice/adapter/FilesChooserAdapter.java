/*
 * Shows a list of MyFile entries in a RecyclerView as rows with an icon, a name, a size in
 * kilobytes and a checkbox image, and lets the user mark files by tapping. The adapter keeps the
 * caller's list by reference and reads it on every bind, so edits to that list appear once the
 * caller notifies the adapter. Directory rows report taps through FilesChooserAdapterListener,
 * which has to be set with setFilesChooserAdapterListener before a directory row is tapped. For
 * ppt, pptx, xls, xlsx, doc, docx, rar, zip, pdf, jpg, jpeg and png names, a tap on the row or on
 * the checkbox flips the MyFile chooser flag and swaps the checkbox image to match. Other files
 * show no checkbox, and a tap only writes a log line.
 */
package vn.bribevio.vOffice.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.model.MyFile;
import vn.bribevio.vOffice.utils.VLALog;

public class FilesChooserAdapter extends RecyclerView.Adapter<FilesChooserAdapter.FileHolder> {

    public static final String TAG = "FilesChooserAdapter";

    /**
     * The caller's own list, assigned without copying; getItemCount and onBindViewHolder index
     * into it directly. A null entry is allowed and is skipped when bound.
     */
    private ArrayList<MyFile> myFiles;

    /**
     * Looks up the four child views of R.layout.item_file once per inflated row, so each later
     * bind reuses them instead of searching the view tree again.
     */
    public class FileHolder extends RecyclerView.ViewHolder {

        private ImageView imageIcon;
        private TextView textFileName;
        private TextView textFileSize;
        private ImageView checkChooser;

        public FileHolder(View itemView) {
            super(itemView);

            imageIcon = (ImageView) itemView.findViewById(R.id.image_file);
            textFileName = (TextView) itemView.findViewById(R.id.text_name_file);
            textFileSize = (TextView) itemView.findViewById(R.id.text_size_file);
            checkChooser = (ImageView) itemView.findViewById(R.id.check_file_chooser);
        }
    }

    /**
     * The size is read at construction, so a null list throws a NullPointerException here rather
     * than on the first layout.
     */
    public FilesChooserAdapter(ArrayList<MyFile> myFiles) {
        this.myFiles = myFiles;

        new VLALog();
        VLALog.d(TAG, "size myfile " + myFiles.size());
    }

    /**
     * Callback for taps on directory rows. The int is the adapter position captured when that row
     * was last bound.
     */
    public interface FilesChooserAdapterListener {
        public void onClickDirectory(int potition);
    }

    private FilesChooserAdapterListener filesChooserAdapterListener;

    public void setFilesChooserAdapterListener(FilesChooserAdapterListener filesChooserAdapterListener) {
        this.filesChooserAdapterListener = filesChooserAdapterListener;
    }

    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching (false), because RecyclerView adds the row to the parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, parent, false);
        return new FileHolder(view);
    }

    @Override
    public void onBindViewHolder(final FileHolder holder, final int position) {
        // Throws if position is outside the list. A null entry falls through the check below with
        // nothing bound.
        final MyFile myFile = myFiles.get(position);
        if(myFile!=null){
            // set name
            holder.textFileName.setText(myFile.getFile().getName());

            // file directory
            if(myFile.getFile().isDirectory()){
                // Directory rows hide the checkbox and size. The file branch sets both back to
                // VISIBLE because a holder can be reused between a directory and a file.
                holder.imageIcon.setImageResource(R.drawable.ic_folder_100);
                holder.checkChooser.setVisibility(View.GONE);
                holder.textFileSize.setVisibility(View.GONE);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the value from this bind, not a fresh lookup, so the
                        // listener receives the index the row had when it was bound.
                        filesChooserAdapterListener.onClickDirectory(position);
                    }
                });
            } else if(myFile.getFile().isFile()){ // file
                // Size is whole kilobytes by integer division. For example, 1500 bytes gives
                // 1500/1024 = 1 and shows as 1KB, and anything under 1024 bytes shows 0KB.
                String strLegnth = String.valueOf(myFile.getFile().length()/1024);
                strLegnth = strLegnth + "KB";
                // Lower-cased once so the suffix tests below also match names such as REPORT.PDF.
                String filename = myFile.getFile().getName().toLowerCase();

                holder.textFileSize.setVisibility(View.VISIBLE);
                holder.textFileSize.setText(strLegnth);
                holder.checkChooser.setVisibility(View.VISIBLE);
                // Sets the checkbox image from the current flag before any type branch, so a
                // reused holder does not keep the previous row's image.
                if(myFile.isChooser())
                    holder.checkChooser.setImageResource(R.drawable.ic_check_box_white_24dp);
                else
                    holder.checkChooser.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);

                // The type is chosen by the name's ending alone, with no dot required. Branches
                // are tried in order and the first match wins; for example, deck.pptx ends with
                // pptx and gets the ppt icon.
                if(filename.endsWith("ppt") || filename.endsWith("pptx")){
                    holder.imageIcon.setImageResource(R.drawable.ic_ppt_100);

                    // The toggle first switches the image to the opposite of the current flag,
                    // then flips the flag. After a tap, the image and the flag agree on the new
                    // state.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(myFile.isChooser())
                                holder.checkChooser.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                            else
                                holder.checkChooser.setImageResource(R.drawable.ic_check_box_white_24dp);

                            myFile.setChooser(!myFile.isChooser());
                        }
                    });

                    // Same toggle as the row tap, so tapping either the row or the box flips the
                    // selection exactly once.
                    holder.checkChooser.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(myFile.isChooser())
                                holder.checkChooser.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                            else
                                holder.checkChooser.setImageResource(R.drawable.ic_check_box_white_24dp);

                            myFile.setChooser(!myFile.isChooser());
                        }
                    });
                } else if(filename.endsWith("xls") || filename.endsWith("xlsx")){
                    // Same icon-and-toggle pattern as the ppt branch; only the icon resource
                    // differs.
                    holder.imageIcon.setImageResource(R.drawable.ic_excel_100);

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(myFile.isChooser())
                                holder.checkChooser.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                            else
                                holder.checkChooser.setImageResource(R.drawable.ic_check_box_white_24dp);

                            myFile.setChooser(!myFile.isChooser());
                        }
                    });

                    holder.checkChooser.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(myFile.isChooser())
                                holder.checkChooser.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                            else
                                holder.checkChooser.setImageResource(R.drawable.ic_check_box_white_24dp);

                            myFile.setChooser(!myFile.isChooser());
                        }
                    });
                } else if(filename.endsWith("doc") || filename.endsWith("docx")){
                    // Same pattern again, with the word icon.
                    holder.imageIcon.setImageResource(R.drawable.ic_word_100);

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(myFile.isChooser())
                                holder.checkChooser.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                            else
                                holder.checkChooser.setImageResource(R.drawable.ic_check_box_white_24dp);

                            myFile.setChooser(!myFile.isChooser());
                        }
                    });

                    holder.checkChooser.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(myFile.isChooser())
                                holder.checkChooser.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                            else
                                holder.checkChooser.setImageResource(R.drawable.ic_check_box_white_24dp);

                            myFile.setChooser(!myFile.isChooser());
                        }
                    });
                } else if(filename.endsWith("rar") || filename.endsWith("zip")){
                    // Same pattern for archive names ending in rar or zip.
                    holder.imageIcon.setImageResource(R.drawable.ic_rar_100);

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(myFile.isChooser())
                                holder.checkChooser.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                            else
                                holder.checkChooser.setImageResource(R.drawable.ic_check_box_white_24dp);

                            myFile.setChooser(!myFile.isChooser());
                        }
                    });

                    holder.checkChooser.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(myFile.isChooser())
                                holder.checkChooser.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                            else
                                holder.checkChooser.setImageResource(R.drawable.ic_check_box_white_24dp);

                            myFile.setChooser(!myFile.isChooser());
                        }
                    });
                } else if(filename.endsWith("pdf")){
                    // Same pattern for names ending in pdf.
                    holder.imageIcon.setImageResource(R.drawable.ic_pdf_100);

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(myFile.isChooser())
                                holder.checkChooser.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                            else
                                holder.checkChooser.setImageResource(R.drawable.ic_check_box_white_24dp);

                            myFile.setChooser(!myFile.isChooser());
                        }
                    });

                    holder.checkChooser.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(myFile.isChooser())
                                holder.checkChooser.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                            else
                                holder.checkChooser.setImageResource(R.drawable.ic_check_box_white_24dp);

                            myFile.setChooser(!myFile.isChooser());
                        }
                    });
                } else if(filename.endsWith("jpg") || filename.endsWith("jpeg") || filename.endsWith("png") || filename.endsWith("png")){
                    // Image names set the checkbox image from the flag once more, then wire the
                    // same toggle as the other markable types.
                    holder.imageIcon.setImageResource(R.drawable.ic_image_100);

                    if(myFile.isChooser())
                        holder.checkChooser.setImageResource(R.drawable.ic_check_box_white_24dp);
                    else
                        holder.checkChooser.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(myFile.isChooser())
                                holder.checkChooser.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                            else
                                holder.checkChooser.setImageResource(R.drawable.ic_check_box_white_24dp);

                            myFile.setChooser(!myFile.isChooser());
                        }
                    });

                    holder.checkChooser.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(myFile.isChooser())
                                holder.checkChooser.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                            else
                                holder.checkChooser.setImageResource(R.drawable.ic_check_box_white_24dp);

                            myFile.setChooser(!myFile.isChooser());
                        }
                    });
                } else {
                    // Any other file gets the generic icon and no checkbox. Its row tap only logs,
                    // so such files cannot be marked from this row.
                    holder.imageIcon.setImageResource(R.drawable.ic_file_100);
                    holder.checkChooser.setVisibility(View.GONE);
                    // click file
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new VLALog();
                            VLALog.d(TAG, "clicked");
                        }
                    });

                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Follows the live list size; RecyclerView only redraws after the caller sends a notify
        // call.
        return myFiles.size();
    }
}
