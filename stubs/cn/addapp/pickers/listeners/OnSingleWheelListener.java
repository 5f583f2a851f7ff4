// Stand-in for cn.addapp.pickers.listeners.OnSingleWheelListener, written for this project from the
// app's callers (SettingActivity, AddAddressActivity): SinglePicker reports each row the user moves to.
package cn.addapp.pickers.listeners;

public interface OnSingleWheelListener {

    void onWheeled(int index, String item);
}
