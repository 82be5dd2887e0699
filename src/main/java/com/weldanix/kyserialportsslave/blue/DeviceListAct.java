/*
 * Lets the user pick a Bluetooth device whose name starts with "KY" and connects to it through the
 * shared BlueToothHelper. onCreate lists bonded devices, starts discovery, and registers a
 * receiver that adds discovered devices without duplicates. A row click closes any open link,
 * records the chosen address and list in curSelectBluAddr and connectType, calls the classic or LE
 * connect, and shows a progress dialog. The activity is the helper's data listener: OnMtuChange
 * and OnDisConnected post messages to mHandler, which highlights the chosen row or dismisses the
 * dialog on the main thread.
 */
package com.weldanix.kyserialportsslave.blue;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.weldanix.kyserialportsslave.Entity.BluDeviceInfo;
import com.weldanix.kyserialportsslave.Interface.BluetoothDataListener;
import com.weldanix.kyserialportsslave.MyApplication;
import com.weldanix.kyserialportsslave.R;
import com.weldanix.kyserialportsslave.blue.constant.Constances;
import com.weldanix.kyserialportsslave.blue.ui.BluSelectAdapter;
import com.weldanix.kyserialportsslave.blue.ui.MyProcessDialogWithoutButton;
import com.weldanix.kyserialportsslave.btreader.BlueToothHelper;
import com.weldanix.kyserialportsslave.util.DeviceUtils;
import com.weldanix.kyserialportsslave.util.JumpPermissionManagement;
import com.example.kydzremotegenerator.utils.LogUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements BluetoothDataListener so the helper's connection callbacks come here once onResume
 * registers this activity.
 */
public class DeviceListAct extends AppCompatActivity implements BluetoothDataListener {
    private static String TAG = "DeviceListAct";

    /**
     * Message codes for mHandler: PAIR_FINISH is posted from OnMtuChange and DISCONNECT from
     * OnDisConnected.
     */
    private final int PAIR_FINISH = 10;
    private final int DISCONNECT = 11;
    // Return Intent extra
    public static String EXTRA_DEVICE_ADDRESS = "device_address";

    // Member fields
    private BluetoothAdapter mBtAdapter;
    private TextView title;
    private ProgressBar loading;
    /**
     * Adapter for discovered devices; it is built on bluDeviceList, so a clicked row's position is
     * also its index in that list.
     */
    private BluSelectAdapter mBluSelectAdapter;
    /**
     * Adapter for bonded devices; it is built on pairedDeviceList in the same way.
     */
    private BluSelectAdapter mPairedBluSelectAdapter;
    private List<BluDeviceInfo> bluDeviceList = new ArrayList<>();
    private List<BluDeviceInfo> pairedDeviceList = new ArrayList<>();
    private MyApplication app;
    /**
     * Static, so every instance of this activity shares the helper that onCreate gets from
     * BlueToothHelper.getInstance.
     */
    private static BlueToothHelper mBtHelperWelcome;


    /**
     * Address of the device last clicked; PAIR_FINISH passes it to the matching adapter to mark
     * that row.
     */
    private String curSelectBluAddr = "";//当前选中的蓝牙地址

    private final int ACCESS_LOCATION = 1;
    private ArrayAdapter<String> mPairedDevicesArrayAdapter;
    private ArrayAdapter<String> mNewDevicesArrayAdapter;
    private LinearLayout mBackLinearLayout;
    private SharedPreferences mSp;
    private SharedPreferences.Editor mEditor;

