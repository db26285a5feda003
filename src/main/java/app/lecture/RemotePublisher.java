/*
 * Stands for one remote user's stream inside a RemoteSession. The constructor registers it in the
 * owner's publishers map under userId---streamId, addResolution records resolutions by id and
 * starts a single RemoteVideoSubscriber from the first one, and removing the last resolution stops
 * that subscriber and unregisters the publisher.
 */
package app.lecture;

import android.util.Log;

import java.util.HashMap;

class RemotePublisher {
    private RemoteSession owner;
    private String displayName, userId;
    public String streamId;
    public boolean videoEnabled;
    RemoteVideoSubscriber stream;
    public String key;

    public HashMap<String,Resolution> resolutions=new HashMap<>();// resolution entries

    public RemotePublisher(int i, String userId, String streamId, String displayName , boolean video,RemoteSession owner){
        this.owner=owner;
        this.userId=userId;
        this.streamId=streamId;
        this.displayName=displayName;
        this.videoEnabled=video;
        // For user u1 and stream s2 the key is u1---s2, the same key removeResolution deletes.
        this.key=this.userId+"---"+this.streamId;
        owner.publishers.put(key,this);

        if(streamId.contains("desktop")){

        }
    }


    // Only one video stream
    private void pullRemoteVideoStream(String id) {
        // An unknown id leaves stream null, so the next addResolution tries again.
        Resolution resolution=resolutions.get(id);
        if (resolution!=null)
        {
            Log.v("REMOTE_PUBLISHER","@pullRemoteVideoStream");
            stream = new RemoteVideoSubscriber(owner.activity, owner.session, owner.pin, userId,streamId , owner.roomId, videoEnabled,displayName ,resolution.sourceId, new NetworkQualityListener() {

                @Override
                public void onNetworkQualityChange(Boolean poor) {
                    Log.v("REMOTE_PUBLISHER", "@onNetworkQualityChange" + poor.toString());
                }
            });

        }
    }


    public void addResolution(Resolution resolution) {
        resolution.setPublisher(this);
        resolutions.put(resolution.id,resolution);
        Log.v("REMOTE_PUBLISHER","Adding resolution "+resolution.id +","+resolution.sourceId);
        // stream stays set after the first pull, so later resolutions are only stored, and the
        // stream keeps the first one's sourceId.
        if (resolutions.size()>0 && stream==null)
        {
            pullRemoteVideoStream(resolution.id);
        }
    }
    public void removeResolution(String id) {
        resolutions.remove(id);
        if (resolutions.size()==0)
        {
            // remove this entity
            stream.stop();
            owner.publishers.remove(key);
        }
    }

}
