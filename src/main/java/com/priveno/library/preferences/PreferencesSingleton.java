/*
 * Opens and caches private SharedPreferences files in static fields, one file per concern:
 * web-service configuration, synchronization service, video token, webview font size, last launch
 * date, launch count and push state. Each private or public file getter opens its file on first
 * call with the Context passed in, stores it in its field and returns that same instance
 * afterwards, so later Context arguments are ignored. Every setter fetches a new Editor from the
 * matching file, puts one value and calls commit, which writes synchronously. The synchronization
 * start and end times share the service file with the finished flag and the caller-keyed
 * last-modified dates, and showDurationSynchro reads both times back to log the elapsed seconds.
 */
package com.priveno.library.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.priveno.library.constante.EnumPreferencesName;

import java.util.concurrent.TimeUnit;

public class PreferencesSingleton {


    /**
     * Returned by getSharedPreferencesWebviewFontSize when no font size has been stored yet; it is
     * not final.
     */
    private static int DEFAULT_FONT_SIZE = 16;
    /**
     * Each instance field stays null until its getter first runs; there is no locking, so two
     * threads making the first call can both call getSharedPreferences, which returns the same
     * object for the same file name.
     */
    private static SharedPreferences instanceService;
    private static SharedPreferences instanceWebview;
    private static SharedPreferences instanceVideo;
    private static SharedPreferences instanceConfiguration;
    private static SharedPreferences instanceDernierLancement;
    private static SharedPreferences instanceNombreLancementLancement;
    private static SharedPreferences instancePush;

    public static SharedPreferences getSharedPreferencesConfigurationFromWS(Context mainActivityContext) {
        if (instanceConfiguration == null) {
            // Only the first caller's Context opens the file; later calls return the cached
            // instance whatever Context they pass.
            instanceConfiguration = mainActivityContext.getSharedPreferences(
                    EnumPreferencesName.PREFERENCE_CONFIGURATION.getPreferenceName(),
                    Context.MODE_PRIVATE);
        }
        return instanceConfiguration;
    }

    public static SharedPreferences.Editor getPreferenceEditor(Context context) {
        // Returns an uncommitted Editor on the configuration file, so the caller must call commit
        // or apply or its changes are lost.
        return getSharedPreferencesConfigurationFromWS(context).edit();
    }

    private static SharedPreferences getSharedPreferencesServiceSynchro(Context applicationContext) {
        if (instanceService == null) {
            instanceService = applicationContext.getSharedPreferences(
                    EnumPreferencesName.PREFERENCE_SERVICE.getPreferenceName(),
                    Context.MODE_PRIVATE);
        }
        return instanceService;
    }

    /**
     * Retourne l'editeur de la preference du service
     *
     * @param applicationContext Context
     * @return SharedPreferences.Editor
     */
    private static SharedPreferences.Editor getPreferenceServiceSynchroEditor(Context applicationContext) {
        // A new Editor is returned on each call, so the put and the commit in a setter must use
        // the same Editor object.
        return getSharedPreferencesServiceSynchro(applicationContext).edit();
    }


    /**
     * Met a jour l'etat du service ( si tous les appels ont ete envoyes)
     *
     * @param applicationContext Context
     * @param hasFinished        bool
     */
    public static void setServiceSynchroFinished(Context applicationContext, boolean hasFinished) {

        SharedPreferences.Editor editService = getPreferenceServiceSynchroEditor(applicationContext);
        editService.putBoolean(EnumPreferencesName
                        .PREFERENCE_SERVICE_SYNCHRO_FINISHED
                        .getPreferenceName(),
                hasFinished);
        // commit blocks the calling thread until the write is done; its boolean result is ignored.
        editService.commit();
    }


    /**
     * Retourne l'etat du service
     *
     * @param applicationContext Context
     * @return boolean
     */
    public static boolean getSharedPreferencesServiceSynchroFinished(Context applicationContext) {
        // Defaults to true, so a synchronization that was never started is reported as finished.
        return getSharedPreferencesServiceSynchro(applicationContext).getBoolean(EnumPreferencesName.PREFERENCE_SERVICE_SYNCHRO_FINISHED.getPreferenceName(), true);
    }


    private static SharedPreferences getSharedPreferencesVideo(Context applicationContext) {
        if (instanceVideo == null) {
            instanceVideo = applicationContext.getSharedPreferences(
                    EnumPreferencesName.PREFERENCE_VIDEO.getPreferenceName(),
                    Context.MODE_PRIVATE);
        }
        return instanceVideo;
    }

    /**
     * set le token pour la video kewego
     *
     * @param applicationContext Context
     * @param token              String
     */
    public static void setVideoUrlToken(Context applicationContext, String token) {

        SharedPreferences.Editor editService = getSharedPreferencesVideo(applicationContext).edit();
        editService.putString(EnumPreferencesName
                        .PREFERENCE_VIDEO_VIDEO_KEWEGO_TOKEN
                        .getPreferenceName(),
                token);
        editService.commit();
    }


