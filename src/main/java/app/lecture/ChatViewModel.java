/*
 * Holds the chat message list in a ViewModel and publishes it through LiveData. getMessages first
 * sets the backing list synchronously, so the LiveData has a value. addMessage and updateLiveData
 * append to that same list on the main thread, where the list is read, and publish it there, so
 * they can be called from a background thread.
 */
package app.lecture;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class ChatViewModel extends ViewModel {
    private MutableLiveData<List<ChatMessage>> messagesLiveData = new MutableLiveData<>();
    private final List<ChatMessage> messages = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public LiveData<List<ChatMessage>> getMessages() {
        refreshMessages();
        return messagesLiveData;
    }

    public void refreshMessages() {
        // Publishes the same list instance every time, not a copy.
        messagesLiveData.setValue(messages);
    }

    public void addMessage(ChatMessage message) {
        // getValue returns the list set by refreshMessages, so this append changes the backing
        // list itself. It requires getMessages or refreshMessages to have run first.
        mainThread.post(() -> {
            List<ChatMessage> currentList = messagesLiveData.getValue();
            currentList.add(message);
            messagesLiveData.setValue(currentList);
        });
    }

    public void updateLiveData(ChatMessage message) {
        Log.d("ChatActivityViewModel", "updateLiveData");
        mainThread.post(() -> {
            List<ChatMessage> currentList = messagesLiveData.getValue();
            currentList.add(message);
            messagesLiveData.setValue(currentList);
        });
    }
}
