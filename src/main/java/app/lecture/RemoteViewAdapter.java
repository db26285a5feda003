/*
 * Shows remote WebRTC video tracks in a RecyclerView, one row per RemoteItem, each with a
 * SurfaceViewRenderer and a name label. Binding moves the row's renderer off the track it showed
 * before and onto the item's track. The renderer is initialised once per holder with the shared
 * EGL context, and the holder is recorded on the item. Rows whose item or track is null release
 * their renderer, and taps are forwarded to the OnItemClickListener.
 */
package app.lecture;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

import app.resources.ResourceIds;
import app.resources.ResourceLayouts;

public class RemoteViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list passed in is stored as is, so changes the caller makes to it are reflected here.
     */
    public List<RemoteItem> items;

    private OnItemClickListener itemClickListener;

    public RemoteViewAdapter(Context context, List<RemoteItem> itemList, OnItemClickListener listener) {
        items = itemList;
        this.itemClickListener = listener;

    }

    @Override
    public int getItemCount() {
        if(items != null){
            Log.d("RemoteViewAdapter", "mlist size="+items.size());
            return items.size();
        }

        return 0;

    }

    /**
     * Returns the item's own itemId, which RecyclerView uses only when stable ids are turned on.
     */
    @Override
    public long getItemId(int position) {
        if(items != null){
            return items.get(position).itemId;
        }

        return 0;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RemoteItem item = items.get(position);
        RemoteViewHolder viewHolder = (RemoteViewHolder) holder;
        Log.d("RemoteViewAdapter", String.format("onBind,position=%d,mlist size=%d", position, items.size()));
        if (item == null || item.videoTrack == null) {
            viewHolder.release();
        } else {
            try {

                // Detaches the renderer from the track this recycled holder showed before, so one
                // renderer never receives frames from two tracks.
                if (viewHolder.videoTrack != null) {
                    viewHolder.videoTrack.removeSink(viewHolder.renderer);
                }
            } catch (Exception e) {

            }

            // init runs once per holder. release clears the flag, so a released holder is
            // initialised again when it is rebound.
            if (!viewHolder.initialized) {
                viewHolder.renderer.init(EglContextHolder.getEglBaseContext(), new RendererCommon.RendererEvents() {
                    @Override
                    public void onFirstFrameRendered() {

                    }

                    @Override
                    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {

                    }
                });
                viewHolder.initialized = true;
                viewHolder.renderer.setEnableHardwareScaler(true);
                viewHolder.renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            }
            item.videoTrack.addSink(viewHolder.renderer);
            // Lets the item reach the row that is currently showing it.
            item.holder = viewHolder;
            viewHolder.videoTrack = item.videoTrack;
            viewHolder.nameView.setText(item.name);
            viewHolder.renderer.setMirror(item.mirror);
        }

        // Set for every row, including rows with no track, so the listener may receive a null
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v){
            itemClickListener.onItemClick(item);
        }});
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Log.d("RemoteViewAdapter", "onCreateViewHolder");
        View instantiatedLayout = LayoutInflater.from(viewGroup.getContext()).inflate(ResourceLayouts.remoteViewItem, viewGroup, false);
        return new RemoteViewHolder(instantiatedLayout);
    }

    public class RemoteViewHolder extends RecyclerView.ViewHolder {
        SurfaceViewRenderer renderer;
        TextView nameView;
        VideoTrack videoTrack;
        boolean initialized;

        public RemoteViewHolder(View itemView) {
            super(itemView);
            renderer = itemView.findViewById(ResourceIds.remoteRenderer);
            renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
            nameView = itemView.findViewById(ResourceIds.remoteName);
            Log.d("RemoteViewAdapter", "onRemoteViewHolderClass");
            initialized = false;
        }


        /**
         * Takes the renderer off the track it showed, frees the renderer's resources and resets the
         * flag. A holder that was never initialised is left alone.
         */
        public void release() {
            if (initialized) {
                if (videoTrack != null) {
                    videoTrack.removeSink(renderer);
                    videoTrack = null;
                }

                renderer.release();

                renderer.clearImage();
                initialized = false;
            }
        }
    }
}
