/*
 * Shows a growing list of chat messages in a RecyclerView, one TextView per row. addMessage
 * appends to the internal list and notifies only the new last position, so one row is inserted
 * without rebinding the others. onBindViewHolder draws system messages as a single cyan line, and
 * every other message as "name: content" coloured by two spans.
 */
package com.example.srslivedemo;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {
    private List<ChatMessage> messages = new ArrayList<>();

    public void addMessage(ChatMessage message) {
        messages.add(message);
        notifyItemInserted(messages.size() - 1);
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        ChatMessage message = messages.get(position);
        if (message.isSystem()) {
            holder.tvContent.setText(message.getContent());
            holder.tvContent.setTextColor(0xFF00E5FF);
        } else {
            // The text colour is set on every bind because a holder recycled from a cyan system
            // row would otherwise keep that colour.
            holder.tvContent.setTextColor(0xFFFFFFFF);
            String prefix = message.getUserName() + ": ";
            String fullText = prefix + message.getContent();
            SpannableString spannable = new SpannableString(fullText);
            // The first span covers the name plus the colon (length + 1), so for name "Bo" and
            // text "Bo: hi" it spans 0 to 3 ("Bo:"), and the second span colours " hi" from 3 to
            // the end. Streamer messages are gold in both spans; other names are grey with white
            // content.
            spannable.setSpan(new ForegroundColorSpan(message.isStreamer() ? 0xFFFFD700 : 0xFFAAAAAA),
                    0, message.getUserName().length() + 1, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(message.isStreamer() ? 0xFFFFD700 : 0xFFFFFFFF),
                    message.getUserName().length() + 1, fullText.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvContent.setText(spannable);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class ChatViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;

        public ChatViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
