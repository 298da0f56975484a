/*
 * Shows whether the user's account is locked and offers two buttons: one leads to a disconnect
 * dialog or to a paywall modal, the other opens the kiosk home screen. UserSingleton holds the
 * state; refresh() reads its login flag to set the label and button texts, and runs at creation,
 * after a disconnect and after re-identification. On resume, an account without access is
 * identified again with its stored credentials. The modale and dialog fields keep the last ones
 * shown so onPause can dismiss them.
 */
package com.dranelor.pdfcenter.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priveno.library.backend.model.Account;
import com.priveno.library.backend.model.UserSingleton;
import com.priveno.library.backend.request.RequestCallback;
import com.priveno.library.backend.request.RequestManager;
import com.priveno.library.ui.paywall.PaywallCallback;
import com.priveno.library.ui.paywall.PaywallModaleFragment;
import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.R;
import com.dranelor.pdfcenter.ui.home.HomeActivity;

public class MainActivity extends PDFCenterActivity implements PaywallCallback {

    private TextView txtLock;
    private Button btnPaywall;
    private Button btnKiosque;
    private PaywallModaleFragment modale;
    private Dialog dialog;


    /**
     * Starts this activity from any context; the url argument is not placed in the intent.
     */
    public static void show(Context context, String url) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        txtLock = (TextView) findViewById(R.id.lock);
        btnPaywall = (Button) findViewById(R.id.paywall);
        btnKiosque = (Button) findViewById(R.id.kiosque);

        // refresh runs first so the labels match the stored login state. The WELCOME modal appears
        // only when no account exists at all.
        refresh();
        if (UserSingleton.getInstance().getAccount() == null) {
            // Puts a modal
            modale = PaywallModaleFragment.create(PaywallModaleFragment.Modale.WELCOME);
            modale.show(getSupportFragmentManager(), "dialog");
        }

        btnPaywall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (UserSingleton.getInstance().isLogged()) {
                    dialog = PDFCenterApplication.createDisconnectDialog(MainActivity.this, new PDFCenterApplication.DisconnectDialogListener() {

                        @Override
                        public void onDisconnect() {
                            refresh();
                        }
                    });
                    dialog.show();

                } else {
                    // Not logged in: an account whose result is PENDING gets the VALIDATION modal;
                    // every other case, including no account, gets PAYWALL.
                    final PaywallModaleFragment.Modale type;
                    Account account = UserSingleton.getInstance().getAccount();
                    if (account != null && account.result == Account.Result.PENDING) {
                        type = PaywallModaleFragment.Modale.VALIDATION;
                    } else {
                        type = PaywallModaleFragment.Modale.PAYWALL;
                    }
                    modale = PaywallModaleFragment.create(type);
                    modale.show(getSupportFragmentManager(), "dialog");
                }
            }
        });

        btnKiosque.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HomeActivity.show(MainActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Account account = UserSingleton.getInstance().getAccount();
        // Only an existing account with NO_ACCESS is re-identified, using its stored login and
        // password. The reply's message is shown and the labels are refreshed; onError does
        // nothing.
        if (account != null && account.access == Account.Access.NO_ACCESS && account != null) {

            // Refresh
            RequestManager.getInstance().requestIdentifyUser(account.login, account.password,
                    new RequestCallback<Account>() {

                        @Override
                        public void onReceive(Account account) {
                            // Kept in the field so onPause can dismiss it. A screen already left
                            // with Back shows no dialog.
                            if (!isFinishing()) {
                                dialog = PDFCenterApplication.createInformationDialog(MainActivity.this, account.message);
                                dialog.show();
                            }
                            refresh();
                        }

                        @Override
                        public void onError() {
                        }
                    });

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each show overwrites these fields, so only the most recent modal and dialog get
        // dismissed.
        if (modale != null) {
            modale.dismiss();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void refresh() {
        // Update subscription button according to user state
        if (UserSingleton.getInstance().isLogged()) {
            txtLock.setText("Unlocked");
            btnPaywall.setText("Lock");
        } else {
            txtLock.setText("Locked");
            btnPaywall.setText("Unlock");
        }
    }
}
