package cn.com.zenvifen.e120.warning.sdk.push;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushEventHelper {

    /**
     * volatile makes the double-checked locking publish a fully built instance.
     */
    private static volatile PushEventHelper instance;

    private PushEventHelper() {
    }

    public static PushEventHelper getInstance() {
        if (instance == null) {
            synchronized (PushEventHelper.class) {
                if (instance == null) {
                    instance = new PushEventHelper();
                    return instance;
                }
            }
        }
        return instance;
    }

    /**
     * Created lazily under the lock; null until the first listener is added. The push side reads
     * it on its own thread, so a delivery runs over a copy that listeners may change meanwhile.
     */
    private volatile List<PushEventListener> mListeners;

    public List<PushEventListener> getListeners() {
        return mListeners;
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice.
     */
    public synchronized void addPushEventListener(PushEventListener listener) {
        if (mListeners == null) {
            mListeners = new CopyOnWriteArrayList<>();
        }
        mListeners.add(listener);
    }

    public synchronized void removePushEventListener(PushEventListener listener) {
        if (mListeners != null) {
            int index = mListeners.indexOf(listener);
            if (index >= 0) {
                mListeners.remove(index);
            }
        }
    }

    public interface PushEventListener {
        void onPushMsg(String msg);
    }


    /**
     * A listener added or removed during a delivery takes effect from the next message.
     */
    public void sendPushMsg(String msg) {
        if (mListeners != null&&mListeners.size()>0) {
            for(PushEventListener listener: mListeners){
                listener.onPushMsg(msg);
            }
        }
    }


}
