/*
 * Backs the pen list. addDevice either updates the RSSI of an address already listed or appends a
 * new row, and getView renders name, address, RSSI and the check mark for selectedPosition.
 * devices and rssis are parallel lists that are grown, updated and cleared together, so index i
 * names the same pen in both. None of these methods notifies the view, so changes appear only
 * after notifyDataSetChanged.
 */
package com.elvitec.tiantianlianzi.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvitec.tiantianlianzi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pens found by a scan, one row per address, with the last reported signal strength. The row at
 * selectedPosition carries a check mark, -1 marks none.
 */
public class BleDevicesAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<BluetoothDevice> devices = new ArrayList<>();
    private List<Integer> rssis = new ArrayList<>();
    private int selectedPosition = -1;

    public BleDevicesAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void addDevice(BluetoothDevice device, int rssi) {
        for (int i = 0; i < devices.size(); i++) {
            // Matching by address string keeps repeated scan results for one pen in a single row,
            // which keeps the position it was first added at.
            if (devices.get(i).getAddress().equals(device.getAddress())) {
                rssis.set(i, rssi);
                return;
            }
        }
        devices.add(device);
        rssis.add(rssi);
    }

    public void clear() {
        devices.clear();
        rssis.clear();
        // Reset along with the lists; otherwise a stale check would land on whichever pen is next
        // found at that index.
        selectedPosition = -1;
    }

    public BluetoothDevice getDevice(int i) {
        return devices.get(i);
    }

    /**
     * Not range-checked: a position outside the list shows no check mark on any row.
     */
    public void setSelection(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int i) {
        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout params of the item's root view are not
            // applied.
            convertView = inflater.inflate(R.layout.ble_device_item, null);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.bleName_tv);
            holder.address = convertView.findViewById(R.id.bleAddress_tv);
            holder.rssi = convertView.findViewById(R.id.bleRssi_tv);
            holder.isCheck = convertView.findViewById(R.id.bleCheck_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BluetoothDevice device = devices.get(position);
        String name = device.getName();
        // A null or empty name shows the fixed unknown-device label instead.
        holder.name.setText(name == null || name.equals("") ? "未知设备" : name);
        holder.address.setText(device.getAddress());
        holder.rssi.setText(rssis.get(position) + "dBm");
        // Both branches are set because rows are recycled; INVISIBLE rather than GONE keeps the
        // icon's space so checked and unchecked rows align.
        holder.isCheck.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView address;
        TextView rssi;
        ImageView isCheck;
    }
}
