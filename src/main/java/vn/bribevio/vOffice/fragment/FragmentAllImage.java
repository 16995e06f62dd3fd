/*
 * Image picker screen: it lists the file paths of all images in the device's external media store
 * as a grid and returns the tapped one to the caller. The grid starts at three columns, and two
 * buttons change the column count between one and seven by swapping in a new layout manager. A tap
 * puts the path into the "URL" result extra with RESULT_OK and finishes the screen.
 */
package vn.bribevio.vOffice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.adapter.SampleAdapter;
import vn.bribevio.vOffice.model.SampleModel;
import vn.bribevio.vOffice.utils.Debug;
import vn.bribevio.vOffice.utils.RecyclerItemClickListener;

public class FragmentAllImage extends AppCompatActivity {
    /**
     * Current column count; the next and back_image buttons keep it within 1 to 7.
     */
    int count = 3;
    private RecyclerView mRecyclerView;
    List<SampleModel> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
        }
        setContentView(R.layout.fragment_choose_image);
        mRecyclerView = (RecyclerView) findViewById(R.id.rcl_image);
        // Loaded once on creation. The same list goes to the adapter and is indexed on tap, so tap
        // positions map straight to entries.
        list = getImage();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(FragmentAllImage.this, count);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        SampleAdapter adapter = new SampleAdapter(list, FragmentAllImage.this);
        mRecyclerView.setAdapter(adapter);
        ImageButton back = (ImageButton) findViewById(R.id.image_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageButton next = (ImageButton) findViewById(R.id.image_next_image);
        ImageButton back_image = (ImageButton) findViewById(R.id.image_back_image);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 7 a press does nothing; at 6 it moves to 7.
                if (count < 7) {
                    count = count + 1;
                    mRecyclerView.setLayoutManager(new GridLayoutManager(FragmentAllImage.this, count));
                }

            }
        });
        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at one column, so the span count never reaches zero.
                if (count > 1) {
                    count = count - 1;
                    mRecyclerView.setLayoutManager(new GridLayoutManager(FragmentAllImage.this, count));
                }
            }
        });
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(FragmentAllImage.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("URL", (list.get(position).getUrl()));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }));
    }

    private List<SampleModel> getImage() {
        // Only the file path column is read; _ID is requested so that the query can sort the
        // results ascending by it.
        String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        Cursor mediaCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.ImageColumns._ID);
        // This local count hides the column-count field; it is the number of rows, and each row
        // becomes one SampleModel holding the path.
        int count = mediaCursor.getCount();
        List<SampleModel> listUrl = new ArrayList<>();
        SampleModel sampleModel;
        for (int x = 0; x < count; x++) {
            mediaCursor.moveToPosition(x);
            int columIndex = mediaCursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String pathFile = mediaCursor.getString(columIndex);
            sampleModel = new SampleModel(pathFile);
            listUrl.add(sampleModel);
            Debug.log("PATH", listUrl.get(x).getUrl());
        }
        // Closed once all rows are copied, so the returned list no longer depends on the cursor.
        mediaCursor.close();
        return listUrl;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

    }
}
