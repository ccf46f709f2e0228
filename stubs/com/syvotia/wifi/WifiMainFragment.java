// Stand-in for the wifi feature module's main page (module 13, route "/wifi/wifimain"), which is
// not part of this source: it lists the networks WifiManager.getScanResults() reports, strongest
// first, and asks for a new scan when shown. Its 设置 entry opens the shell's settings route, as a
// feature module does.
package com.syvotia.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syvotia.base.fragment.BaseFragment;
import com.syvotia.common.router.RouterActivityPath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/wifi/wifimain")
public class WifiMainFragment extends BaseFragment {
    private ArrayAdapter<String> adapter;
    private TextView status;

    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(context);
        TextView title = new TextView(context);
        title.setText("附近的WiFi");
        title.setTextSize(20);
        title.setPadding((int) (16 * dp), (int) (16 * dp), (int) (16 * dp), (int) (8 * dp));
        header.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView setting = new TextView(context);
        setting.setText("设置");
        setting.setTextSize(16);
        setting.setPadding((int) (16 * dp), (int) (16 * dp), (int) (16 * dp), (int) (8 * dp));
        setting.setOnClickListener(v -> ARouter.getInstance().build(RouterActivityPath.Setting.PAGER_SETTING).navigation(getActivity()));
        header.addView(setting);
        root.addView(header);
        status = new TextView(context);
        status.setPadding((int) (16 * dp), 0, (int) (16 * dp), (int) (8 * dp));
        root.addView(status);
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        requireContext().registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        refresh();
        wifiManager().startScan();
    }

    @Override
    public void onPause() {
        requireContext().unregisterReceiver(scanReceiver);
        super.onPause();
    }

    private WifiManager wifiManager() {
        return (WifiManager) requireContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private void refresh() {
        List<ScanResult> results = new ArrayList<>();
        List<ScanResult> scan = wifiManager().getScanResults();
        if (scan != null) {
            results.addAll(scan);
        }
        Collections.sort(results, (a, b) -> b.level - a.level);
        List<String> rows = new ArrayList<>();
        for (ScanResult result : results) {
            String name = TextUtils.isEmpty(result.SSID) ? "(隐藏网络)" : result.SSID;
            rows.add(name + "  " + WifiManager.calculateSignalLevel(result.level, 5) + "/4");
        }
        adapter.clear();
        adapter.addAll(rows);
        status.setText(rows.isEmpty() ? "未发现WiFi网络" : "共发现 " + rows.size() + " 个网络");
    }
}
