/*
 * RecyclerView adapter that lists MessageBean records. Each row has a title, issue time and
 * content, plus two icons: one for whether the letter is shown open and one for read state.
 * onBindViewHolder sets these on a MessageViewHolder and attaches a click listener. That listener
 * reports to the OnItemClickListener passed in.
 */
package com.ixsalia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsalia.R;
import com.ixsalia.bean.MessageBean;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<MessageBean> data;
    /**
     * Only the most recently inflated row is kept.
     */
    private View itemView;

    OnItemClickListener listener;

    public MessageAdapter(Context context,ArrayList<MessageBean> data, OnItemClickListener listener ) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return data == null?0:data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_message, parent, false);
        // Replaces the inflated params so the row is full width and wraps its content.
        itemView .setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MessageViewHolder(this, itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MessageViewHolder){
            MessageViewHolder viewHolder = (MessageViewHolder) holder;
            // A new listener per bind; the click is passed on with null as the item.
            viewHolder.itemView.setOnClickListener(new MessageClickListener(this));

            MessageBean message = data.get(position);

            // Content visibility and the letter icon are set together in both branches, so a
            // recycled row never keeps the open or closed state of an earlier message.
            if(message.getLetterShowing()){
                viewHolder.contentText.setVisibility(View.VISIBLE);
                viewHolder.letterIcon.setImageResource(R.drawable.icon_letter_open);
            }else{
                viewHolder.contentText.setVisibility(View.GONE);
                viewHolder.letterIcon.setImageResource(R.drawable.icon_letter_close);
            }

            // getReadStat must not be null; only "1" shows the read icon, and any other value
            // shows the unread one.
            if(message.getReadStat().equals("1")){
                viewHolder.readStatIcon.setImageResource(R.drawable.message_read);
            }else{
                viewHolder.readStatIcon.setImageResource(R.drawable.message_unread);
            }
            viewHolder.titleText.setText("" + message.getTitle());
            viewHolder.issueTimeText.setText("" + message.getIssueTime());
            viewHolder.contentText.setText("" + message.getContent());


        }
    }
}
