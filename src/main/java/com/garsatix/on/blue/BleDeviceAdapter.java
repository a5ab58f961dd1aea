/*
 * Backs a list of Bluetooth devices found by scanning. updateAdapter sorts each batch of scan
 * results from strongest to weakest signal, filters by device name, and appends devices not
 * already listed. getView shows each device by name using a ViewHolder cached per row. The
 * constructor keeps the caller's list itself, so additions and clearDevices change that same list.
 */
package com.garsatix.on.blue;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsatix.on.R;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.utils.StringUtils;

import java.util.Collections;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class BleDeviceAdapter extends BaseAdapter {
    private Context mContext;
    private List<BluetoothDevice> mLeDevices;

    public BleDeviceAdapter(Context context, List<BluetoothDevice> leDeviceList) {
        this.mContext = context;
        this.mLeDevices = leDeviceList;
    }

    @Override
    public int getCount() {
        return mLeDevices.size();
    }

    @Override
    public Object getItem(int i) {
        return mLeDevices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        LayoutInflater inflater=LayoutInflater.from(mContext);

        // Inflates a row only when no recycled view is offered; the ViewHolder stored as the tag
        // saves the findViewById lookup when a row is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.scan_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.name = convertView.findViewById(R.id.scan_list_item_tv);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final BluetoothDevice device = mLeDevices.get(position);
        viewHolder.name.setText(device.getName());
        return convertView;
    }

    /**
     * Sorts the caller's list in place, strongest RSSI first. Example: lhs -40 and rhs -70 give
     * diff -30, which is negative, so -40 stays ahead. Only devices with a non-empty name survive
     * the filters below.
     */
    public void updateAdapter(List<ScanResult> list,String bleName) {
        if (mLeDevices == null) return;

        // 按信号强度从强到弱排序
        Collections.sort(list, (lhs, rhs) -> {
            int diff = rhs.getRssi() - lhs.getRssi();
            if (diff == 0) return 0;
            return diff;
        });

        for (ScanResult result : list) {
            if(result==null) continue;

            BluetoothDevice device = result.getDevice();
            if(device==null) continue;

            String deviceName = device.getName();
            if(StringUtils.isEmpty(deviceName)) continue;

            // For the ball type, only names containing bleName are kept. For any other type, names
            // containing bleName or "SleepOn" are kept. contains is case-sensitive, unlike the
            // equalsIgnoreCase type check. Devices already in the list by equals are skipped, so
            // repeated scans do not add duplicate rows.
            if(BleUtils.getSleepBall().equalsIgnoreCase(bleName)){
                if(deviceName.contains(bleName)&& !mLeDevices.contains(device)){
                    mLeDevices.add(device);
                }
            }else{
                if(deviceName.contains(bleName) || deviceName.contains("SleepOn")){
                    if(!mLeDevices.contains(device))
                        mLeDevices.add(device);
                }
            }
        }
        // Notifies once after the whole batch, even when nothing was added.
        notifyDataSetChanged();
    }

    public void clearDevices() {
        mLeDevices.clear();
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private TextView name;
    }
}