    /**
     * Holds which list the last click came from; while it is still empty, PAIR_FINISH marks no row
     * but still sets the send type.
     */
    private String connectType = "";
    private String CONNECT_FROM_NEW_DEVICE = "from_new";
    private String CONNECT_FROM_PAIRED_DEVICE = "from_paired";

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {

            switch (msg.what){
                // Posted by OnMtuChange, so an MTU change is treated as the end of a connect and
                // marks the row in the list the click came from.
                case PAIR_FINISH:

                    if(connectType.equals(CONNECT_FROM_NEW_DEVICE)){
                        mBluSelectAdapter.setSelectedBluAddr(curSelectBluAddr);
                        mBluSelectAdapter.notifyDataSetChanged();
                    }
                    else if(connectType.equals(CONNECT_FROM_PAIRED_DEVICE)){
                        mPairedBluSelectAdapter.setSelectedBluAddr(curSelectBluAddr);
                        mPairedBluSelectAdapter.notifyDataSetChanged();
                    }

                    // Marks the connection as the current data path. Both click listeners check
                    // for sendDataType == SEND_DATA_BY_BLUE to close an existing link before opening a new one.
                    MyApplication.sendDataType = Constances.SEND_DATA_BY_BLUE;
                    // Clears the disconnected flag on MyApplication now that a link is up.
                    MyApplication.bluStateChangeDisconnected = false;
                    MyProcessDialogWithoutButton.dismissDialog();
                    break;

                // Only closes the progress dialog; the lists and the send type stay unchanged.
                case DISCONNECT:
                    MyProcessDialogWithoutButton.dismissDialog();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup the window
        setContentView(R.layout.device_list);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }


        mSp = getSharedPreferences(Constances.SP_NAME, MODE_PRIVATE);
        // One editor is kept, and both click handlers write CONNECT_TYPE through it.
        mEditor = mSp.edit();


        // Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Connection-state and adapter-state actions are also registered, but onReceive only logs
        // them, because neither of its branches matches them.
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        // Registered before the permission check, so the receiver exists even when onCreate
        // returns early; onDestroy unregisters it in every case.
        this.registerReceiver(mBluFoundReceiver, filter);


        // Setup goes on only if all four permissions are granted or a request is made;
        // requestPermissions does not block, so the lists and discovery below are set up before
        // the user answers.
        if (ContextCompat.checkSelfPermission(DeviceListAct.this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(DeviceListAct.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(DeviceListAct.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(DeviceListAct.this,
                        Manifest.permission.CAMERA) != PERMISSION_GRANTED) {
            LogUtils.i("Permission", "not granted");
            LogUtils.i("Permission", "shouldShowRequestPermissionRationale=" + ActivityCompat.shouldShowRequestPermissionRationale(DeviceListAct.this,
                    Manifest.permission.ACCESS_FINE_LOCATION));
            // With no rationale needed, all four permissions are requested under ACCESS_LOCATION;
            // otherwise the settings dialog is shown and onCreate stops, leaving mBtAdapter null
            // and the lists unset.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(DeviceListAct.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(DeviceListAct.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA}, ACCESS_LOCATION);
            } else {
                showDialog(6);
                return;
            }
        }
        app = (MyApplication)this.getApplication();

        // Set result CANCELED in case the user backs out
        setResult(RESULT_CANCELED);

        mBackLinearLayout = (LinearLayout)findViewById(R.id.back);
        mBackLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Initialize array adapters. One for already paired devices and
        // one for newly discovered devices
        mPairedDevicesArrayAdapter = new ArrayAdapter<>(this, R.layout.device_name);
        mNewDevicesArrayAdapter = new ArrayAdapter<>(this, R.layout.device_name);
        title = findViewById(R.id.dialog_title);
        loading = findViewById(R.id.loading);

        // Find and set up the ListView for paired devices
        ListView pairedListView = findViewById(R.id.paired_devices);
        mPairedBluSelectAdapter = new BluSelectAdapter(DeviceListAct.this, pairedDeviceList);
        pairedListView.setAdapter(mPairedBluSelectAdapter);
        pairedListView.setOnItemClickListener(mPairedDeviceClickListener);

        // Find and set up the ListView for newly discovered devices
        ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
        mBluSelectAdapter = new BluSelectAdapter(DeviceListAct.this, bluDeviceList);
        newDevicesListView.setAdapter(mBluSelectAdapter);
        newDevicesListView.setOnItemClickListener(mDeviceClickListener);


        // Get the local Bluetooth adapter
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // The helper has to exist before any click, because both click handlers call it without a
        // null check.
        mBtHelperWelcome = BlueToothHelper.getInstance(this);
        // Get a set of currently paired devices
        Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();

        // If there are paired devices, add each one to the device list
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                if(device.getName() != null && device.getName().startsWith("KY")){
                    BluDeviceInfo bluDeviceInfo = new BluDeviceInfo();
                    bluDeviceInfo.setDeviceName(device.getName());
                    bluDeviceInfo.setDeviceAddr(device.getAddress());

                    pairedDeviceList.add(bluDeviceInfo);
                    mPairedBluSelectAdapter.notifyDataSetChanged();
                }

            }
        }

        // 开始搜索
        if (mBtAdapter.isDiscovering()) {//Stop discover
            mBtAdapter.cancelDiscovery();
        }
        mBtAdapter.startDiscovery();
        //搜索时该TextView显示内容及设置进度条显示
        title.setText(R.string.scanning);
        loading.setVisibility(View.VISIBLE);


        Button button = findViewById(R.id.dfu);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fileName = "";
                // getDataDir needs API 24 (N); older versions fall back to getFilesDir, so the
                // base path differs by OS version.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileName = getDataDir().getAbsolutePath();
                }
                else{
                    fileName = getFilesDir().getAbsolutePath();
                }

