/*
 * Shares a title and URL to Facebook, Twitter, Google+ and LinkedIn from one lazily created
 * singleton. The constructor builds Spring Social factory registries and SQLite-backed, encrypted
 * connection repositories for Facebook and Twitter on one shared helper. posterMessage and
 * posterMessageTwitter look for a primary connection. With one they post through an AsyncTask, and
 * without one they start the supplied authorization activity. posterMessageLinkedin always starts
 * that activity and leaves message, titre and url on the instance for it to read. Both tasks share
 * one ProgressDialog, shown before posting and dismissed after, and report the outcome in a toast.
 */
package com.priveno.library.service.technique;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.plus.PlusShare;
import com.priveno.library.R;

import org.springframework.security.crypto.encrypt.Encryptors;
import org.springframework.social.DuplicateStatusException;
import org.springframework.social.NotAuthorizedException;
import org.springframework.social.connect.Connection;
import org.springframework.social.connect.ConnectionRepository;
import org.springframework.social.connect.sqlite.SQLiteConnectionRepository;
import org.springframework.social.connect.sqlite.support.SQLiteConnectionRepositoryHelper;
import org.springframework.social.connect.support.ConnectionFactoryRegistry;
import org.springframework.social.facebook.api.Facebook;
import org.springframework.social.facebook.connect.FacebookConnectionFactory;
import org.springframework.social.twitter.api.Twitter;
import org.springframework.social.twitter.connect.TwitterConnectionFactory;

public class ShareFacebookTwitterGoogleLinkedlnST {

    /**
     * Shared instance, created by getPartagerSurFacebookST on its first call and kept for the
     * process together with the Context it was built with.
     */
    static ShareFacebookTwitterGoogleLinkedlnST instancePartagerSurFacebookST;
    private SQLiteOpenHelper repositoryHelper;
    private Context context;
    private ConnectionFactoryRegistry connectionFactoryRegistryFb;
    private ConnectionRepository connectionRepositoryFb;

    private ConnectionFactoryRegistry connectionFactoryRegistryTwitter;
    private ConnectionRepository connectionRepositoryTwitter;

    private ConnectionFactoryRegistry connectionFactoryRegistryLinkedin;
    private ConnectionRepository connectionRepositoryLinkedin;

    private Facebook facebook;
    private Twitter twitter;

    /**
     * Last text built by a poster method; each call overwrites it, and getMessage exposes it.
     */
    private String message;
    /**
     * url and titre are assigned only by posterMessageLinkedin.
     */
    private String url;
    private String titre;

    /**
     * Single dialog reused by every share; showProgressDialog creates it lazily.
     */
    private ProgressDialog progressDialog;

    public ConnectionFactoryRegistry getConnectionFactoryRegistryFb() {
        return connectionFactoryRegistryFb;
    }

    public ConnectionRepository getConnectionRepositoryLinkedin() {
        return connectionRepositoryLinkedin;
    }

    public void setConnectionFactoryRegistryFb(
            ConnectionFactoryRegistry connectionFactoryRegistryFb) {
        this.connectionFactoryRegistryFb = connectionFactoryRegistryFb;
    }

    public SQLiteOpenHelper getRepositoryHelper() {
        return repositoryHelper;
    }

    public void setRepositoryHelper(SQLiteOpenHelper repositoryHelper) {
        this.repositoryHelper = repositoryHelper;
    }

    public void setConnectionRepositoryFb(ConnectionRepository connectionRepositoryFb) {
        this.connectionRepositoryFb = connectionRepositoryFb;
    }

    /**
     * Lazily creates the singleton without synchronization, so it assumes calls from one thread.
     * The Context passed on the first call is the one kept, and later arguments are ignored once
     * the instance exists.
     */
    public static ShareFacebookTwitterGoogleLinkedlnST getPartagerSurFacebookST(
            Context context) {
        if (instancePartagerSurFacebookST == null) {
            instancePartagerSurFacebookST = new ShareFacebookTwitterGoogleLinkedlnST(
                    context);
        }
        return instancePartagerSurFacebookST;
    }

