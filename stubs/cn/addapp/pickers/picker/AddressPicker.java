// Part of the stand-in for the cn.addapp.pickers library, written for this project for
// view.address.AddressPickTask: linked province, city and county wheels over the region list; picking a
// province refills the cities, picking a city refills the counties; 确定 reports all three.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnAddressPickListener;

public class AddressPicker extends PickerDialog {
    private final List<Province> provinces;
    private int provinceIndex, cityIndex, countyIndex;
    private boolean hideProvince;
    private boolean hideCounty;
    private OnAddressPickListener onAddressPickListener;
    private Wheel cityWheel, countyWheel;

    public AddressPicker(Activity activity, List<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setSelectedItem(String province, String city, String county) {
        provinceIndex = 0;
        cityIndex = 0;
        countyIndex = 0;
        for (int p = 0; p < provinces.size(); p++) {
            if (provinces.get(p).getAreaName().equals(province)) {
                provinceIndex = p;
                List<City> cities = provinces.get(p).getCities();
                for (int c = 0; c < cities.size(); c++) {
                    if (cities.get(c).getAreaName().equals(city)) {
                        cityIndex = c;
                        List<County> counties = cities.get(c).getCounties();
                        for (int k = 0; k < counties.size(); k++) {
                            if (counties.get(k).getAreaName().equals(county)) {
                                countyIndex = k;
                            }
                        }
                    }
                }
            }
        }
    }

    public void setOnAddressPickListener(OnAddressPickListener onAddressPickListener) {
        this.onAddressPickListener = onAddressPickListener;
    }

    @Override
    void addWheels(LinearLayout body) {
        Wheel provinceWheel = new Wheel("", new WheelListener() {
            @Override
            public void onWheeled(int index, String item) {
                provinceIndex = index;
                cityIndex = 0;
                countyIndex = 0;
                fillCities();
                fillCounties();
            }
        });
        cityWheel = new Wheel("", new WheelListener() {
            @Override
            public void onWheeled(int index, String item) {
                cityIndex = index;
                countyIndex = 0;
                fillCounties();
            }
        });
        countyWheel = new Wheel("", new WheelListener() {
            @Override
            public void onWheeled(int index, String item) {
                countyIndex = index;
            }
        });
        List<String> names = new ArrayList<>();
        for (Province province : provinces) {
            names.add(province.getAreaName());
        }
        provinceWheel.setItems(names, provinceIndex);
        fillCities();
        fillCounties();
        if (!hideProvince) {
            addWheel(body, provinceWheel, 1);
        }
        addWheel(body, cityWheel, 1);
        if (!hideCounty) {
            addWheel(body, countyWheel, 1);
        }
    }

    @Override
    void onSubmit() {
        if (onAddressPickListener == null || provinces.isEmpty()) {
            return;
        }
        Province province = provinces.get(provinceIndex);
        City city = province.getCities().isEmpty() ? null : province.getCities().get(cityIndex);
        County county = hideCounty || city == null || city.getCounties().isEmpty()
                ? null : city.getCounties().get(countyIndex);
        onAddressPickListener.onAddressPicked(province, city, county);
    }

    private void fillCities() {
        List<String> names = new ArrayList<>();
        for (City city : provinces.get(provinceIndex).getCities()) {
            names.add(city.getAreaName());
        }
        cityWheel.setItems(names, cityIndex);
    }

    private void fillCounties() {
        List<String> names = new ArrayList<>();
        List<City> cities = provinces.get(provinceIndex).getCities();
        if (!cities.isEmpty()) {
            for (County county : cities.get(cityIndex).getCounties()) {
                names.add(county.getAreaName());
            }
        }
        countyWheel.setItems(names, countyIndex);
    }
}
