// Stand-in for the host's picture picker (host framework screen): a plain list of the device's
// pictures (MediaStore) to tick, at most maxSelectNum of them; "完成" returns them as the host does,
// an ArrayList<SelectImageEntity> under "topic_selected_image_list" with RESULT_OK.
package com.calbedor.mainlib.business.ui.selectimg.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.mainlib.business.ui.selectimg.bean.SelectImageEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectDirectoryActivity extends Activity {

    private final List<SelectImageEntity> mImages = new ArrayList<>();
    private ListView mList;
    private Button mDone;
    private int mMaxSelectNum;
    private int mToastNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMaxSelectNum = getIntent().getIntExtra("maxSelectNum", 9);
        mToastNum = getIntent().getIntExtra("maxSelectNum_ToastMessage", mMaxSelectNum);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextSize(18);
        root.addView(title);

        List<String> names = new ArrayList<>();
        for (SelectImageEntity image : loadImages()) {
            mImages.add(image);
            names.add(new File(image.getPath()).getName());
        }
        mList = new ListView(this);
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mList.getCheckedItemCount() > mMaxSelectNum) {
                    mList.setItemChecked(position, false);
                    Toast.makeText(SelectDirectoryActivity.this, "最多只能选择" + mToastNum + "张图片", Toast.LENGTH_SHORT).show();
                }
                updateDone();
            }
        });
        root.addView(mList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        mDone = new Button(this);
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        root.addView(mDone);
        updateDone();
        setContentView(root);
    }

    private void updateDone() {
        mDone.setText("完成(" + mList.getCheckedItemCount() + "/" + mMaxSelectNum + ")");
    }

    private void done() {
        ArrayList<SelectImageEntity> selected = new ArrayList<>();
        for (int i = 0; i < mImages.size(); i++) {
            if (mList.isItemChecked(i)) {
                selected.add(mImages.get(i));
            }
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra("topic_selected_image_list", selected);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The pictures on the device, newest first; none when they cannot be read.
     */
    private List<SelectImageEntity> loadImages() {
        List<SelectImageEntity> images = new ArrayList<>();
        String[] columns = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).isFile()) {
                    continue;
                }
                SelectImageEntity image = new SelectImageEntity();
                image.setPath(path);
                images.add(image);
            }
        } catch (RuntimeException e) {
            Log.w("SelectDirectoryActivity", "pictures not readable: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return images;
    }
}
