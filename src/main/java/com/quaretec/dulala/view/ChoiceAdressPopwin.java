/*
 * Shows a full-width popup listing the user's saved shipping addresses, loaded from the server
 * when the popup is built. The constructor inflates the layout, binds AddressAdapter to mlist and
 * calls getData, whose callback refills that same list and notifies the adapter. Tapping a row
 * hands its bean to the OnPass set through setOnFinishInput and closes the popup. The add-address
 * link opens AddAddressActivity and closes the popup as well.
 */
package com.quaretec.dulala.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.ChoiceAdressBean;
import com.quaretec.dulala.ui.shoppingcart.AddAddressActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ChoiceAdressPopwin extends PopupWindow implements View.OnClickListener {
    private View view;
    private Context mContext;
    private ListView listv;
    private TextView mAddAddr;
    /**
     * Shared by reference with the adapter, so getData refills it in place instead of replacing
     * it, and row clicks can index it directly.
     */
    private List<ChoiceAdressBean.DataBean> mlist = new ArrayList<>();
    private final AddressAdapter addressAdapter;

    public ChoiceAdressPopwin(Activity context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        //获取popwin对应的布局view
        view = inflater.inflate(R.layout.layout_choice_address, null);
        mContext = context;

        listv = (ListView) view.findViewById(R.id.listv);
        mAddAddr = (TextView) view.findViewById(R.id.add_addr);
        mAddAddr.setOnClickListener(this);

        addressAdapter = new AddressAdapter(context, mlist);
        listv.setAdapter(addressAdapter);
        // The request is asynchronous, so the list stays empty until the response arrives,
        // possibly after the popup is already showing.
        getData();


        //设置弹出窗口的宽高
        this.setContentView(view);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);

        this.setTouchable(true);
        // Focus together with the background drawable below lets taps outside the popup and the
        // back key dismiss it.
        this.setFocusable(true);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        //设置popwin弹进弹出动画
        this.setAnimationStyle(R.style.take_popwin_anim);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_addr:
                Intent intent = new Intent(mContext, AddAddressActivity.class);
                mContext.startActivity(intent);
                // getData runs only in the constructor, so an address added in the opened screen
                // appears only in a newly created popup.
                dismiss();
                break;
        }
    }

    public void setOnFinishInput(final OnPass pass) {
        // Until this is called, row taps do nothing; position indexes mlist, which lines up with
        // the rows because the adapter draws from the same list.
        listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pass.pass(mlist.get(position));
                dismiss();
            }
        });
    }


    public interface OnPass {
        void pass(ChoiceAdressBean.DataBean bean);
    }

    public String getBean() {

        return "";
    }


    public final class ViewHolder {
        public TextView name;
        public TextView addr;
        public ImageView status;
    }


    public class AddressAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<ChoiceAdressBean.DataBean> list;


        public AddressAdapter(Context context, List<ChoiceAdressBean.DataBean> list) {
            this.mInflater = LayoutInflater.from(context);
            this.list = list;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // A new row is inflated only when there is no recycled view; its child views are
            // cached in the tag so reused rows skip the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.item_choice_adress, null);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.addr = (TextView) convertView.findViewById(R.id.addr);
                holder.status = (ImageView) convertView.findViewById(R.id.status);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // An isdefault of 1 marks the default address and gets the checked icon; any other
            // value gets the unchecked one.
            if (list.get(position).getIsdefault() == 1) {
                holder.status.setImageResource(R.mipmap.choose);
            } else {
                holder.status.setImageResource(R.mipmap.wchoose);
            }

            holder.name.setText(list.get(position).getUsername()+" "+list.get(position).getMobile());
            // The address line joins province, city, district, street and detail address with
            // single spaces.
            holder.addr.setText(list.get(position).getProvince()+" "+list.get(position).getCity()+" "+
                            list.get(position).getDistrict()+" "+list.get(position).getStreet()+" "+
                            list.get(position).getAddress());


            return convertView;
        }

    }

    public void getData() {
        ((BaseActivity) mContext).showDoing("", false);
        Map<String, Object> map = new LinkedHashMap<>();
        // The stored session id is the only field of the JSON body, so a session of abc sends
        // {"session_id":"abc"}.
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String paramJson = new JSONObject(map).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramJson);
        HttpAdapter.getService().getAddressList(requestBody).enqueue(new OnResponseListener<ChoiceAdressBean>(mContext) {
            @Override
            protected void onSuccess(ChoiceAdressBean result) {
                ((BaseActivity) mContext).onDone();
                // Only a result code of 1 replaces the list; any other code leaves the rows
                // already shown.
                if (result.getResult() == 1) {
                    mlist.clear();
                    mlist.addAll(result.getData());
                    addressAdapter.notifyDataSetChanged();
                }
            }
        });
    }

}