    private ShareFacebookTwitterGoogleLinkedlnST(Context context) {
        // The Facebook and Twitter repositories both store through this one helper, each with its
        // own factory registry.
        this.repositoryHelper = new SQLiteConnectionRepositoryHelper(context);
        this.context = context;

        // facebook
        this.connectionFactoryRegistryFb = new ConnectionFactoryRegistry();
        this.connectionFactoryRegistryFb.addConnectionFactory(new FacebookConnectionFactory(context.getString(R.string.facebook_app_id), context.getResources().getString(R.string.facebook_app_secret)));
        // Connections pass through a Spring Security text encryptor, so their stored data is
        // written encrypted.
        this.connectionRepositoryFb = new SQLiteConnectionRepository(this.repositoryHelper, this.connectionFactoryRegistryFb, Encryptors.text("password", "5cc900baeccabbbd"));

        // twitter
        this.connectionFactoryRegistryTwitter = new ConnectionFactoryRegistry();
        this.connectionFactoryRegistryTwitter.addConnectionFactory(new TwitterConnectionFactory(context.getString(R.string.twitter_consumer_key), context.getString(R.string.twitter_consumer_key_secret)));
        this.connectionRepositoryTwitter = new SQLiteConnectionRepository(this.repositoryHelper, this.connectionFactoryRegistryTwitter, Encryptors.text("password", "5cc900baeccabbbd"));

        // linkedin
        this.connectionFactoryRegistryLinkedin = new ConnectionFactoryRegistry();
    }

    public void setConnectionRepositoryTwitter(
            ConnectionRepository connectionRepositoryTwitter) {
        this.connectionRepositoryTwitter = connectionRepositoryTwitter;
    }

    public ConnectionRepository getConnectionRepository() {
        return connectionRepositoryFb;
    }

    private boolean isConnected() {
        // True when the Facebook repository holds a primary connection, meaning an authorization
        // was completed earlier; the cast does not affect the null test.
        return (Connection<Facebook>) connectionRepositoryFb.findPrimaryConnection(Facebook.class) != null;

    }

    private void showConnectOption(final Class<? extends Activity> activity) {
        displayFacebookAuthorization(activity);
    }

    /**
     * Posts off the UI thread; a primary Facebook connection must already exist, because
     * PostFbTask.onPreExecute dereferences it.
     */
    public void showFacebookOptions(String message) {
        new PostFbTask().execute(message);
    }

    /**
     * Starts the caller-supplied activity for sign-in; the pending text stays in the message field
     * for later use.
     */
    private void displayFacebookAuthorization(final Class<? extends Activity> activity){
        context.startActivity(new Intent(context, activity));
    }

    public void posterMessage(Context context, String titre, String url, String callback_url, final Class<? extends Activity> activity) {

        // The text is built before the connection check, so message is set even when the
        // authorization activity is started instead.
        message = buildUrlShareSocial(url, titre);
        if (isConnected())
            showFacebookOptions(message);
        else
            showConnectOption(activity);
    }

    private void showResult(String result) {
        Toast.makeText(context, result, Toast.LENGTH_LONG).show();
    }

    /**
     * Displays the progress dialog with the default message
     */
    public void showLoadingProgressDialog() {
        showProgressDialog("Loading. Please wait...");
    }

