/*
 * Binds a list of LiveRoom objects to grid rows that show title, streamer, viewer count and cover.
 * The adapter keeps the list it is given by reference, and updateData swaps in a new list and
 * redraws every row. Each row's click hands its LiveRoom to the listener passed to the
 * constructor.
 */
package com.example.srslivedemo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

public class LiveRoomAdapter extends RecyclerView.Adapter<LiveRoomAdapter.RoomViewHolder> {
    private List<LiveRoom> rooms;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(LiveRoom room);
    }

    public LiveRoomAdapter(List<LiveRoom> rooms, OnItemClickListener listener) {
        this.rooms = rooms;
        this.listener = listener;
    }

    public void updateData(List<LiveRoom> newRooms) {
        this.rooms = newRooms;
        notifyDataSetChanged();
    }

    @Override
    public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_room, parent, false);
        return new RoomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RoomViewHolder holder, int position) {
        LiveRoom room = rooms.get(position);
        holder.bind(room, listener);
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    static class RoomViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;
        TextView tvStreamerName;
        TextView tvViewerCount;

        public RoomViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvStreamerName = itemView.findViewById(R.id.tv_streamer_name);
            tvViewerCount = itemView.findViewById(R.id.tv_viewer_count);
        }

        public void bind(LiveRoom room, OnItemClickListener listener) {
            tvTitle.setText(room.getTitle());
            tvStreamerName.setText(room.getStreamerName());
            tvViewerCount.setText(formatCount(room.getViewerCount()) + " 人在看");
            
            // 加载封面图片
            if (room.getCoverUrl() != null && !room.getCoverUrl().isEmpty()) {
                // A non-empty cover URL is loaded with Glide, which shows dark grey while loading
                // and on failure, then cross-fades to the image.
                Glide.with(itemView.getContext())
                        .load(room.getCoverUrl())
                        .placeholder(android.R.color.darker_gray)
                        .error(android.R.color.darker_gray)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivCover);
            } else {
                // 如果没有封面URL，使用背景颜色
                // A load still pending from an earlier bind of this recycled holder is cancelled
                // first, so it cannot draw that room's cover later.
                Glide.with(itemView.getContext()).clear(ivCover);
                // The colour is set as the background and the drawable is cleared, so the colour
                // shows through instead of an image left from an earlier row.
                ivCover.setBackgroundColor(room.getCoverColor());
                ivCover.setImageDrawable(null);
            }

            // The listener is set again on every bind, so a recycled row reports the room it now
            // shows and not the one it showed before.
            itemView.setOnClickListener(v -> listener.onItemClick(room));
        }

        /**
         * Counts above 10000 are shown in units of ten thousand with one decimal and a "w" suffix,
         * e.g. 12345 gives "1.2w"; exactly 10000 stays "10000". String.format uses the default
         * locale, so the decimal mark can differ.
         */
        private String formatCount(int count) {
            if (count > 10000) {
                return String.format("%.1fw", count / 10000.0);
            }
            return String.valueOf(count);
        }
    }
}
