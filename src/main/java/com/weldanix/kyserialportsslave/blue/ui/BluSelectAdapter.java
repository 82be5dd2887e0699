/*
 * Feeds a list view with one row per Bluetooth device entry, showing the entry's name and a
 * connection mark. The adapter keeps the caller's list by reference. It marks only the rows whose
 * address equals the address last passed to setSelectedBluAddr. Changing that address redraws
 * nothing by itself, so rows already on screen keep their old mark until the list view asks for
 * them again.
 */
package com.weldanix.kyserialportsslave.blue.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldanix.kyserialportsslave.Entity.BluDeviceInfo;
import com.weldanix.kyserialportsslave.R;

import java.util.List;

public class BluSelectAdapter extends BaseAdapter {
    private String TAG = BluSelectAdapter.class.getSimpleName();

    private List<BluDeviceInfo> mDevices;
    private Context mContext;
    /**
     * Empty until setSelectedBluAddr is called, so at first only entries whose address is itself
     * empty get the mark.
     */
    private String selectedDeviceAddr = "";


    public BluSelectAdapter(Context context, List<BluDeviceInfo> devices) {
        super();
        mContext=context;
        mDevices = devices;

    }

    /**
     * 获得设备总数
     */
    @Override
    public int getCount() {
        return mDevices.size();
    }

    /**
     * 根据位置获得设备信息
     */
    @Override
    public Object getItem(int position) {
        return mDevices.get(position);
    }

    /**
     * 以位置作为id
     */
    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes if the list is reordered or an earlier item
        // is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once; recycled rows get them back from
        // the holder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.blu_select_item, parent, false);
            holder.mBluIcon = (ImageView) convertView.findViewById(R.id.file_type);
            holder.mDeviceName = (TextView) convertView.findViewById(R.id.file_name);
            holder.mConnectFlag =(TextView) convertView.findViewById(R.id.connect_flag);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BluDeviceInfo deviceInfo = mDevices.get(position);

        holder.mDeviceName.setText(deviceInfo.getDeviceName());
        // Passing null to setSelectedBluAddr clears every mark, since equals(null) is false.
        if (deviceInfo.getDeviceAddr().equals(selectedDeviceAddr)) {
            holder.mConnectFlag.setVisibility(View.VISIBLE);
        } else {
            holder.mConnectFlag.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView mBluIcon;
        TextView mDeviceName;
        TextView mConnectFlag;
    }

    /**
     * 设置当前选定的蓝牙设备
     * @param selectedDeviceAddr
     */
    public void setSelectedBluAddr(String selectedDeviceAddr) {
        this.selectedDeviceAddr = selectedDeviceAddr;
    }
}
