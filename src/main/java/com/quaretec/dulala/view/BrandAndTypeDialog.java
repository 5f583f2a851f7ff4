/*
 * Shows a dialog with a two-column grid of either goods types or goods brands, picked by the type
 * given to the constructor, and reports the tapped entry as one string. The constructor inflates
 * the layout through the overridden setContentView, which wires the close, confirm and root
 * clicks. setMsg must then be called to install the adapter. Tapping a cell stores its position
 * and an id-and-name string in shared fields and redraws the grid. Confirm hands that string to
 * the OnDialogClickListener and dismisses, and close calls onCancel and dismisses.
 */
package com.quaretec.dulala.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaretec.dulala.R;
import com.quaretec.dulala.model.GoodsBrandBean;
import com.quaretec.dulala.model.GoodsTypeBean;

import java.util.List;

public class BrandAndTypeDialog extends Dialog implements View.OnClickListener {

    private ImageView mImgClose;
    private RecyclerView mRlv;
    private TextView mBtnConfirm;
    /**
     * A value of 1 makes the adapter read the types list and 2 the brands list; it is assigned
     * after setContentView runs in the constructor, which does not read it.
     */
    private final int type;
    private View.OnClickListener listener;
    private OnDialogClickListener dialogClickListener;
    /**
     * Holds the selection as id, then "==", then name, so id 7 with name Nike gives "7==Nike"; it
     * starts empty, so confirm refuses it until a cell has been tapped.
     */
    private String idName = "";
    private Adapter adapter;
    private RelativeLayout mRootView;
    private Context context;
    private TextView confirm;
    private TextView cancel;

    /**
     * @param context
     * @param type(1:类型 2:品牌)
     */
    public BrandAndTypeDialog(Context context, int type) {
        // This call runs the override below, so every view field is set before the constructor
        // returns.
        super(context, R.style.interactiveDialog);
        this.setContentView(R.layout.dialog_brand_type);
        this.type = type;
        this.context = context;
    }

    @Override
    public void setContentView(int layoutResID) {
        // A zero resource id skips inflation and leaves the view fields null, so setMsg or any
        // click wiring would then hit null references.
        if (layoutResID != 0) {
            super.setContentView(layoutResID);

            findViewById(R.id.root_view).setOnClickListener(this);
            mImgClose = (ImageView) this.findViewById(R.id.img_close);
            mRlv = (RecyclerView) this.findViewById(R.id.rlv);
            mBtnConfirm = (TextView) this.findViewById(R.id.btn_confirm);
            mBtnConfirm.setOnClickListener(this);
            mImgClose.setOnClickListener(this);
        }
    }

    /**
     * Builds a new adapter on each call; only the list matching type is read, so the other list
     * may be null.
     */
    public void setMsg(List<GoodsTypeBean.DataBean> types, List<GoodsBrandBean.DataBean> brands) {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        mRlv.setLayoutManager(manager);
        adapter = new Adapter(getContext(), types, brands);
        mRlv.setAdapter(adapter);

    }

    /**
     * A non-null listener stops taps outside the dialog from cancelling it, and null turns that
     * back on; setOnDialogClickListener sets the same flag, so whichever of the two is called last
     * decides.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
        if (listener != null) {
            this.setCanceledOnTouchOutside(false);
        } else {
            this.setCanceledOnTouchOutside(true);
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
        if (dialogClickListener != null) {
            this.setCanceledOnTouchOutside(false);
        } else {
            this.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Without an OnDialogClickListener the close icon does nothing, not even dismiss.
            case R.id.img_close:
                if (null != dialogClickListener) {
                    dialogClickListener.onCancel();
                    dismiss();
                }
                break;
            case R.id.btn_confirm:
                if (null != dialogClickListener) {
                    // The separator check is how an empty selection is detected, because idName
                    // only gains "==" once a cell is tapped.
                    if (idName.contains("==")) {
                        dialogClickListener.onOk(idName);
                        dismiss();
                    } else {
                        Toast.makeText(context, "请选择具体条目", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Root-view taps go only to the plain click listener, which receives the root view
            // itself.
            case R.id.root_view:
                if (null != listener) {
                    listener.onClick(v);
                }
                break;
        }
    }

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        private List<GoodsTypeBean.DataBean> types;
        private List<GoodsBrandBean.DataBean> brands;
        private Context context;
        /**
         * Marks that nothing is selected: it equals no position while the list has fewer than
         * 65535 items, so no cell is highlighted at first.
         */
        private int pos = 0XFFFF;


        public Adapter(Context context, List<GoodsTypeBean.DataBean> types, List<GoodsBrandBean.DataBean> brands) {
            this.context = context;
            this.types = types;
            this.brands = brands;
        }

        @NonNull
        @Override
        public Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = View.inflate(getContext(), R.layout.item_goods_type, null);
            return new ViewHolder(view);

        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onBindViewHolder(@NonNull Adapter.ViewHolder holder, final int position) {
            // The selected cell gets the blue background and white text; every other cell is
            // reset, because a recycled holder may still carry the old highlight.
            if (pos == position) {
                holder.name.setBackgroundResource(R.drawable.shape_btn_background_blue);
                holder.name.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                holder.name.setBackgroundResource(R.drawable.shape_text_background_0);
                holder.name.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            }

            if (type == 1) {
                holder.name.setText(types.get(position).getName());
            } else if (type == 2) {
                holder.name.setText(brands.get(position).getName());
            }

            // position is captured at bind time, and the handler calls notifyDataSetChanged, which
            // rebinds every holder so the old highlight is cleared and the new one drawn.
            holder.name.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pos = position;
                    if (type == 1) {
                        idName = types.get(position).getId() + "==" + types.get(position).getName();
                    } else if (type == 2) {
                        idName = brands.get(position).getId() + "==" + brands.get(position).getName();//id和name通过‘==‘拼接
                    }

                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Any type other than 1 reads brands, so the list not matching type is never touched
            // and may be null.
            if (type == 1) {

                return types.size();
            } else {

                return brands.size();
            }
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView name;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
            }
        }
    }


}
