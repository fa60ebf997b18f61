// Stand-in for CityPicker's CityPickerActivity: a list of cities; answers RESULT_OK with
// the picked name in the extra "picked_city".
package com.zaaach.citypicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

public class CityPickerActivity extends Activity {
    /**
     * The stub uses a fixed list of twenty cities. CityPicker's own screen loads its cities from a
     * database bundled with the library.
     */
    private static final List<String> CITIES = Arrays.asList("北京", "上海", "广州", "深圳", "天津", "重庆",
            "成都", "武汉", "杭州", "南京", "西安", "苏州", "郑州", "长沙", "沈阳", "青岛", "大连", "厦门",
            "昆明", "哈尔滨");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, CITIES));
        setContentView(list);
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("picked_city", CITIES.get(position)));
            finish();
        });
    }
}
