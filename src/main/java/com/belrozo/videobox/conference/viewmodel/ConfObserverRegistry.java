/*
 * The conference's event registry. The engine and the view-model layer post events into it by
 * user command number, conference command number or event type (ZmConfLiveDataType,
 * ZmConfDialogLiveDataType, ZmSceneLiveDataType, ZmConfUICmdType); proxies add observers keyed the
 * same way, each tied to a lifecycle owner, so an observer gets the events posted after it was
 * added while its owner is started (an event posted while it is stopped arrives when it starts).
 * The events are kept per Application, as the one conference engine of the process sends them.
 */
package com.belrozo.videobox.conference.viewmodel;

import android.app.Application;
import android.os.Looper;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmSceneLiveDataType;

import java.util.HashMap;
import java.util.Map;

public class ConfObserverRegistry {
    private static Application eventsOwner;
    private static final Map<Object, Source> SOURCES = new HashMap<>();

    /** Posts a user command (a user's state changed) with its payload. */
    public static void postUserCmd(int cmd, @Nullable Object payload) {
        post(source("user:" + cmd), payload);
    }

    /** Posts a conference command with its payload. */
    public static void postConfCmd(int cmd, @Nullable Object payload) {
        post(source("conf:" + cmd), payload);
    }

    /** Posts an event of one of the conference's event types with its payload. */
    public static void post(Enum<?> type, @Nullable Object payload) {
        post(source(type), payload);
    }

    public void addUserCmdObservers(FragmentActivity activity, LifecycleOwner owner, SparseArray<Observer> observers) {
        for (int i = 0; i < observers.size(); i++) {
            observe(source("user:" + observers.keyAt(i)), owner, observers.valueAt(i));
        }
    }

    public void addConfCmdObservers(FragmentActivity activity, LifecycleOwner owner, SparseArray<Observer> observers) {
        for (int i = 0; i < observers.size(); i++) {
            observe(source("conf:" + observers.keyAt(i)), owner, observers.valueAt(i));
        }
    }

    public void addSceneObservers(FragmentActivity activity, LifecycleOwner owner, Map<ZmSceneLiveDataType, Observer> observers) {
        observeAll(owner, observers);
    }

    public void addConfLiveDataObservers(FragmentActivity activity, LifecycleOwner owner, Map<ZmConfLiveDataType, Observer> observers) {
        observeAll(owner, observers);
    }

    public void addConfDialogObservers(FragmentActivity activity, LifecycleOwner owner, Map<ZmConfDialogLiveDataType, Observer> observers) {
        observeAll(owner, observers);
    }

    public void addConfUICmdObservers(FragmentActivity activity, LifecycleOwner owner, Map<ZmConfUICmdType, Observer> observers) {
        observeAll(owner, observers);
    }

    private static void observeAll(LifecycleOwner owner, Map<? extends Enum<?>, Observer> observers) {
        for (Map.Entry<? extends Enum<?>, Observer> entry : observers.entrySet()) {
            observe(source(entry.getKey()), owner, entry.getValue());
        }
    }

    /** Passes on only the events posted after the observer was added, not the one held before. */
    @SuppressWarnings("unchecked")
    private static void observe(Source source, LifecycleOwner owner, Observer observer) {
        final int added = source.version;
        source.observe(owner, value -> {
            if (source.version > added) {
                observer.onChanged(value);
            }
        });
    }

    private static void post(Source source, Object payload) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            source.setValue(payload);
        } else {
            source.postValue(payload);
        }
    }

    private static synchronized Source source(Object key) {
        Application application = VideoBoxApplication.getNonNullInstance();
        if (eventsOwner != application) {
            eventsOwner = application;
            SOURCES.clear();
        }
        Source source = SOURCES.get(key);
        if (source == null) {
            source = new Source();
            SOURCES.put(key, source);
        }
        return source;
    }

    /** One event stream; version counts the events set on it. */
    private static final class Source extends MutableLiveData<Object> {
        private int version;

        @Override
        public void setValue(Object value) {
            version++;
            super.setValue(value);
        }
    }
}
