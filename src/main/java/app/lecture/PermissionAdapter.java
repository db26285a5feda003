/*
 * Shows permission rows in a RecyclerView, each with a label and a toggle icon chosen by the
 * model's type: 0 microphone, 1 camera, 2 screen share, 3 whiteboard. Tapping the icon flips the
 * model's state in the shared list and rebinds that row. A false state is drawn as Allowed in
 * green and a true state as Not Allowed in grey. A screen-share row marked disabled shows as not
 * available.
 */
package app.lecture;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privitia.lecturecapturelib.vcnative.PermissionModel;

import java.util.ArrayList;

public class PermissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<PermissionModel> permissions;

    /**
     * The list is kept by reference, so changes made by the caller or by taps are shared. context
     * and webSocketHelper are accepted but not stored.
     */
    public PermissionAdapter(ArrayList<PermissionModel> list, Context context, WebSocketHelper webSocketHelper) {
        this.permissions = list;
    }

    @Override
    public int getItemCount() {
        return this.permissions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Types 0, 1 and 2 map to themselves and any other value maps to 3. Every type uses the
        // same holder layout.
        int type = this.permissions.get(position).type;
        if (type == 0) {
            return 0;
        }
        if (type == 1) {
            return 1;
        }
        return type == 2 ? 2 : 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String allowedText;
        PermissionModel permissionModel = this.permissions.get(position);
        int type = permissionModel.type;
        if (type == 0) {
            allowedText = "Microphone\nAllowed";
            ((PermissionViewHolder) holder).toggleButton.setImageResource(resources.Drawables.micIcon);
            // For example, a microphone model with state false gets the mic icon, the two-line
            // label Microphone Allowed and a green tint.
            if (!permissionModel.getState()) {
                PermissionViewHolder viewHolder = (PermissionViewHolder) holder;
                viewHolder.label.setText(allowedText);
                viewHolder.toggleButton.setColorFilter(Color.parseColor("#3AAD54"));
                return;
            } else {
                ((PermissionViewHolder) holder).label.setText("Microphone\nNot Allowed");
                PermissionViewHolder viewHolder = (PermissionViewHolder) holder;
                viewHolder.toggleButton.setColorFilter(Color.parseColor("#646464"));
                return;
            }
        } else if (type == 1) {
            allowedText = "Camera\nAllowed";
            ((PermissionViewHolder) holder).toggleButton.setImageResource(resources.Drawables.cameraIcon);
            if (!permissionModel.getState()) {
                PermissionViewHolder viewHolder = (PermissionViewHolder) holder;
                viewHolder.label.setText(allowedText);
                viewHolder.toggleButton.setColorFilter(Color.parseColor("#3AAD54"));
                return;
            } else {
                ((PermissionViewHolder) holder).label.setText("Camera\nNot Allowed");
                PermissionViewHolder viewHolder = (PermissionViewHolder) holder;
                viewHolder.toggleButton.setColorFilter(Color.parseColor("#646464"));
                return;
            }
        } else if (type != 2) {
            if (type == 3) {
                allowedText = "Whiteboard\nAllowed";
                ((PermissionViewHolder) holder).toggleButton.setImageResource(resources.Drawables.whiteboardIcon);
                if (!permissionModel.getState()) {
                    PermissionViewHolder viewHolder = (PermissionViewHolder) holder;
                    viewHolder.label.setText(allowedText);
                    viewHolder.toggleButton.setColorFilter(Color.parseColor("#3AAD54"));
                    return;
                } else {
                    ((PermissionViewHolder) holder).label.setText("Whiteboard\nNot Allowed");
                    PermissionViewHolder viewHolder = (PermissionViewHolder) holder;
                    viewHolder.toggleButton.setColorFilter(Color.parseColor("#646464"));
                    return;
                }
            }
            return;
        } else {
            final String screenShareAllowedText = "Screen Share\nAllowed";
            ((PermissionViewHolder) holder).toggleButton.setImageResource(resources.Drawables.screenShareIcon);
            // A null isDisabled counts as enabled. Only an explicit true skips the state check and
            // shows the row as not available in plain grey, whatever the state.
            if (!(permissionModel.getIsDisabled() != null ? permissionModel.getIsDisabled().booleanValue() : false)) {
                if (!permissionModel.getState()) {
                    PermissionViewHolder viewHolder = (PermissionViewHolder) holder;
                    viewHolder.label.setText(screenShareAllowedText);
                    viewHolder.toggleButton.setColorFilter(Color.parseColor("#3AAD54"));
                    return;
                } else {
                    ((PermissionViewHolder) holder).label.setText("Screen Share\nNot Allowed");
                    PermissionViewHolder viewHolder = (PermissionViewHolder) holder;
                    viewHolder.toggleButton.setColorFilter(Color.parseColor("#646464"));
                    return;
                }
            }
            ((PermissionViewHolder) holder).label.setText("Screen Share\n not available");
            PermissionViewHolder viewHolder = (PermissionViewHolder) holder;
            viewHolder.toggleButton.setColorFilter(Color.GRAY);
            return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every view type inflates the same item layout, so onBindViewHolder can cast any holder
        // to PermissionViewHolder.
        return new PermissionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(resources.Layouts.permissionItem, viewGroup, false));
    }

    public class PermissionViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        ImageButton toggleButton;

        public PermissionViewHolder(View view) {
            super(view);
            // The label and button are looked up once per holder and reused on every bind.
            this.label = view.findViewById(resources.Ids.permissionLabel);
            this.toggleButton = view.findViewById(resources.Ids.permissionToggle);
            this.toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so the tap applies to the row this
                    // holder currently shows. notifyItemChanged then reruns onBindViewHolder to
                    // redraw that row's label and tint.
                    boolean state = !PermissionAdapter.this.permissions.get(PermissionViewHolder.this.getBindingAdapterPosition()).getState();
                    PermissionAdapter.this.permissions.get(PermissionViewHolder.this.getBindingAdapterPosition()).setState(state);
                    PermissionAdapter.this.notifyItemChanged(PermissionViewHolder.this.getBindingAdapterPosition());
                }
            });
        }
    }
}
