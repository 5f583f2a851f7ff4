// Stand-in for cn.addapp.pickers.listeners.OnItemPickListener, written for this project from the
// app's callers (SettingActivity, AddAddressActivity): SinglePicker reports the confirmed item.
package cn.addapp.pickers.listeners;

public interface OnItemPickListener<T> {

    void onItemPicked(int index, T item);
}
