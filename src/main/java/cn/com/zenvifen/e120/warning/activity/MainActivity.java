/*
 * Displays pushed messages. It registers itself with PushEventHelper in onCreate and removes
 * itself in onDestroy, and writes each message it receives as-is into tv_push_msg on the main
 * thread. It also builds a MainPresenter, which it unsubscribes on destroy, and shows or hides the
 * progress bar when that presenter asks.
 */
package cn.com.zenvifen.e120.warning.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.zenvifen.e120.warning.R;
import cn.com.zenvifen.e120.warning.listener.MainPresenterListener;
import cn.com.zenvifen.e120.warning.network.Injection;
import cn.com.zenvifen.e120.warning.presenter.MainPresenter;
import cn.com.zenvifen.e120.warning.sdk.push.PushEventHelper;

/**
 * Shows the latest pushed message while it lives.
 */
public class MainActivity extends Activity implements MainPresenterListener, PushEventHelper.PushEventListener {

    private MainPresenter mainPresenter;

    private ProgressBar progressBar;

    private TextView pushMsgText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        progressBar = findViewById(R.id.progress_bar);
        pushMsgText = findViewById(R.id.tv_push_msg);
        mainPresenter = new MainPresenter(this, Injection.provideConfigRepository(this));
        PushEventHelper.getInstance().addPushEventListener(this);
    }

    @Override
    protected void onDestroy() {
        // Removed first so no message arrives for a screen that is being destroyed.
        PushEventHelper.getInstance().removePushEventListener(this);
        mainPresenter.unSubscribe();
        super.onDestroy();
    }

    /**
     * Called on the push SDK's thread.
     */
    @Override
    public void onPushMsg(final String msg) {
        // Views may only be changed on the main thread, so the text is set from a posted task.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pushMsgText.setText(msg);
            }
        });
    }

    @Override
    public void showLoadingProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingProgress() {
        progressBar.setVisibility(View.GONE);
    }
}
