package cn.com.zenvifen.e120.warning.sdk.push;

import java.util.ArrayList;
import java.util.List;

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
     * Created lazily and not synchronized; null until the first listener is added.
     */
    private List<PushEventListener> mListeners;

    public List<PushEventListener> getListeners() {
        return mListeners;
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice.
     */
    public void addPushEventListener(PushEventListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(listener);
    }

    public void removePushEventListener(PushEventListener listener) {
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
     * Listeners must not add or remove listeners inside onPushMsg, or the loop throws
     * ConcurrentModificationException.
     */
    public void sendPushMsg(String msg) {
        if (mListeners != null&&mListeners.size()>0) {
            for(PushEventListener listener: mListeners){
                listener.onPushMsg(msg);
            }
        }
    }


}