                // mkdir makes only the last level, which works here because the base directory
                // already exists.
                File file = new File(fileName+"/pic");
                if(!file.exists()){
                    file.mkdir();
                }

                // The update file is looked for in the base directory, not in pic; if ota.gbl is
                // missing the click does nothing.
                file = new File(fileName+"/ota.gbl");
                if(file.exists()){
                    mBtHelperWelcome.dfuStart(fileName+"/ota.gbl");
                }

            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so this activity gets the helper's callbacks whenever it is in
        // front; the check covers a helper that was never created.
        if(mBtHelperWelcome!=null)
            mBtHelperWelcome.setBluetoothDataListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Make sure we're not doing discovery anymore
        if (mBtAdapter != null) {
            mBtAdapter.cancelDiscovery();
        }

        // Unregister broadcast listeners
        this.unregisterReceiver(mBluFoundReceiver);
    }

    // The on-click listener for newly discovered devices
    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {
            // Cancel discovery because it's costly and we're about to connect
            mBtAdapter.cancelDiscovery();


            // If a link is already up, it is closed before the new connect, and closeBluByPhone is
            // set first. For getBluetoothType() values other than BLUETOOTH2 and BLE, nothing is
            // closed.
            if(MyApplication.sendDataType == Constances.SEND_DATA_BY_BLUE && mBtHelperWelcome!=null) {
                MyApplication.closeBluByPhone = true;
                if(mBtHelperWelcome.getBluetoothType() == Constances.BLUETOOTH2) {
                    mBtHelperWelcome.close();
                }
                else if(mBtHelperWelcome.getBluetoothType() == Constances.BLE) {
                    mBtHelperWelcome.closeBLE();
                }
            }

            connectType = CONNECT_FROM_NEW_DEVICE;
            // position is the clicked row. It indexes bluDeviceList directly because mBluSelectAdapter
            // was built on this same list, so their orders match.
            String address = bluDeviceList.get(position).getDeviceAddr();
            curSelectBluAddr = address;
            BluetoothDevice device = mBtAdapter.getRemoteDevice(address);

            // commit() writes CONNECT_TYPE = 1 right away and blocks until done, before the
            // connect starts; the paired-list handler writes the same value.
            mEditor.putInt(Constances.CONNECT_TYPE, 1).commit();

            // Argument order picks the connect overload: (device, context) for classic and
            // (context, device) for LE. For dual-mode or unknown types no connect call is made
            // and no dialog is shown.
            if(device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC){
                mBtHelperWelcome.connect(device, DeviceListAct.this);
            }
            else if(device.getType() == BluetoothDevice.DEVICE_TYPE_LE){
                mBtHelperWelcome.connect(DeviceListAct.this, device);
            }
            else {
                return;
            }

            // The dialog stays open until mHandler gets PAIR_FINISH or DISCONNECT and dismisses
            // it.
            MyProcessDialogWithoutButton.showDialog(DeviceListAct.this, R.style.FullHeightDialogWithBackground, false, "配对中...");
        }
    };

    // The on-click listener for already paired devices
    private AdapterView.OnItemClickListener mPairedDeviceClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {
            // Cancel discovery because it's costly and we're about to connect
            mBtAdapter.cancelDiscovery();

            // Same close-before-connect step as the new-device handler, so only one link is open
            // at a time.
            if(MyApplication.sendDataType == Constances.SEND_DATA_BY_BLUE && mBtHelperWelcome!=null) {
                MyApplication.closeBluByPhone = true;
                if(mBtHelperWelcome.getBluetoothType() == Constances.BLUETOOTH2) {
                    mBtHelperWelcome.close();
                }
                else if(mBtHelperWelcome.getBluetoothType() == Constances.BLE) {
                    mBtHelperWelcome.closeBLE();
                }
            }


            connectType = CONNECT_FROM_PAIRED_DEVICE;

            // Indexes pairedDeviceList, the list that backs mPairedBluSelectAdapter, so row
            // position and list index match.
            String address  = pairedDeviceList.get(position).getDeviceAddr();

            BluetoothDevice device = mBtAdapter.getRemoteDevice(address);
            mEditor.putInt(Constances.CONNECT_TYPE, 1).commit();
            curSelectBluAddr = address;
            // Same type check as the new-device handler: dual-mode or unknown devices return
            // before the "连接中..." dialog, and no connect is tried.
            if(device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC){
                mBtHelperWelcome.connect(device, DeviceListAct.this);
            }
            else if(device.getType() == BluetoothDevice.DEVICE_TYPE_LE){
                mBtHelperWelcome.connect(DeviceListAct.this, device);
            }
            else {
                return;
            }

            MyProcessDialogWithoutButton.showDialog(DeviceListAct.this, R.style.FullHeightDialogWithBackground, false, "连接中...");

        }
    };

    // The BroadcastReceiver that listens for discovered devices and
    // changes the title when discovery is finished
    private final BroadcastReceiver mBluFoundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Setup stopped at the rationale dialog: nothing to update.
            if (mBtAdapter == null) return;
            final String action = intent.getAction();
            LogUtils.i("BluDevice", "received action = "+action);
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // The name can be null for a device found before its name is known; the check
                // below then skips it.
                String name = device.getName();

                LogUtils.i("BluDevice",device.getName()+"      "+device.getAddress());

                BluDeviceInfo bluDeviceInfo;
                boolean newDevice = false;
                //判断设备是否已在设备列表里，如果不在则加入
                if(name!=null && name.startsWith("KY")) {
                    newDevice = true;
                    for (int i = 0; i < bluDeviceList.size(); i++) {
                        bluDeviceInfo = bluDeviceList.get(i);
                        if (bluDeviceInfo.getDeviceAddr().equals(device.getAddress())) {
                            newDevice = false;
                            break;
                        }
                    }
                }
                // Stays false for names that are null or don't start with "KY", so those devices
                // are never added.
                if (newDevice) {
                    bluDeviceInfo = new BluDeviceInfo();
                    bluDeviceInfo.setDeviceName(device.getName());
                    bluDeviceInfo.setDeviceAddr(device.getAddress());

                    bluDeviceList.add(bluDeviceInfo);
                    mBluSelectAdapter.notifyDataSetChanged();
                }

                // When discovery is finished, change the Activity title
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {//设备搜索完毕
                // The title text and the loading bar below are what show that the scan has
                // finished.
                setProgressBarIndeterminateVisibility(false);

                title.setText(R.string.select_device);
                loading.setVisibility(View.GONE);

                // With no device found, the title says so.
                if (bluDeviceList.isEmpty()) {
                    String noDevices = getResources().getText(R.string.none_found).toString();
                    mNewDevicesArrayAdapter.add(noDevices);
                    title.setText(noDevices);
                    Log.v("TAGTAG", "noDevices:" + noDevices);
                }

                // Adds a placeholder string to the paired string adapter when it holds no entries;
                // bonded devices go into pairedDeviceList, not into this adapter.
                if (mPairedDevicesArrayAdapter.getCount() == 0) {
                    String noDevices = getResources().getText(R.string.no_paired).toString();
                    mPairedDevicesArrayAdapter.add(noDevices);
                    Log.v("TAGTAG", "noDevices:" + noDevices);
                }


            }
        }
    };

    @Override
    protected Dialog onCreateDialog(int id) { //权限动态失效
        // Only id 6, the missing-location-permission dialog, is built; any other id returns null,
        // and Activity then creates no dialog.
        switch (id) {
            case 6:
                View layout = getLayoutInflater().inflate(R.layout.lock_warn_dialog, (ViewGroup)findViewById(R.id.dialog));

                TextView content = (TextView)layout.findViewById(R.id.content);
                Button cancel = (Button)layout.findViewById(R.id.cancel);
                Button confirm = (Button)layout.findViewById(R.id.confirm);
                confirm.setText("设置权限");
                content.setText("应用未获取位置权限，无法搜索蓝牙设备");
                // Cancel only removes the dialog, so the screen stays without discovery until the
                // activity is opened again.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeDialog(6);
                    }
                });
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the app's permission settings before removing the dialog, so the
                        // user can grant location and come back.
                        JumpPermissionManagement.GoToSetting(DeviceListAct.this);
                        removeDialog(6);
                    }
                });


                Dialog dialog = new Dialog(this, R.style.FullHeightDialogWithBackground);
                dialog.setContentView(layout);
                //获得dialog的window窗口
                Window window = dialog.getWindow();
                //获得window窗口的属性
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.x = 0;
                lp.y = 0;
                // Sizes are in dp scaled by density: at density 2.0 the window is 520 × 400
                // pixels, and lp.x and lp.y set to 0 keep it at the default position.
                lp.width = (int)(DeviceUtils.getInstance(this).getScreenDensity()*260);
                lp.height = (int)(DeviceUtils.getInstance(this).getScreenDensity()*200);
                //将属性设置给窗口
                window.setAttributes(lp);

                return dialog;
        }
        return null;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request made in onCreate is handled. The result is stored on MyApplication, and
        // a grant restarts the discovery that onCreate began before it.
        if(requestCode == ACCESS_LOCATION) {
            // The state is saved on MyApplication so other screens can read it.
            if (hasAllPermissionGranted(grantResults)) {
                MyApplication.permissionGranted = true;
                // Starting discovery again after the grant matters, because the scan started in
                // onCreate ran while permission was still missing; mBtAdapter is set, since the
                // request path does not return early.
                mBtAdapter.startDiscovery();
                LogUtils.i(TAG, "onRequestPermissionsResult: 用户允许权限");

            } else {
                MyApplication.permissionGranted = false;
                LogUtils.i(TAG, "onRequestPermissionsResult: 拒绝搜索设备权限");
            }
        }
    }

    /**
     * Returns false on the first PERMISSION_DENIED; an empty array, as when the request is
     * interrupted, returns true.
     */
    private boolean hasAllPermissionGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calls the hidden removeBond method by reflection; any exception, including a missing method,
     * is swallowed, so the caller gets no sign of failure.
     */
    public void unpairDevice(BluetoothDevice device) {
        try {
            Method m = device.getClass().getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
        }
    }

    @Override
    public void OnConnecting() {

    }

    @Override
    public void OnConnected() {


    }

    @Override
    public void OnDisConnecting() {

    }

    @Override
    public void OnDisConnected() {
        // Called from the helper, maybe off the main thread, so the dialog is dismissed through
        // mHandler.
        mHandler.sendEmptyMessage(DISCONNECT);

    }

    @Override
    public void OnBluetoothDataReceived(byte[] data, int length) {
        // Data arriving while this screen is in front is only logged, not parsed.
        LogUtils.i("Blu", "DeviceList.onDataReceiver");
    }

    @Override
    public void OnMtuChange() {
        // The MTU callback is the signal that the connection is ready; PAIR_FINISH then highlights
        // the row and switches the send type to Bluetooth.
        mHandler.sendEmptyMessage(PAIR_FINISH);
    }

}
