// Part of the stand-in for the cn.addapp.pickers library, written for this project: the common dialog
// of SinglePicker, DatePicker and AddressPicker. A bottom dialog with 取消 / title / 确定 over one or
// more wheel lists (plain ListViews: tapping a row selects it); 确定 reports the selection.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

abstract class PickerDialog {
    protected final Activity activity;
    private boolean canLoop = true;
    private boolean wheelModeEnable = true;
    private boolean lineVisible = true;
    private int lineColor = 0xFFDDDDDD;
    private int textSize = 16;
    private boolean weightEnable;
    private int topPadding;
    private int selectedTextColor = 0xFF000000;
    private int unSelectedTextColor = 0xFF999999;
    private CharSequence titleText = "";
    private Dialog dialog;
    private TextView titleView;

    PickerDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * canLoop is stored but never read in this stub, so the lists never wrap around, unlike the
     * library's wheels, which loop when it is true.
     */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setWheelModeEnable(boolean wheelModeEnable) {
        this.wheelModeEnable = wheelModeEnable;
    }

    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setWeightEnable(boolean weightEnable) {
        this.weightEnable = weightEnable;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setUnSelectedTextColor(int unSelectedTextColor) {
        this.unSelectedTextColor = unSelectedTextColor;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
        if (titleView != null) {
            titleView.setText(titleText);
        }
    }

    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = headerText("取消");
        titleView = headerText(titleText);
        TextView submit = headerText("确定");
        header.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        header.addView(titleView, new LinearLayout.LayoutParams(0, dp(44), 1));
        header.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.HORIZONTAL);
        body.setPadding(0, dp(topPadding), 0, 0);
        addWheels(body);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(220) + dp(topPadding)));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onSubmit();
            }
        });

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Puts this picker's wheels into the horizontal body, each through addWheel. */
    abstract void addWheels(LinearLayout body);

    /** Called after 确定 has closed the dialog. */
    abstract void onSubmit();

    void addWheel(LinearLayout body, Wheel wheel, float weight) {
        LinearLayout.LayoutParams lp = weightEnable
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (!weightEnable) {
            lp.leftMargin = dp(12);
            lp.rightMargin = dp(12);
        }
        body.addView(wheel, lp);
    }

    private TextView headerText(CharSequence text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(0xFF333333);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(16), 0, dp(16), 0);
        return view;
    }

    int dp(int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    interface WheelListener {
        void onWheeled(int index, String item);
    }

    /** One wheel: a list of texts of which one is selected; a tap on a row selects it. */
    class Wheel extends ListView {
        private final List<String> items = new ArrayList<>();
        private final String label;
        private int selected;

        Wheel(String label, final WheelListener listener) {
            super(activity);
            this.label = label == null ? "" : label;
            if (lineVisible) {
                setDivider(new ColorDrawable(lineColor));
                setDividerHeight(1);
            } else {
                setDivider(null);
                setDividerHeight(0);
            }
            setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return items.size();
                }

                @Override
                public Object getItem(int position) {
                    return items.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
                    row.setText(items.get(position) + Wheel.this.label);
                    row.setTextSize(textSize);
                    row.setGravity(Gravity.CENTER);
                    row.setMinHeight(dp(40));
                    row.setTextColor(position == selected ? selectedTextColor : unSelectedTextColor);
                    return row;
                }
            });
            // In this stub a row is chosen only by a tap and scrolling selects nothing, unlike the
            // library's wheel views, where the row that stops in the middle is the selection.
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selected = position;
                    ((BaseAdapter) getAdapter()).notifyDataSetChanged();
                    if (listener != null) {
                        listener.onWheeled(position, items.get(position));
                    }
                }
            });
        }

        void setItems(List<String> newItems, int newSelected) {
            items.clear();
            items.addAll(newItems);
            selected = newSelected;
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
            setSelection(newSelected);
        }
    }
}
