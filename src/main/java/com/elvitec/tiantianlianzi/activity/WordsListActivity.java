/*
 * Shows the lessons of one word book as an expandable list, one group per lesson. onCreate asks
 * for storage write permission if it is not granted, then initView picks a raw JSON resource by
 * the "levelFlag" extra. Gson parses it into WordsBean, the lesson names become the group list,
 * and the adapter receives both names and lesson data. Only one group stays open at a time. A
 * refused permission only produces a toast.
 */
package com.elvitec.tiantianlianzi.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.elvitec.tiantianlianzi.Bean.WordsBean;
import com.elvitec.tiantianlianzi.R;
import com.elvitec.tiantianlianzi.adapter.WordsListExpandListViewAdapter;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class WordsListActivity extends BaseActivity {

    @Bind(R.id.back_ll)
    LinearLayout back_ll;
    @Bind(R.id.topTitle_tv)
    TextView topTitle_tv;
    @Bind(R.id.right_iv)
    ImageView right_iv;
    @Bind(R.id.words_expandableList)
    ExpandableListView words_expandableList;

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_WRITE = 1;
    private List<String> groupList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_words_list);
        ButterKnife.bind(this);
        // The permission request does not block. initView runs right away whether or not access is
        // granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE);
        }
        initView();
    }

    private void initView() {
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right icon is not used on this screen.
        right_iv.setVisibility(View.GONE);
        topTitle_tv.setText(getIntent().getStringExtra("levelTitle"));
        Gson gson = new Gson();
        WordsBean wordsBean = null;
        // A missing extra gives 0. Only 11, 12 and 22 load a book, and any other value leaves
        // wordsBean null, so the steps below need one of these three flags.
        switch (getIntent().getIntExtra("levelFlag", 0)) {
            case 11:
                wordsBean = gson.fromJson(new InputStreamReader(getResources()
                        .openRawResource(R.raw.grade_1_1)), WordsBean.class);
                break;
            case 12:
                wordsBean = gson.fromJson(new InputStreamReader(getResources()
                        .openRawResource(R.raw.grade_1_2)), WordsBean.class);
                break;
            case 22:
                wordsBean = gson.fromJson(new InputStreamReader(getResources()
                        .openRawResource(R.raw.grade_2_2)), WordsBean.class);
                break;
        }

        //获取group列表
        groupList = new ArrayList<>();
        // Group i is taken from lesson i, so groupList keeps the same order as the lesson list
        // passed to the adapter.
        for (int i = 0; i < wordsBean.getBook_data().getLesson_data().size(); i++) {
            groupList.add(wordsBean.getBook_data().getLesson_data().get(i).getLesson_name());
        }

        WordsListExpandListViewAdapter adapter = new WordsListExpandListViewAdapter(this, groupList, wordsBean.getBook_data().getLesson_data());
        words_expandableList.setAdapter(adapter);
        words_expandableList.setGroupIndicator(null);
        // Opens the first lesson and needs at least one lesson. It runs before the listener is
        // set, so this expansion collapses nothing.
        words_expandableList.expandGroup(0);
        //控制只能展开一个列表项
        words_expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every group except the one just opened. For example, with 5 groups,
                // opening group 2 collapses groups 0, 1, 3 and 4.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (i != groupPosition)
                        words_expandableList.collapseGroup(i);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE) {
            // Only one permission was requested, so only the first result is checked. An empty
            // result array, as when the request is cancelled, shows nothing.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "您拒绝了读写权限，会影响字的判断及展示。", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
