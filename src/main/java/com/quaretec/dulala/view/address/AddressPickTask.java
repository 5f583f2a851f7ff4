/*
 * Reads province, city and county data from the city.json asset off the main thread, then shows an
 * AddressPicker preset to the names passed to execute. A progress dialog covers the read.
 * onPostExecute closes it and either opens the picker wired to the Callback, or calls
 * onAddressInitFailed when no data came back. The hide flags and the callback are read in
 * onPostExecute, so they must be set before execute.
 */
package com.quaretec.dulala.view.address;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnAddressPickListener;
import cn.addapp.pickers.picker.AddressPicker;

/**
 * 地址选择：在后台读取 assets/city.json 的省市区数据，读完后弹出省市区选择框。
 * execute 的三个参数是初始选中的省、市、区名称。
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {
    private Activity activity;
    private ProgressDialog dialog;
    private Callback callback;
    private String selectedProvince = "", selectedCity = "", selectedCounty = "";
    private boolean hideProvince = false;
    private boolean hideCounty = false;

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        // Arguments: no title, an indeterminate spinner, and cancelable with the back key.
        dialog = ProgressDialog.show(activity, null, "正在初始化数据...", true, true);
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        // Parameters map in order to province, city and county. With no parameters, or more than
        // three, all three names stay empty.
        if (params != null) {
            switch (params.length) {
                case 1:
                    selectedProvince = params[0];
                    break;
                case 2:
                    selectedProvince = params[0];
                    selectedCity = params[1];
                    break;
                case 3:
                    selectedProvince = params[0];
                    selectedCity = params[1];
                    selectedCounty = params[2];
                    break;
                default:
                    break;
            }
        }
        ArrayList<Province> data = new ArrayList<>();
        // Any failure in this block, such as a missing asset or malformed JSON, is printed and
        // swallowed. data then stays empty, and onPostExecute takes the failure path.
        try {
            Reader reader = new InputStreamReader(activity.getAssets().open("city.json"), "UTF-8");
            // The anonymous TypeToken subclass keeps the generic type ArrayList<Province>, which a
            // plain class literal would lose to erasure.
            ArrayList<Province> list = new Gson().fromJson(reader, new TypeToken<ArrayList<Province>>() {
            }.getType());
            reader.close();
            if (list != null) {
                data.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void onPostExecute(ArrayList<Province> result) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // result is never null, because doInBackground always returns its own list.
        if (result.size() > 0) {
            AddressPicker picker = new AddressPicker(activity, result);
            picker.setHideProvince(hideProvince);
            picker.setHideCounty(hideCounty);
            picker.setSelectedItem(selectedProvince, selectedCity, selectedCounty);
            // Callback extends OnAddressPickListener, so the same object that hears about a failed
            // load also receives the picked address.
            picker.setOnAddressPickListener(callback);
            picker.show();
        } else if (callback != null) {
            callback.onAddressInitFailed();
        }
    }

    public interface Callback extends OnAddressPickListener {

        void onAddressInitFailed();
    }
}
