/*
 * A popup window shows a product's image, title, price, description and stock, and lets the user
 * pick a quantity. The quantity starts at the product's base number and moves in steps of that
 * number. It cannot drop below the base or go past the stock. Buy opens the order screen with the
 * shown quantity. Add to cart closes the popup and passes the goods id and quantity back to the
 * owning activity. An ACTION_UP touch above the content layout also dismisses it.
 */
package com.quaretec.dulala.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.model.GoodsDetailsBean;
import com.quaretec.dulala.ui.home.GoodsDetailsActivity;
import com.quaretec.dulala.ui.shoppingcart.JsOrderInfoActivity;
import com.squareup.picasso.Picasso;

public class ShoppingPopwin extends PopupWindow {

    private View view;
    private LinearLayout popLayout;
    private RelativeLayout shoppingItemLayout2;
    private ImageView shoppingGoodsimg,shoppingGoodssubtract,shoppingGoodsadd;
    private TextView shoppingGoodsname, shoppingGoodsprice, shoppingGoodsmsg, shoppingGoodskucun, shoppingGoodssum;
    private TextView textBuy, textShopbus;
    private GoodsDetailsBean goodsDetailsBean;
    /**
     * Holds the chosen quantity. The constructor overwrites it with the base number, the add and
     * subtract buttons change it, and the cart action reads it.
     */
    private int sum = 1;
    private String activity_id = "";
    private String activity_group_id = "";
    private String member_coupon_ids = "";
    private String address = "";
    /**
     * Kept as the concrete activity type because the cart action calls its getAddShoppingCart
     * method.
     */
    private GoodsDetailsActivity mContext;

    public ShoppingPopwin(GoodsDetailsActivity context,GoodsDetailsBean detailsBean) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.layout_shopping_popwin, null);
        goodsDetailsBean = detailsBean;
        mContext = context;
        shoppingGoodsimg = view.findViewById(R.id.shopping_goodsimg);
        shoppingGoodsname = view.findViewById(R.id.shopping_goodsname);
        shoppingGoodsprice = view.findViewById(R.id.shopping_goodsprice);
        shoppingGoodsmsg = view.findViewById(R.id.shopping_goodsmsg);
        shoppingGoodskucun = view.findViewById(R.id.shopping_goodskucun);
        shoppingGoodssubtract = view.findViewById(R.id.shopping_goodssubtract);
        shoppingGoodssum = view.findViewById(R.id.shopping_goodssum);
        shoppingGoodsadd = view.findViewById(R.id.shopping_goodsadd);


        // The image is loaded only when a thumb is present; otherwise the image view keeps
        // whatever the layout gives it.
        if (goodsDetailsBean.getData().getThumb() != null){
            Picasso.with(context).load(goodsDetailsBean.getData().getThumb()).into(shoppingGoodsimg);
        }

        textBuy = view.findViewById(R.id.text_buy);
        textShopbus = view.findViewById(R.id.text_shopbus);

        shoppingGoodsname.setText(goodsDetailsBean.getData().getTitle());
        shoppingGoodsprice.setText("¥ " + goodsDetailsBean.getData().getPrice());
        shoppingGoodsmsg.setText(goodsDetailsBean.getData().getContent());
        shoppingGoodskucun.setText("库存： " + goodsDetailsBean.getData().getStock());

        // The starting quantity is one step of the base number, not 1.
        sum = goodsDetailsBean.getData().getBase_num();

        shoppingGoodssum.setText("" + sum);

        //减去购买数量
        shoppingGoodssubtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The base number is the floor. With a base of 2, a quantity of 2 stays put, while
                // 6 drops to 4.
                if (sum == goodsDetailsBean.getData().getBase_num()){
                    return;
                }else {
                    sum = sum - goodsDetailsBean.getData().getBase_num();
                }
                shoppingGoodssum.setText("" + sum);
            }
        });

        shoppingGoodsadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding stops where the next step would pass the stock.
                if (sum + goodsDetailsBean.getData().getBase_num() > goodsDetailsBean.getData().getStock()){
                    return;
                }else {
                    // With a base of 2 and a stock of 7, the quantity can go from 4 to 6, but not
                    // from 6 to 8.
                    sum = sum + goodsDetailsBean.getData().getBase_num();
                }
                shoppingGoodssum.setText("" + sum);
            }
        });



        textBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getToBuy();
            }
        });

        textShopbus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the activity is asked to add the item to the cart.
                dismiss();
                getAddShopBus();
            }
        });


        this.setOutsideTouchable(true);
        // 点击popWin布局上方区域时关闭
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The content layout's top and the event's y are both in the root view's
                // coordinates. So y < top means the touch landed in the area above the content.
                int top = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();
                    }
                }
                // Every touch on the root is consumed, whether or not it dismissed the popup.
                return true;
            }
        });
        // 设置popWin的布局
        setContentView(view);
        // 设置popWin的高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置popWin的长度
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置popWin可点击
        setTouchable(true);
        // 设置popWin可获取焦点
        setFocusable(true);
        // 设置popWin产生背景颜色,0为透明色
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置popWin动画效果
        setAnimationStyle(R.style.take_popwin_anim);

    }

    /**
     * The quantity is read from the displayed text rather than from sum. The two agree because
     * every change to sum also sets that text. The goods id is passed as a string.
     */
    public void getToBuy(){
        //立即购买
        Intent intent = new Intent(mContext, JsOrderInfoActivity.class);
        intent.putExtra("goods_id",goodsDetailsBean.getData().getId()+"");
        intent.putExtra("total",shoppingGoodssum.getText().toString());
        intent.putExtra("type",1);
        mContext.startActivity(intent);
    }

    /**
     * The id and the current quantity, as a string, are handed to the activity, which does the
     * actual cart request.
     */
    private void getAddShopBus() {
        mContext.getAddShoppingCart(goodsDetailsBean.getData().getId(), "" + sum);
    }

    /**
     * A plain data holder pairing a count with a goods entry that carries only an id.
     */
    static
    class AddShopBus{

        private int count;
        private GoodsBean goods;

        public GoodsBean getGoods() {
            return goods;
        }

        public void setGoods(GoodsBean goods) {
            this.goods = goods;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public static class GoodsBean {

            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }

}
