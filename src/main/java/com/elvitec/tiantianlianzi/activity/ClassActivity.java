/*
 * Shows the class-resource screen, an expandable list of video groups with a search box for single
 * entries. On start it sends the stored resource version to a server. A code 201 reply makes it
 * download the resource JSON, save it to a private file, store the new version and build the list.
 * A code 200 reply makes it build the list from the saved file instead. Building the list also
 * fills two index-aligned lists (names, and name-to-URL maps). The search watcher matches the
 * typed text against them and keeps the URL, and tapping the result opens the player with it.
 */
package com.elvitec.tiantianlianzi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.elvitec.tiantianlianzi.Bean.VideoBean;
import com.elvitec.tiantianlianzi.R;
import com.elvitec.tiantianlianzi.adapter.MyExpandableListViewAdapter;
import com.elvitec.tiantianlianzi.http.UrlManage;
import com.elvitec.tiantianlianzi.tools.SpUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课堂资源
 */
public class ClassActivity extends BaseActivity implements  View.OnClickListener{

    /**
     * Found with findViewById in initView, not bound by ButterKnife.
     */
    private ExpandableListView expandableListView;
    /**
     * Group titles, one per parsed group, taken from its video index in the same order.
     */
    private List<String> groupList;
    @Bind(R.id.back_ll)
    LinearLayout back_ll;//返回
    @Bind(R.id.topTitle_tv)
    TextView topTitle_tv;//title
    @Bind(R.id.right_iv)
    ImageView right_iv;//右侧按钮
    @Bind(R.id.searchWord_et)
    EditText searchWord_et;//搜索
    @Bind(R.id.searchWord_tv)
    TextView searchWord_tv;//搜索结果显示
    @Bind(R.id.userHypen_iv)//使用说明按钮
    ImageView userHypen_iv;
    private List<VideoBean.VideosDataBean> videos_data;
    /**
     * Holds one single-entry map per video, at the same position as its name in videoNameList.
     * Position i in both lists always refers to the same video, because both are appended in one
     * loop.
     */
    private List<Map<String,String>> searchMap=new ArrayList<>();//搜索文字和视频链接
    private List<String> videoNameList=new ArrayList<>();
    /**
     * Empty means no match has been stored; onClick checks for this before opening the player.
     */
    private String videoUrl="";//要搜索的视频链接
    /**
     * Reset before each edit and set during the scan, so afterTextChanged can tell whether this
     * edit matched.
     */
    private boolean findWords=false;//是否找到搜索的字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); //软件一启动，隐藏键盘
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        Glide.with(this).load(R.drawable.wobijiaoxue).into(userHypen_iv);
        right_iv.setVisibility(View.GONE);
        userHypen_iv.setOnClickListener(this);
        expandableListView = findViewById(R.id.expandableList);
        topTitle_tv.setText("精品课堂");
        back_ll.setOnClickListener(this);
        searchWord_tv.setOnClickListener(this);
        // For one edit, the watcher runs beforeTextChanged (clear flag), then onTextChanged
        // (scan), then afterTextChanged (toast if nothing matched).
        searchWord_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("onTextChanged","beforeTextChanged ");
                findWords=false;
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String string =s.toString();
                // Matching is exact equality on the whole text, so partial input never matches.
                // Each non-matching name before the hit hides the result view, and a hit shows it
                // and stops the loop. With an empty list the loop does nothing, and the toast
                // follows.
                for(int i = 0;i<videoNameList.size();i++){
                    if(string.equals(videoNameList.get(i))){//遍历所有存在的字，进行搜索
                        searchWord_tv.setText(string);
                        searchWord_tv.setVisibility(View.VISIBLE);
                        // Index i is valid here because searchMap and videoNameList grow together.
                        videoUrl=searchMap.get(i).get(s.toString());//储存这个字的视频链接，点击时跳转到播放界面
                        Log.i("onTextChanged","in for");
                        findWords=true;
                        break;
                    }
                   else{
                        searchWord_tv.setVisibility(View.GONE);
                        Log.i("onTextChanged","no for");
                    }
                }
                Log.i("onTextChanged","after for");
            }
            @Override
            public void afterTextChanged(Editable s) {
                Log.i("onTextChanged","after afterTextChanged");
                // Also true for cleared or partial text, so those edits show the toast too.
                if(!findWords){
                    Toast.makeText(ClassActivity.this,"暂无该字资源",Toast.LENGTH_SHORT).show();
                    findWords=false;
                }
            }
        });
        // The data arrives asynchronously. Until a callback builds the list, videoNameList is
        // empty and any typing shows the toast.
        httpGetWordVersion();//获取版本号,之后进行相应操作
    }
    //请求资源
    private void httpGetWordResource(String currentVersion) {
        OkGo.<String>post(UrlManage.getClassResource()).tag(ClassActivity.this)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(final String s, Call call, Response response) {
                Toast.makeText(ClassActivity.this,"资源更新中，请稍等。",Toast.LENGTH_LONG).show();
                //存入文件
                save("wordsresouse.json",s);
                SpUtils.putString(ClassActivity.this,"resourceVersion",currentVersion);
                initListView(s);//展示列表
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Only logs; the list stays empty in this case.
                Log.i("fff",response+"/////");
            }
        });

    }
    //存文件
    private void save(String fileName,String text) {
        try {
            FileOutputStream fos = openFileOutput(fileName,
                    Context.MODE_PRIVATE);
            fos.write(text.getBytes());
            fos.flush();
            fos.close();
            Log.i("fff","success-----");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    //取出文件
    private void read(String fileName) {
        try {
            FileInputStream fis = openFileInput(fileName);
            InputStreamReader isr = new InputStreamReader(fis);
            initListView(isr);//展示列表
            isr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //获取版本号,之后进入读取资源或者请求资源后读取资源
    private void httpGetWordVersion(){
        HttpParams httpParams = new HttpParams();
        httpParams.put("version",SpUtils.getString(this,"resourceVersion","1.0.0"));
        OkGo.<String>post(UrlManage.getClassResourceVersion()).tag(ClassActivity.this)
                .params(httpParams).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("code") == 201){//有更新
                        // The new version is read from data.version and is stored only after the
                        // download succeeds.
                        JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                        String currentVersion = dataJsonObject.getString("version");//获取远程服务器版本号
                        Log.i("fff","20111----");
                        httpGetWordResource(currentVersion);//请求资源，放入本地文件，并显示出列表

                    }else if(jsonObject.getInt("code") == 200){//已是最新
                        Log.i("fff","2000----");
                        read("wordsresouse.json");//取出文件资源数据，显示在列表中

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Network or server failure shows this toast and loads nothing, not even the saved
                // file.
                Toast.makeText(ClassActivity.this,"检查一下网络是否畅通。",Toast.LENGTH_SHORT).show();
            }
        });
    }

    //根据资源文件展示在列表中
    private void initListView(InputStreamReader inputStreamReader){
        Gson gson = new Gson();
        VideoBean videoBean = gson.fromJson(inputStreamReader, VideoBean.class);
        groupList = new ArrayList<>();
        for (int i = 0; i < videoBean.getVideos_data().size(); i++) {
            groupList.add(videoBean.getVideos_data().get(i).getVideo_index());
        }
        videos_data = videoBean.getVideos_data();
        final MyExpandableListViewAdapter adapter = new MyExpandableListViewAdapter(ClassActivity.this, groupList, videos_data);
        expandableListView.setAdapter(adapter);
        expandableListView.setGroupIndicator(null);
        // The first group starts opened.
        expandableListView.expandGroup(0);
        // Expanding a group collapses every other one, so at most one stays open after each
        // expand.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (i != groupPosition) {
                        expandableListView.collapseGroup(i);
                    }
                }
            }
        });


        // Flattens the nested videos into the search index. For example, groups A (two videos) and
        // B (one video) give positions 0 and 1 from A and position 2 from B.
        for (int i = 0; i < groupList.size(); i++){
            for (int j = 0; j < videos_data.get(i).getVideo_data().size(); j++){
                Map<String,String> videoMap = new HashMap<>();
                videoMap.put(videos_data.get(i).getVideo_data().get(j).getVideo_name(),videos_data.get(i).getVideo_data().get(j).getVideo_url());
                searchMap.add(videoMap);//将字和url添加到map中
                videoNameList.add(videos_data.get(i).getVideo_data().get(j).getVideo_name());//字存入list中
            }
        }
    }


    //根据资源文件展示在列表中
    private void initListView(String data){
        Gson gson = new Gson();
        VideoBean videoBean = gson.fromJson(data, VideoBean.class);
        groupList = new ArrayList<>();
        for (int i = 0; i < videoBean.getVideos_data().size(); i++) {
            groupList.add(videoBean.getVideos_data().get(i).getVideo_index());
        }
        videos_data = videoBean.getVideos_data();
        final MyExpandableListViewAdapter adapter = new MyExpandableListViewAdapter(ClassActivity.this, groupList, videos_data);
        expandableListView.setAdapter(adapter);
        expandableListView.setGroupIndicator(null);
        // Like the reader version, this opens the first group and keeps one group open at a time.
        expandableListView.expandGroup(0);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (i != groupPosition) {
                        expandableListView.collapseGroup(i);
                    }
                }
            }
        });


        // Fills the same index as the reader version, appending to the lists kept in the fields.
        for (int i = 0; i < groupList.size(); i++){
            for (int j = 0; j < videos_data.get(i).getVideo_data().size(); j++){
                Map<String,String> videoMap = new HashMap<>();
                videoMap.put(videos_data.get(i).getVideo_data().get(j).getVideo_name(),videos_data.get(i).getVideo_data().get(j).getVideo_url());
                searchMap.add(videoMap);//将字和url添加到map中
                videoNameList.add(videos_data.get(i).getVideo_data().get(j).getVideo_name());//字存入list中
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.userHypen_iv:
                Intent intent = new Intent();
                intent.setClass(ClassActivity.this,UseHypenActivity.class);
                startActivity(intent);
                break;
            case R.id.searchWord_tv:
                // A non-empty URL means a name was matched since the screen opened.
                if (!videoUrl.equals("")){
                    Intent playIntent = new Intent();
                    playIntent.setClass(ClassActivity.this,PlayVideoActivity.class);
                    playIntent.putExtra("fileUrl",videoUrl);
                    startActivity(playIntent);
                }else{
                    searchWord_tv.setVisibility(View.GONE);
                    Toast.makeText(ClassActivity.this,"没有搜索到该字",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.back_ll:
            // Closes this screen and returns to the previous one.
            finish();
            break;
            default:
                break;
        }

    }

}
