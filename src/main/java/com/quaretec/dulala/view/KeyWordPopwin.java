/*
 * Shows a full-width popup grid of screening keywords, three per row, fetched from the server when
 * the popup is built. The constructor wires the grid to an adapter over mlist and then calls
 * getScreening. The response from that call refills mlist in place and refreshes the adapter.
 * Tapping a cell stores its index in pos, which the outer class and the inner adapter share. The
 * ok button hands the item at pos to the registered onListener and then closes the popup.
 */
package com.quaretec.dulala.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.ScreeningBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class KeyWordPopwin extends PopupWindow implements View.OnClickListener {
    private View view;
    private Context mContext;
    private onListener listener;
    private RecyclerView mRlv;
    private TextView mOk;
    /**
     * The adapter holds this same list by reference, so clearing and refilling it here changes
     * what the grid shows without handing over a new list.
     */
    private List<ScreeningBean.DataBean> mlist = new ArrayList<>();
    private final KeyAdapter keyAdapter;
    /**
     * Index of the selected keyword; it starts at 0, so the first item counts as selected until
     * another is tapped.
     */
    private int pos;

    /**
     * The activity must be a BaseActivity, because getScreening casts the context to show and hide
     * a progress indicator.
     */
    public KeyWordPopwin(Activity context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popw_keyword, null);
        mContext = context;
        mRlv = view.findViewById(R.id.rlv);
        mOk = view.findViewById(R.id.ok);
        mOk.setOnClickListener(this);
        mRlv.setLayoutManager(new GridLayoutManager(context,3));
        keyAdapter = new KeyAdapter(context, mlist);
        mRlv.setAdapter(keyAdapter);
        // The request starts before the popup is shown, and its reply fills the list later from
        // the callback.
        getScreening();
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setTouchable(true);
        setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        this.setAnimationStyle(R.style.take_popwin_anim);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ok:
                // The size check keeps an empty list or an out-of-range index from throwing; in
                // that case nothing is passed, but the popup still closes.
                if (listener != null && pos < mlist.size()) {
                    listener.pass(mlist.get(pos));
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public class KeyAdapter extends RecyclerView.Adapter<KeyAdapter.ViewHolder> {
        private Context context;
        private List<ScreeningBean.DataBean> list;
        public KeyAdapter(Context context,List<ScreeningBean.DataBean> list){
            this.context=context;
            this.list=list;

        }
        @NonNull
        @Override
        public KeyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(context).inflate(
                    R.layout.item_keyword, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final KeyAdapter.ViewHolder viewHolder, final int position) {
            // Concatenating with an empty string turns any role value, including null, into text.
            viewHolder.name.setText(""+list.get(position).getRole());
            // highlight the currently selected keyword
            viewHolder.name.setBackgroundResource(position == pos ? R.drawable.shape_btn_background_red_4 : R.drawable.shape_text_background_grey1);
            viewHolder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebinding every row moves the highlight: tapping position 2 after 0 turns
                    // row 2 red and row 0 grey.
                    pos=position;
                    viewHolder.name.setBackgroundResource(R.drawable.shape_btn_background_red_4);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView name;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
            }
        }
    }

    public void getScreening() {
        ((BaseActivity) mContext).showDoing("", false);
        Map<String, Object> params = new LinkedHashMap<>();

        // The only request field is the stored session id.
        params.put("session_id",DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject object = new JSONObject(params);
        String toJson = object.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), toJson);

        HttpAdapter.getService().getScreening(body).enqueue(new OnResponseListener<ScreeningBean>(mContext) {
            @Override
            protected void onSuccess(ScreeningBean bean) {
                ((BaseActivity) mContext).onDone();
                // A result other than 1 leaves the current list as it was; the progress indicator
                // is hidden in either case.
                if(bean.getResult()==1){
                    mlist.clear();
                    mlist.addAll(bean.getData());
                    keyAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the keyword that is selected when ok is tapped.
     */
    public interface onListener {
        void pass(ScreeningBean.DataBean bean);
    }
}