    /**
     * Displays the progress dialog with a custom message
     *
     * @param message The message to be displayed on the progress dialog
     */
    public void showProgressDialog(CharSequence message) {
        try {
            // Created once and reused; later calls only change the text, so one dialog serves
            // Facebook, Twitter and LinkedIn.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setIndeterminate(true);
            }
            progressDialog.setMessage(message);
            progressDialog.show();
        } catch (Exception e) {
            Log.i("fessi boki error", e.getMessage());
        }
    }

    /**
     * Closes the progress dialog if it is open
     */
    public void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Log.i("fessi boki error", e.getMessage());
        }
    }

    /**
     * Posts a status to the Facebook feed and maps the outcome to a French message for the toast.
     */
    private class PostFbTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the shared facebook field is set
            // before the worker reads it.
            facebook = (Facebook) getConnectionRepository()
                    .findPrimaryConnection(Facebook.class).getApi();
            showProgressDialog("Partage facebook");
        }

        @Override
        protected String doInBackground(String... params) {
            // This default is kept when DuplicateStatusException is caught, so a duplicate post is
            // reported as already shared.
            String result = "Message deja partage";
                try {
                    facebook.feedOperations().updateStatus(params[0]);
                    result = "Message partagé";
                } catch (DuplicateStatusException e) {
                } catch (NotAuthorizedException e) {
                    result = "Vous etes pas autorise a partage";
                } catch (Exception e) {
                    // A generic failure sets the static errorPartage flag instead of producing a
                    // toast, and onPostExecute suppresses this exact string.
                    AbstractWebViewActivity.errorPartage = true;
                    e.printStackTrace();
                    result = "Problème lors du partage";
                }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgressDialog();
            // The string must equal the literal set in doInBackground. The Twitter task has no
            // such filter and toasts every result.
            if (!result.equals("Problème lors du partage"))
                showResult(result);
        }
    }

    public ConnectionRepository getConnectionRepositoryFb() {
        return connectionRepositoryFb;
    }

    /**
     * Looks the factory up by API type; the cast holds because only a FacebookConnectionFactory is
     * registered in this registry.
     */
    public FacebookConnectionFactory getFacebookConnectionFactory() {
        return (FacebookConnectionFactory) connectionFactoryRegistryFb
                .getConnectionFactory(Facebook.class);
    }

    /**
     * Returns the same factory as getTwitterConnectionFactory.
     */
    public TwitterConnectionFactory getConnectionFactoryRegistryTwitter() {
        return (TwitterConnectionFactory) connectionFactoryRegistryTwitter
                .getConnectionFactory(Twitter.class);
    }

    public TwitterConnectionFactory getTwitterConnectionFactory() {
        return (TwitterConnectionFactory) connectionFactoryRegistryTwitter
                .getConnectionFactory(Twitter.class);
    }

    public ConnectionRepository getConnectionRepositoryTwitter() {
        return connectionRepositoryTwitter;
    }

    public String getMessage() {
        return message;
    }

    public String getTitre() {
        return titre;
    }

    public String getUrl() {
        return url;
    }


    /**
     * Joins title and URL with a newline: titre "T" and url "U" give "T\nU". A null argument
     * appears as the text null through string concatenation.
     */
    public static String buildUrlShareSocial(String url, String titre){
        String message = titre + "\n";
        message += url;
        return message;
    }

    public void posterMessageTwitter(Context context, String titre, String url, String callback_url, final Class<? extends Activity> activity) {
        // Keeps title, newline and URL within 140 characters. With a 40-character url the bound is
        // 99, so a 120-character titre is cut to 99 and the message totals 99+1+40=140. A url
        // longer than 139 characters makes the bound negative, and substring throws.
        if (titre.length() > 139 - url.length()) {
            int maxLenghtMessage = 139 - url.length();
            titre = titre.substring(0, maxLenghtMessage);
        }
        message = buildUrlShareSocial(url, titre);
        // Same flow as posterMessage, but against the Twitter repository.
        if (isConnectedTwitter())
            showTwitterOptions(message);
        else
            showConnectOption(activity);
    }

    private boolean isConnectedTwitter() {
        return (Connection<Twitter>) connectionRepositoryTwitter.findPrimaryConnection(Twitter.class) != null;
    }

    public void showTwitterOptions(String message) {
        new PostTwitterTask().execute(message);
    }

    private class PostTwitterTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // Needs a primary Twitter connection. posterMessageTwitter checks for one through
            // isConnectedTwitter, while direct calls to showTwitterOptions do not.
            twitter = (Twitter) connectionRepositoryTwitter.findPrimaryConnection(Twitter.class).getApi();
            showProgressDialog("Partage twitter");
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "Message deja partage";
            try {
                // Posts the possibly truncated message to the timeline; errors map to the same
                // three outcomes as the Facebook task.
                twitter.timelineOperations().updateStatus(params[0]);
                result = "Message partage";
            } catch (DuplicateStatusException e) {
            } catch (NotAuthorizedException e) {
                result = "Vous n etes pas autorise a partage";
            } catch (Exception e) {
                AbstractWebViewActivity.errorPartage = true;
                e.printStackTrace();
                result = "Probleme lors du partage";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgressDialog();
            showResult(result);
        }
    }

    public void posterMessageGoogle(Context context, String titre, String url) {
        // Sends the title as text and the URL as content through a Google+ share intent, with no
        // stored connection. context must be an Activity or the cast throws ClassCastException,
        // and the result returns with request code 0.
        Intent shareIntent = new PlusShare.Builder()
                .setType("text/plain")
                .setText(titre)
                .setContentUrl(Uri.parse(url))
                .getIntent();
        ((Activity)context).startActivityForResult(shareIntent, 0);
    }

    /**
     * Stores message, titre and url on the singleton and shows the dialog before starting the
     * activity, which can read them through the getters. The dialog stays up until disableProgress
     * or dismissProgressDialog is called.
     */
    public void posterMessageLinkedin(Context context, String titre, String url, final Class<? extends Activity> activity) {

        message = buildUrlShareSocial(url, titre);
        this.titre = titre;
        this.url = url;
        showProgressDialog("Partage LinkedIn en cours");
        showConnectOption(activity);
    }

    /**
     * Dismisses the shared dialog only if it is showing, then always toasts completion using the
     * given context.
     */
    public void disableProgress(Context context){
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
        Toast.makeText(context, "Partage terminé", Toast.LENGTH_SHORT).show();
    }

}