    /**
     * Recupere le token de la video KEWEGO
     *
     * @param applicationContext Context
     * @return String
     */
    public static String getSharedPreferencesVideoUrlToken(Context applicationContext) {
        // Returns an empty string rather than null when no token has been saved.
        return getSharedPreferencesVideo(applicationContext).getString(EnumPreferencesName.PREFERENCE_VIDEO_VIDEO_KEWEGO_TOKEN.getPreferenceName(),"");
    }

    /**
     * Stores the start time used by showDurationSynchro; the value is taken as milliseconds there.
     */
    public static void setServiceSynchroStartTime(Context applicationContext, long value) {

        SharedPreferences.Editor editService = getPreferenceServiceSynchroEditor(applicationContext);
        editService.putLong(EnumPreferencesName
                        .PREFERENCE_SERVICE_START_SERVICE
                        .getPreferenceName(),
                value);
        editService.commit();
    }


    public static long getSharedPreferencesSynchroStartTime(Context applicationContext) {
        // Returns -1 when no start time was ever stored; getSharedPreferencesSynchroEndTime uses
        // the same default.
        return getSharedPreferencesServiceSynchro(applicationContext).getLong(EnumPreferencesName.PREFERENCE_SERVICE_START_SERVICE.getPreferenceName(), -1);
    }

    public static long getSharedPreferencesSynchroEndTime(Context applicationContext) {
        return getSharedPreferencesServiceSynchro(applicationContext).getLong(EnumPreferencesName.PREFERENCE_SERVICE_END_SERVICE.getPreferenceName(), -1);
    }


    public static void setServiceSynchroEndTime(Context applicationContext, long timeValue) {

        SharedPreferences.Editor editService = getPreferenceServiceSynchroEditor(applicationContext);
        editService.putLong(
                EnumPreferencesName.PREFERENCE_SERVICE_END_SERVICE.getPreferenceName(),
                timeValue
        );
        editService.commit();
    }

    public static long getSharedPreferencesSynchroLastModified(Context applicationContext, String lastModified) {
        // The caller's label is the key itself in the service file, which also holds the finished
        // flag and the start and end times; -1 is returned when the label has no stored value.
        return getSharedPreferencesServiceSynchro(applicationContext).getLong(lastModified, -1);
    }

    /**
     * Permet de sauvegarder la derniere date de mise a jour de la base de donnes
     *
     * @param applicationContext Context
     * @param lastModifiedValue  date de mise a jour
     * @param lastModifiedLabel  cle de la preference
     */
    public static void setServiceSynchroLastModified(Context applicationContext, long lastModifiedValue, String lastModifiedLabel) {

        SharedPreferences.Editor editService = getPreferenceServiceSynchroEditor(applicationContext);
        // Several labels can be stored side by side, each holding its own date; writing the same
        // label again replaces its value.
        editService.putLong(lastModifiedLabel, lastModifiedValue);
        editService.commit();
    }

    /**
     * Affiche dans les logs la duree de la synchro en secondes
     *
     * @param context Context
     */
    public static void showDurationSynchro(Context context) {

        // Subtracts start from end in milliseconds and truncates to whole seconds, e.g. start 1000
        // and end 6500 give 5500 ms, logged as 5; both setters must have run first or the -1
        // defaults enter the subtraction.
        Log.i("SYNCHRO TERMNIER AVEC SUCCES", "LA DUREE DE LA SYNCHRO EST DE = " + TimeUnit.MILLISECONDS.toSeconds(getSharedPreferencesSynchroEndTime(context) - getSharedPreferencesSynchroStartTime(context)) + "secondes");
    }


/*
 *
 * PREFERENCE ACCESSEUR FONTSIZE
 */

    private static SharedPreferences getSharedPreferencesWebview(Context applicationContext) {
        if (instanceWebview == null) {
            instanceWebview = applicationContext.getSharedPreferences(
                    EnumPreferencesName.PREFERENCE_WEBVIEW.getPreferenceName(),
                    Context.MODE_PRIVATE);
        }
        return instanceWebview;
    }

    /**
     * Retourne l'editeur de la preference
     *
     * @param applicationContext Context
     * @return SharedPreferences.Editor
     */
    private static SharedPreferences.Editor getPreferenceWebviewEditor(Context applicationContext) {
        // Same pattern as the service editor: a new Editor per call on the cached webview file.
        return getSharedPreferencesWebview(applicationContext).edit();
    }


    public static void setWebviewFontSize(Context applicationContext, int fontSize) {

        SharedPreferences.Editor editService = getPreferenceWebviewEditor(applicationContext);
        editService.putInt(EnumPreferencesName
                        .PREFERENCE_WEBVIEW_FONT_SIZE
                        .getPreferenceName(),
                fontSize);
        // The font size is written with no range check, so any int is stored and returned as is.
        editService.commit();
    }


