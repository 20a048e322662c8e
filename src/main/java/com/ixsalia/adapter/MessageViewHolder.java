/*
 * Looks up the title, time, content and two icon views of one message row once, so that
 * MessageAdapter's binds only change their content.
 */
package com.ixsalia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.R;

class MessageViewHolder extends RecyclerView.ViewHolder{
    TextView titleText;
    ImageView letterIcon;
    ImageView readStatIcon;
    TextView issueTimeText;
    TextView contentText;

    final MessageAdapter adapter;
    /**
     * A view id missing from the layout leaves its field null, and the bind then throws on it.
     */
    public MessageViewHolder(MessageAdapter adapter,View itemView) {
        super(itemView);
        this.adapter = adapter;
        titleText = (TextView) itemView.findViewById(R.id.title);
        issueTimeText = (TextView) itemView.findViewById(R.id.issue_time);
        contentText = (TextView) itemView.findViewById(R.id.content);
        readStatIcon = (ImageView) itemView.findViewById(R.id.read_stat);
        letterIcon = (ImageView) itemView.findViewById(R.id.letter_status);
    }
}
