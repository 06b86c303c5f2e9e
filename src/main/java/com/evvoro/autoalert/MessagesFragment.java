package com.evvoro.autoalert;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.function.BiConsumer;

public class MessagesFragment extends Fragment {

    RecyclerView recyclerView;
    MessageDao messageDao;
    LiveData<List<String>> senders;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messages, container, false);

        recyclerView = view.findViewById(R.id.messagesRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        messageDao = AppDatabase.getInstance(getContext()).messageDao();

        // Liiska dadka fariimaha soo diray
        senders = messageDao.getAllUniqueSenders();
        senders.observe(getViewLifecycleOwner(), list ->
                recyclerView.setAdapter(new RowAdapter<>(list, R.layout.item_sender_folder, (row, sender) -> {
                    ((TextView) row.findViewById(R.id.txtSenderName)).setText(sender);
                    row.setOnClickListener(v -> showMessages(sender));
                })));

        return view;
    }

    // Tus fariimaha qofkaas, kuwa ugu dambeeyay ayaa kor ah
    private void showMessages(String sender) {
        senders.removeObservers(getViewLifecycleOwner());
        messageDao.getMessagesBySender(sender).observe(getViewLifecycleOwner(), list ->
                recyclerView.setAdapter(new RowAdapter<>(list, R.layout.item_message, (row, message) -> {
                    ((TextView) row.findViewById(R.id.txtSender)).setText(message.sender);
                    ((TextView) row.findViewById(R.id.txtBody)).setText(message.body);
                    ((TextView) row.findViewById(R.id.txtTime)).setText(DateFormat.format("dd/MM/yyyy HH:mm", message.timestamp));
                })));
    }

    static class RowAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        final List<T> items;
        final int layout;
        final BiConsumer<View, T> binder;

        RowAdapter(List<T> items, int layout, BiConsumer<View, T> binder) {
            this.items = items;
            this.layout = layout;
            this.binder = binder;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            binder.accept(holder.itemView, items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
