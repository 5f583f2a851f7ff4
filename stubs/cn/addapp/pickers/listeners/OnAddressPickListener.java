// Stand-in listener of the cn.addapp.pickers replacement, written for this project for
// view.address.AddressPickTask: AddressPicker reports the confirmed province, city and county.
package cn.addapp.pickers.listeners;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;

public interface OnAddressPickListener {

    void onAddressPicked(Province province, City city, County county);
}
