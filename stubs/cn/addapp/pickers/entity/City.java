// Stand-in for cn.addapp.pickers.entity.City, written for this project from the app's calls
// (AddAddressActivity, view.address.AddressPickTask): one city of a province in the region asset.
package cn.addapp.pickers.entity;

import java.util.ArrayList;
import java.util.List;

public class City {
    private String areaName;
    private List<County> counties;

    public String getAreaName() {
        return areaName;
    }

    public List<County> getCounties() {
        return counties == null ? new ArrayList<County>() : counties;
    }
}
