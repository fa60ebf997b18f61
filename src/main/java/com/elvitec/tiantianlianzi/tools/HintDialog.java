/*
 * Shows a fixed-size dialog listing Bluetooth devices from an adapter the caller supplies,
 * remembers the address of the row last tapped, and hands clicks on the deviceOk_tv view to the
 * caller. The caller passes a size, the adapter and a listener to the constructor, and onCreate
 * inflates the layout, wires the list and sizes the window. Once the listener fires, the caller
 * reads the chosen address through getMacAdress.
 */
package com.elvitec.tiantianlianzi.tools;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvitec.tiantianlianzi.R;
import com.elvitec.tiantianlianzi.adapter.BleDevicesAdapter;

public class HintDialog extends Dialog implements View.OnClickListener {

    private BtnClickListener listener;
    private Context mContext;
    private int mheight;
    private int mwidth;
    private BleDevicesAdapter bleAdapter=null;
    private ListView devices_lv;
    private TextView deviceOk_tv;
    private String macAdress;

    /**
     * The width and height are stored unchanged here and converted only in onCreate.
     */
    public HintDialog(Context context, int themeResId, int width , int height, BleDevicesAdapter mbleAdapter , BtnClickListener listener){
        super(context,themeResId);
        this.listener=listener;
        this.mwidth=width;
        this.mheight=height;
        this.mContext = context;
        this.bleAdapter = mbleAdapter;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_hint_layout, null);

        setContentView(view);
        devices_lv = view.findViewById(R.id.device_lv);
        deviceOk_tv = view.findViewById(R.id.deviceOk_tv);
        deviceOk_tv.setOnClickListener(this);

        if (bleAdapter!=null){
            devices_lv.setAdapter(bleAdapter);
        }
        devices_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Without an adapter the list has no rows, so this runs only when bleAdapter was
                // given, and position i indexes the same adapter the list displays.
                BluetoothDevice device = bleAdapter.getDevice(i);
                macAdress=device.getAddress();
                setMacAdress(macAdress);
                bleAdapter.setSelection(i);
                // Redraws the rows so the change made by setSelection shows.
                bleAdapter.notifyDataSetChanged();
            }
        });

        // The size is set on the window after setContentView, through DensityUtil.dip2px, so the
        // caller's width and height decide how big the dialog is.
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.height = DensityUtil.dip2px(mContext,mheight);
        lp.width = DensityUtil.dip2px(mContext,mwidth);
        win.setAttributes(lp);
    }

    /**
     * Only deviceOk_tv registers this dialog as its listener, so the view passed on is always that
     * one.
     */
    public void onClick(View view) {
        listener.onclick(view);
    }


    public interface BtnClickListener {
        void onclick(View view);
    }

    /**
     * Null until a row has been tapped; after that, the address of the device in the most recently
     * tapped row.
     */
    public String getMacAdress() {
        return macAdress;
    }

    public void setMacAdress(String macAdress) {
        this.macAdress = macAdress;
    }
}