    public static int getSharedPreferencesWebviewFontSize(Context applicationContext) {
        // Falls back to DEFAULT_FONT_SIZE, 16, until setWebviewFontSize has been called.
        return getSharedPreferencesWebview(applicationContext).getInt(EnumPreferencesName.PREFERENCE_WEBVIEW_FONT_SIZE.getPreferenceName(), DEFAULT_FONT_SIZE);
    }

/*
 *
 * PREFERENCE ACCESSEUR  DERNIER LANCEMENT
 */

    private static SharedPreferences getSharedPreferencesDernierLancement(Context applicationContext) {
        if (instanceDernierLancement == null) {
            instanceDernierLancement = applicationContext.getSharedPreferences(
                    EnumPreferencesName.PREFERENCE_DERNIER_LANCEMENT.getPreferenceName(),
                    Context.MODE_PRIVATE);
        }
        return instanceDernierLancement;
    }


    public static long getDateDernierLancement(Context applicationContext) {
        // Returns 0 when no launch date was ever saved, which callers can take as no previous
        // launch.
        return getSharedPreferencesDernierLancement(applicationContext).getLong(EnumPreferencesName.PREFERENCE_DATE_DERNIER_LANCEMENT.getPreferenceName(), 0);
    }

    private static SharedPreferences.Editor getPreferenceDernierLancementEditor(Context applicationContext) {
        return getSharedPreferencesDernierLancement(applicationContext).edit();
    }


    public static void setDateDernierLancement(Context applicationContext, long dateDernierLancement) {

        SharedPreferences.Editor editService = getPreferenceDernierLancementEditor(applicationContext);
        editService.putLong(EnumPreferencesName
                        .PREFERENCE_DATE_DERNIER_LANCEMENT
                        .getPreferenceName(),
                dateDernierLancement);
        // commit replaces the single stored date; no history of launches is kept.
        editService.commit();
    }

    /*
	 *
	 * PREFERENCE ACCESSEUR  NOMBRE LANCEMENT
	 */

    private static SharedPreferences getSharedPreferencesNombreLancement(Context applicationContext) {
        if (instanceNombreLancementLancement == null) {
            instanceNombreLancementLancement = applicationContext.getSharedPreferences(
                    EnumPreferencesName.PREFERENCE_NOMBRE_LANCEMENT.getPreferenceName(),
                    Context.MODE_PRIVATE);
        }
        return instanceNombreLancementLancement;
    }

    public static int getNombreLancement(Context applicationContext) {
        // The key and the file share the PREFERENCE_NOMBRE_LANCEMENT name; the count defaults to
        // 0.
        return getSharedPreferencesNombreLancement(applicationContext).getInt(EnumPreferencesName.PREFERENCE_NOMBRE_LANCEMENT.getPreferenceName(), 0);
    }


    private static SharedPreferences.Editor getPreferenceNombreLancementEditor(Context applicationContext) {
        return getSharedPreferencesNombreLancement(applicationContext).edit();
    }


    /**
     * Despite its name, the dateDernierLancement parameter holds the launch count that is stored.
     */
    public static void setNombreLancement(Context applicationContext, int dateDernierLancement) {

        SharedPreferences.Editor editService = getPreferenceNombreLancementEditor(applicationContext);
        editService.putInt(EnumPreferencesName
                        .PREFERENCE_NOMBRE_LANCEMENT
                        .getPreferenceName(),
                dateDernierLancement);
        // The count is written as given; incrementing it, e.g. reading 3 and writing 4, is left to
        // the caller.
        editService.commit();
    }


	/*
     *
	 * PREFERENCE ACCESSEUR  PushState
	 */

    private static SharedPreferences getSharedPreferencesPushState(Context applicationContext) {

        if (instancePush == null) {
            // The file and the key inside it both use the PREFERENCE_PUSH_ACTIVER name.
            instancePush = applicationContext.getSharedPreferences(
                    EnumPreferencesName.PREFERENCE_PUSH_ACTIVER.getPreferenceName(),
                    Context.MODE_PRIVATE);
        }
        return instancePush;
    }


    public static boolean getPushState(Context applicationContext) {
        // Defaults to true, so push counts as enabled until setPushState(false) is committed.
        return getSharedPreferencesPushState(applicationContext).getBoolean(EnumPreferencesName.PREFERENCE_PUSH_ACTIVER.getPreferenceName(), true);
    }

    private static SharedPreferences.Editor getPreferencePushActiverEditor(Context applicationContext) {
        return getSharedPreferencesPushState(applicationContext).edit();
    }

    public static void setPushState(Context applicationContext, boolean isPushActive) {

        SharedPreferences.Editor editPush = getPreferencePushActiverEditor(applicationContext);
        editPush.putBoolean(EnumPreferencesName
                        .PREFERENCE_PUSH_ACTIVER
                        .getPreferenceName(),
                isPushActive);
        editPush.commit();
    }
}
