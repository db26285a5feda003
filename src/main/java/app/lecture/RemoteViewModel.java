/*
 * Keeps a list of RemoteItem objects across configuration changes and publishes it through
 * LiveData. getMessages creates the list and LiveData on its first call and publishes the empty
 * list, and setMessages swaps in a new list and posts it. onCleared clears each item's videoTrack
 * and holder before dropping both references.
 */
package app.lecture;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class RemoteViewModel extends ViewModel {

        private List<RemoteItem> messages = null;
        private MutableLiveData<List<RemoteItem>> messagesLiveData = null;

        public RemoteViewModel(){
            super();
        }

        @Override
        protected void onCleared() {
            super.onCleared();
            // Each item's videoTrack and holder are set to null so the items no longer point at
            // them once the ViewModel is cleared.
            if(messages != null && messages.size()>0) {
                for (int i = 0; i < messages.size(); i++) {
                    RemoteItem item = messages.get(i);
                    if(item!=null) {
                        item.videoTrack = null;
                        item.holder = null;
                    }
                }
            }
            messages = null;
            messagesLiveData = null;
        }

        public LiveData<List<RemoteItem>> getMessages(){

            // On the first call a new empty list replaces any list given earlier to setMessages.
            if(messagesLiveData == null){
                messages = new ArrayList<>();
                messagesLiveData = new MutableLiveData<>();
                refreshMessages();
            }
            return messagesLiveData;

        }

        public void refreshMessages(){
            // setValue must run on the main thread and needs getMessages to have created the
            // LiveData first.
            messagesLiveData.setValue(messages);
        }
        public void setMessages(List<RemoteItem> messages) {
            Log.d("RemoteViewsAdapterViewM","called");
            this.messages = messages;

            if(messagesLiveData != null){
                // postValue may be called from any thread; observers get the list later on the
                // main thread, and of several quick posts only the last is delivered.
                messagesLiveData.postValue(messages);
            }

        }
    }
