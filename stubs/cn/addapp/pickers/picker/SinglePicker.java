// Stand-in for cn.addapp.pickers.picker.SinglePicker, written for this project from the app's calls
// (SettingActivity's sex picker, AddAddressActivity's street picker): one wheel of items; a tap on a
// row moves to it (OnSingleWheelListener), 确定 reports the selected item (OnItemPickListener).
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;

public class SinglePicker<T> extends PickerDialog {
    private final List<T> items;
    private int selectedIndex;
    private String label = "";
    private float weightWidth = 1;
    private OnItemPickListener<T> onItemPickListener;
    private OnSingleWheelListener onSingleWheelListener;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setWeightWidth(float weightWidth) {
        this.weightWidth = weightWidth;
    }

    public void setOnItemPickListener(OnItemPickListener<T> onItemPickListener) {
        this.onItemPickListener = onItemPickListener;
    }

    public void setOnSingleWheelListener(OnSingleWheelListener onSingleWheelListener) {
        this.onSingleWheelListener = onSingleWheelListener;
    }

    @Override
    void addWheels(LinearLayout body) {
        if (selectedIndex < 0 || selectedIndex >= items.size()) {
            selectedIndex = 0;
        }
        List<String> texts = new ArrayList<>();
        for (T item : items) {
            texts.add(String.valueOf(item));
        }
        Wheel wheel = new Wheel(label, new WheelListener() {
            @Override
            public void onWheeled(int index, String item) {
                selectedIndex = index;
                if (onSingleWheelListener != null) {
                    onSingleWheelListener.onWheeled(index, item);
                }
            }
        });
        wheel.setItems(texts, selectedIndex);
        addWheel(body, wheel, weightWidth);
    }

    @Override
    void onSubmit() {
        if (onItemPickListener != null && selectedIndex >= 0 && selectedIndex < items.size()) {
            onItemPickListener.onItemPicked(selectedIndex, items.get(selectedIndex));
        }
    }
}
