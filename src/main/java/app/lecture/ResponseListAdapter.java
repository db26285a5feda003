/*
 * Lists poll responders under a result chart, one row of name and answer each.
 */
package app.lecture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.resources.R;

/**
 * Shows one row per ResponseItem, holding the caller's list itself rather than a copy, so the
 * caller must notify the adapter after changing that list.
 */
public class ResponseListAdapter extends RecyclerView.Adapter<ResponseListAdapter.Holder> {
    private final ArrayList<ResponseItem> items;

    /**
     * Only the list is kept; rows take their inflater from the parent's context in
     * onCreateViewHolder.
     */
    public ResponseListAdapter(ArrayList<ResponseItem> items, Context context) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot is needed because RecyclerView adds the row to the parent
        // itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.response_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.user.setText(items.get(position).user);
        holder.answer.setText(items.get(position).answer);
    }

    /**
     * Looks up the two text views once per row view, so binding a recycled row only sets its
     * texts.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView user, answer;

        Holder(View view) {
            super(view);
            user = view.findViewById(R.id.responseUser);
            answer = view.findViewById(R.id.responseAnswer);
        }
    }
}
