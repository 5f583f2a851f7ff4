/*
 * Feeds a ListView from the caller's ChatEntity list, which is kept by reference, so changes to
 * that list appear on the next refresh. getView recycles row views through a holder and builds
 * text whose sender prefix gets its own color.
 */
package com.quaretec.dulala.im;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quaretec.dulala.R;

import java.util.ArrayList;

/**
 * Live-room chat rows: the sender's name, then the message.
 */
public class ChatMsgListAdapter extends BaseAdapter {

    private Context mContext;
    private ListView mListView;
    private ArrayList<ChatEntity> mChatEntities;

    public ChatMsgListAdapter(Context context, ListView listView, ArrayList<ChatEntity> chatEntities) {
        mContext = context;
        mListView = listView;
        mChatEntities = chatEntities;
    }

    @Override
    public int getCount() {
        return mChatEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return mChatEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates the row and caches its text view only for a new row; a recycled row reuses the
        // holder stored in its tag.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_msg_list_adapter_item, parent, false);
            holder = new ViewHolder();
            holder.mTvMsg = (CustomTextView) convertView.findViewById(R.id.chat_msg_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChatEntity item = mChatEntities.get(position);
        String name = item.getSenderName() + ": ";
        SpannableString text = new SpannableString(name + item.getContent());
        // The span covers only the prefix. For the sender Ann, name is "Ann: " and characters 0 to
        // 4 take the color. A null sender shows as "null: ".
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD54F")), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Passes the list's current width, which is 0 until the list has been laid out.
        holder.mTvMsg.fixViewWidth(mListView.getWidth());
        holder.mTvMsg.setText(text);
        return convertView;
    }

    private static class ViewHolder {
        CustomTextView mTvMsg;
    }
}
