/*
 * Checks the hits that AnalyticsTracker hands to the analytics SDK, which logs each queued request
 * under the tag ADBMobile. Each test calls tracker methods, then uses hit to find the logged
 * request by its pageName or action value and assert its other key=value pairs. Values stored in
 * the credentials preferences and the Robolectric configuration set the user and device fields
 * that the hits are expected to carry.
 */
package it.rcs.verticali.analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.net.URLEncoder;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    private Application application;
    private AnalyticsTracker tracker;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // Each test gets a new tracker built on the Robolectric application.
        tracker = new AnalyticsTracker(application);
    }

    @Test
    public void screenEventsAreQueuedWithTheirPageNameAndKeys() throws Exception {
        // All calls are made first. hit then polls the log for each expected request, so the
        // checks do not depend on when each request is logged.
        tracker.trackPopupAd("promo");
        tracker.trackWebsite();
        tracker.trackWebsiteTab();
        tracker.trackEdicolaSection("p1", "a1");
        tracker.trackEdicolaSubsection("arretrati");
        tracker.trackPageView("12", "20150301", "mensile");
        tracker.trackInterstitialAd("banner", "20150302", "mensile");

        // Example: trackPopupAd("promo") is expected to give pageName "ioeilmiobambino:popup
        // adv:promo" with sezione "popup adv" and nomeadv "promo".
        hit("pageName", "ioeilmiobambino:popup adv:promo", "sezione", "popup adv", "nomeadv", "promo", "nomePeriodico", "ioeilmiobambino");
        hit("pageName", "ioeilmiobambino:sito web", "sezione", "sito web");
        hit("pageName", "ioeilmiobambino:tab sito web", "sezione", "tab sito web");
        hit("pageName", "ioeilmiobambino:edicola:p1:a1", "sezione", "edicola", "sottosezione", "p1");
        hit("pageName", "ioeilmiobambino:edicola:arretrati", "sottosezione", "arretrati");
        // trackPageView("12", "20150301", "mensile") is expected to join date and product into the
        // edizione "20150301:mensile" and to end the pageName with sfogliatore, pagina and the
        // page number 12.
        hit("pageName", "ioeilmiobambino:edicola:20150301:mensile:sfogliatore:pagina:12",
                "sottosezione", "sfogliatore", "edizione", "20150301:mensile", "tipoContenuto", "pagina", "pagina", "12");
        hit("pageName", "ioeilmiobambino:edicola:20150302:mensile:sfogliatore:adInterstitial:banner",
                "edizione", "20150302:mensile", "tipoContenuto", "adInterstitial", "nomeadv", "banner");
    }

    @Test
    public void actionsAreQueuedWithTheirKeys() throws Exception {
        tracker.trackPurchase("20150301", "mensile");
        tracker.trackDownload("20150303", "mensile");
        tracker.trackLogin();
        tracker.trackSubscriptions("C1", "5");
        // With a null second argument, the edizione is expected to be just "C2". With a null first
        // argument, the pageName keeps neither value, and the request carries no edizione key.
        tracker.trackSubscriptions("C2", null);
        tracker.trackSubscriptions(null, "5");

        hit("action", "ioeilmiobambino:edicola:20150301:mensile:acquista", "sottosezione", "acquista", "edizione", "20150301:mensile");
        hit("action", "ioeilmiobambino:edicola:20150303:mensile:scarica", "sottosezione", "scarica", "edizione", "20150303:mensile");
        hit("action", "ioeilmiobambino:edicola:login:ok", "sottosezione", "login", "login", "1");
        hit("action", "ioeilmiobambino:edicola:C1:5:abbonamenti", "sottosezione", "abbonamenti", "edizione", "C1:5");
        hit("action", "ioeilmiobambino:edicola:C2:abbonamenti", "edizione", "C2");
        // hit returns the whole log message, so a key's absence can also be asserted.
        assertFalse(hit("action", "ioeilmiobambino:edicola:abbonamenti").contains("&edizione="));
    }

    @Test
    public void coverEventSendsOnlyForCoverWithDateAndProduct() throws Exception {
        // The map's track value is "page" rather than "cover", so this event is expected to send
        // nothing.
        HashMap<String, Object> other = new HashMap<String, Object>();
        other.put("track", "page");
        other.put("editionDate", "d1");
        other.put("productName", "mensile");
        tracker.trackCoverEvent(other);
        // This cover event has no productName, so it is expected to send nothing.
        HashMap<String, Object> noProduct = new HashMap<String, Object>();
        noProduct.put("track", "cover");
        noProduct.put("editionDate", "d2");
        tracker.trackCoverEvent(noProduct);
        HashMap<String, Object> cover = new HashMap<String, Object>();
        cover.put("track", "cover");
        cover.put("editionDate", "d3");
        cover.put("productName", "mensile");
        tracker.trackCoverEvent(cover);

        hit("pageName", "ioeilmiobambino:edicola:d3:mensile:copertina", "sottosezione", "copertina", "edizione", "d3:mensile");
        // The SDK queues in call order, so a hit of the first two would be logged by now
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ADBMobile")) {
            // URLEncoder turns ":" into %3A, so the date d1 between colons appears as %3Ad1%3A. No
            // logged message may carry either rejected date.
            assertFalse(item.msg, item.msg.contains("%3Ad1%3A") || item.msg.contains("%3Ad2"));
        }
    }

    @Test
    public void userFieldsFollowTheSignInAndItsPrivacyChoice() throws Exception {
        tracker.trackPopupAd("guest");
        // With no runaid stored, loginStatus is expected to be "not logged".
        hit("pageName", "ioeilmiobambino:popup adv:guest", "loginStatus", "not logged");

        // runaid signs the user in, and privacyTraking "true" is expected to add idRuna and every
        // stored profile and product field to the hit.
        application.getSharedPreferences("rcsDePlatformStoreCredentials", Context.MODE_PRIVATE).edit()
                .putString("runaid", "R42").putString("privacyTraking", "true")
                .putString("utente_genere", "F").putString("utente_eta", "30").putString("utente_provincia", "MI")
                .putString("utente_stato", "IT").putString("prodotto_tipo", "abbonamento").putString("prodotto_id", "P7")
                .commit();
        tracker.trackPopupAd("tracked");
        hit("pageName", "ioeilmiobambino:popup adv:tracked", "loginStatus", "logged in", "idRuna", "R42",
                "genere", "F", "eta", "30", "provincia", "MI", "stato", "IT", "activeProdType", "abbonamento", "activeProdId", "P7");

        // With privacyTraking "yes", the hit is expected to omit idRuna while still sending genere
        // and the logged-in status.
        application.getSharedPreferences("rcsDePlatformStoreCredentials", Context.MODE_PRIVATE).edit()
                .putString("privacyTraking", "yes").commit();
        tracker.trackPopupAd("untracked");
        String untracked = hit("pageName", "ioeilmiobambino:popup adv:untracked", "loginStatus", "logged in", "genere", "F");
        assertFalse(untracked.contains("&idRuna="));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void offlineTabletIsReported() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is expected to give onlineStatus "offline". The sw600dp qualifier
        // is expected to give the platform "android tablet".
        shadowOf(cm).setActiveNetworkInfo(null);
        tracker.trackPopupAd("device");
        hit("pageName", "ioeilmiobambino:popup adv:device", "onlineStatus", "offline", "piattaforma", "android tablet");
    }

    /**
     * Waits for the hit that the SDK queues under name=value and checks its other key=value pairs
     */
    private String hit(String... pairs) throws Exception {
        // Polls up to 200 times at 50 ms, about 10 s, because the request may be logged after the
        // tracker call returns.
        for (int i = 0; i < 200; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ADBMobile")) {
                // The first two strings pick out the hit; the first log message that is both a
                // queued request and carries that field is the one checked.
                if (item.msg.contains("Request Queued") && item.msg.contains(field(pairs[0], pairs[1]))) {
                    // The pairs must come in key/value order with an even count, or pairs[p + 1]
                    // runs past the end.
                    for (int p = 2; p < pairs.length; p += 2) {
                        assertTrue(item.msg, item.msg.contains(field(pairs[p], pairs[p + 1])));
                    }
                    return item.msg;
                }
            }
            Thread.sleep(50);
        }
        // fail throws, so the return that follows is never reached; Java still requires a return
        // statement here.
        fail("no hit queued with " + pairs[1]);
        return null;
    }

    private String field(String key, String value) throws Exception {
        // Example: field("sezione", "popup adv") gives "&sezione=popup%20adv&", because URLEncoder
        // writes a space as "+" and the replace turns it into %20. The "&" on both sides keeps a
        // key or value from matching only part of another.
        return "&" + key + "=" + URLEncoder.encode(value, "UTF-8").replace("+", "%20") + "&";
    }
}
