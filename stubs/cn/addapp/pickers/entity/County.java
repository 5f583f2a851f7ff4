// Stand-in for cn.addapp.pickers.entity.County, written for this project from the app's calls
// (AddAddressActivity reads the name and sends the id as district_id).
package cn.addapp.pickers.entity;

public class County {
    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
