/*
 * Gates the app's first screen. Each start prepares notice channels, then asks for agreement until
 * LocalData stores it, and after that registers push and asks LaunchPresenter for the latest
 * version. The presenter answers through the LaunchPresenterListener methods. On success the
 * server build is compared with the local one, and the result is either MainActivity or an update
 * dialog. On failure a toast is shown and MainActivity still opens. launchPresenter exists only
 * once start() has run, so any code touching it must allow for null.
 */
package cn.com.zenvifen.e120.warning.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.com.zenvifen.e120.warning.R;
import cn.com.zenvifen.e120.warning.common.LocalData;
import cn.com.zenvifen.e120.warning.listener.LaunchPresenterListener;
import cn.com.zenvifen.e120.warning.model.GetAppVersionInfoArgs;
import cn.com.zenvifen.e120.warning.model.GetAppVersionInfoResModel;
import cn.com.zenvifen.e120.warning.network.Injection;
import cn.com.zenvifen.e120.warning.presenter.LaunchPresenter;
import cn.com.zenvifen.e120.warning.sdk.push.PushHelper;

/**
 * Asks for agreement on first start, then starts push and checks for a new version.
 */
public class LaunchActivity extends Activity implements LaunchPresenterListener {

    /**
     * Null until start() runs, which happens only after agreement.
     */
    private LaunchPresenter launchPresenter;

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        progressBar = findViewById(R.id.progress_bar);
        // Runs before the agreement check, so channels are set up even when the user goes on to
        // refuse.
        PushHelper.appInitNoticeChannel(this);
        if (LocalData.getInstance(this).isAgreeAgreement()) {
            start();
        } else {
            showAgreementDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // A user who refused never reached start(), so there is no presenter to unsubscribe.
        if (launchPresenter != null) {
            launchPresenter.unSubscribe();
        }
        super.onDestroy();
    }

    private void showAgreementDialog() {
        // The dialog cannot be cancelled, so back or an outside touch does not dismiss it; one of
        // the two buttons must be chosen.
        new AlertDialog.Builder(this)
                .setTitle(R.string.agreement_title)
                .setMessage(R.string.agreement_message)
                .setCancelable(false)
                .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saved before start() so the next launch skips the dialog; refusing saves
                        // nothing, so the question comes back on the next start.
                        LocalData.getInstance(LaunchActivity.this).setAgreeAgreement(true);
                        start();
                    }
                })
                .setNegativeButton(R.string.disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    private void start() {
        PushHelper.getInstance().register(this);
        // The request is asynchronous; its result arrives later through getAppVersionInfoSuccess
        // or getAppVersionInfoFailure on this activity.
        launchPresenter = new LaunchPresenter(this, Injection.provideConfigRepository(this));
        launchPresenter.getAppVersionInfo();
    }

    private void toMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes this screen, so back from MainActivity does not return to it.
        finish();
    }

    @Override
    public void showLoadingProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void getAppVersionInfoSuccess(final GetAppVersionInfoResModel resModel) {
        // The server build is compared with the build the app reports in its own request. Equal or
        // lower means no update: server 7 against local 7 goes straight to MainActivity, while
        // server 8 shows the dialog.
        if (resModel.build <= new GetAppVersionInfoArgs().getBuild()) {
            toMainActivity();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.update_title, resModel.version))
                .setMessage(resModel.remark)
                .setCancelable(false)
                .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(resModel.appUrl)));
                        // Finishes without calling toMainActivity, so the app does not go on once
                        // the download page opens.
                        finish();
                    }
                });
        // Only isForced equal to 1 hides the later button, leaving update as the single choice in
        // a dialog that also cannot be cancelled.
        if (resModel.isForced != 1) {
            builder.setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    toMainActivity();
                }
            });
        }
        builder.show();
    }

    @Override
    public void getAppVersionInfoFailure(int code, String failMsg) {
        // A failed check does not block the app; the message is shown and MainActivity opens
        // anyway.
        Toast.makeText(this, failMsg, Toast.LENGTH_SHORT).show();
        toMainActivity();
    }
}
