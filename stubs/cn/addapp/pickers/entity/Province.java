// Stand-in for cn.addapp.pickers.entity.Province, written for this project from the app's calls
// (AddAddressActivity, view.address.AddressPickTask): one province of the region list, read from
// the region JSON asset by Gson.
package cn.addapp.pickers.entity;

import java.util.ArrayList;
import java.util.List;

public class Province {
    private String areaName;
    private List<City> cities;

    public String getAreaName() {
        return areaName;
    }

    public List<City> getCities() {
        return cities == null ? new ArrayList<City>() : cities;
    }
}
