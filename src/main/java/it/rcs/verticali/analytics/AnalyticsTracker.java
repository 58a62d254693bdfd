package it.rcs.verticali.analytics;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.rcsde.platform.core.PlatformApplication;
import com.rcsde.platform.core.StoreCredentialsManager;
import com.rcsde.platform.net.connectivity.NetworkHelper;

import it.rcs.miobambino.R;

import java.util.HashMap;

/**
 * 
 * Builds and sends tracking events to Adobe analytics 
 *
 */
public class AnalyticsTracker {
	private Context context;
	private final String PERIODICAL_NAME = "ioeilmiobambino";
		
	/**
	 * Setup tracking in the constructor
	 */
	public AnalyticsTracker(Context context){
		// The context is kept for every later event, and buildContextData casts it to
		// PlatformApplication, so it must be that application instance or each tracking call
		// throws ClassCastException.
		this.context = context;
		Config.setContext(context);
		Config.setDebugLogging(true);
		Config.setLargeIconResourceId(R.drawable.ico_launcher);
		Config.setSmallIconResourceId(R.drawable.ico_launcher);
	}
	
	/**
	 * Tells analytics to start tracking
	 */
	public void startTracking(){
		Config.collectLifecycleData();
	}
	
	/**
	 * Tells analytics to stop tracking
	 */
	public void stopTracking(){
		Config.pauseCollectingLifecycleData();
	}

	/**
	 * Tracks the click on an Ad
	 * @param link the name of the ad clicked
	 */
	public void trackPopupAd(String link){
		/*
		 * ioeilmiobambino:popup adv:[nomeadv]
		 */

		HashMap<String, Object> sctx = buildContextData();
		sctx.put("sezione", "popup adv");
		sctx.put("nomeadv", link);
		
		// For link "promo" the path is "ioeilmiobambino:popup adv:promo"; a null link is
		// concatenated as the text "null".
		String path = PERIODICAL_NAME + ":popup adv:" + link;
		Analytics.trackState(path, sctx);
	}

    /**
     * Track web viewer event
     */
    public void trackWebsite() {
        /*
         * ioeilmiobambino:sito web
         */
        HashMap<String, Object> sctx = buildContextData();
        sctx.put("sezione", "sito web");

        String path = PERIODICAL_NAME + ":sito web";
        Analytics.trackState(path, sctx);
    }

    /**
     * Track website tab tap
     */
    public void trackWebsiteTab() {
        /*
         * ioeilmiobambino:tab sito web
         */
        HashMap<String, Object> sctx = buildContextData();
        sctx.put("sezione", "tab sito web");

        String path = PERIODICAL_NAME + ":tab sito web";
        Analytics.trackState(path, sctx);
    }

	/**
	 * Tracks the view of a single product cover
	 * @param date date of the cover
	 * @param edition edition of the cover
	 */
	private void trackCoverView(String date, String edition){
		/*
		 * ioeilmiobambino:edicola:[date]:[edition]:copertina
		 * 
		 * sezione, sottosezione, edizione
		 */
		HashMap<String, Object> sctx = buildContextData();
		sctx.put("sezione", "edicola");
		sctx.put("sottosezione", "copertina");
		sctx.put("edizione", date + ":" + edition);
		
		String path = PERIODICAL_NAME + ":edicola:" + date + ":" + edition + ":copertina";
		Analytics.trackState(path, sctx);
	}
	
	/**
	 * productId goes into both sottosezione and the path, while active appears only in the path:
	 * ("p1", "a1") gives "ioeilmiobambino:edicola:p1:a1".
	 */
	public void trackEdicolaSection(String productId, String active) {
		/*
		 * ioeilmiobambino:edicola:[sottosezione]:[active]
		 * 
		 * sezione, sottosezione
		 */
		HashMap<String, Object> sctx = buildContextData();
		sctx.put("sezione", "edicola");
		sctx.put("sottosezione", productId);
		
		String path = PERIODICAL_NAME + ":edicola:" + productId + ":" + active;
		Analytics.trackState(path, sctx);
	}
	
	/**
	 * Tracks the purchase of a product
	 * @param purchased the production
	 * @param active the active product
	 */
	public void trackPurchase(String purchased, String active){
		/*
		 * ioeilmiobambino:edicola:[edizione]:acquista
		 * 
		 * sezione, sottosezione, edizione
		 */
		HashMap<String, Object> sctx = buildContextData();
		sctx.put("sezione", "edicola");
		sctx.put("sottosezione", "acquista");
		sctx.put("edizione", purchased + ":" + active);
		
		String path = PERIODICAL_NAME + ":edicola:" + purchased + ":" + active + ":acquista";
		Analytics.trackAction(path, sctx);
	}
	
	/**
	 * Tracks the section "abbonamenti"
	 */
	public void trackSubscriptions(String code, String issue) {
		/*
		 * ioeilmiobambino:edicola:[edizione]:abbonamenti
		 * 
		 * sezione, sottosezione, edizione
		 */
		HashMap<String, Object> sctx = buildContextData();
		sctx.put("sezione", "edicola");
		sctx.put("sottosezione", "abbonamenti");
		
		// Both set gives "code:issue"; only code gives "code"; a null code drops issue even when
		// it is set.
		String code_issue = "";
		if(code != null && issue != null) {
			code_issue = code + ":" + issue;
		} else if(code != null) {
			code_issue = code;
		}
		
		// edizione is added only for a non-empty value, and the trailing colon lets the path join
		// cleanly: ("C1", "5") gives "ioeilmiobambino:edicola:C1:5:abbonamenti", and (null, "5")
		// gives "ioeilmiobambino:edicola:abbonamenti".
		if(code_issue.length() > 0) {
			sctx.put("edizione", code_issue);
			code_issue = code_issue + ":";
		}
		
		String path = PERIODICAL_NAME + ":edicola:" + code_issue + "abbonamenti";
		Analytics.trackAction(path, sctx);
	}
	
	/**
	 * Tracks the download of a product
	 * @param date date of the cover
	 * @param edition edition of the cover
	 */
	public void trackDownload(String date, String edition){
		/*
		 * ioeilmiobambino:edicola:[edizione]:scarica
		 * 
		 * sezione, sottosezione, edizione
		 */
		HashMap<String, Object> sctx = buildContextData();
		sctx.put("sezione", "edicola");
		sctx.put("sottosezione", "scarica");
		sctx.put("edizione", date + ":" + edition);
		
		String path = PERIODICAL_NAME + ":edicola:" + date + ":" + edition + ":scarica";
		Analytics.trackAction(path, sctx);
	}
	
	/**
	 * Tracks the selection of a subsection on the Edicola
	 * @param subsection active subsection
	 */
	public void trackEdicolaSubsection(String subsection){
		/*
		 * ioeilmiobambino:edicola:[sottosezione (in edicola)]
		 * 
		 * sezione, sottosezione
		 */
		HashMap<String, Object> sctx = buildContextData();
		sctx.put("sezione", "edicola");
		sctx.put("sottosezione", subsection);
			
		String path = PERIODICAL_NAME + ":edicola:" + subsection;
		Analytics.trackState(path, sctx);
	}
	
	/**
	 * Tracks the user login
	 */
	public void trackLogin(){
		/*
		 * ioeilmiobambino:edicola:login:ok
		 * 
		 * sezione, sottosezione, login
		 */
		HashMap<String, Object> sctx = buildContextData();
		sctx.put("sezione", "edicola");
		sctx.put("sottosezione", "login");
		sctx.put("login", "1");
			
		String path = PERIODICAL_NAME + ":edicola:login:ok";
		Analytics.trackAction(path, sctx);
	}
	
	/**
	 * Tracks the view of a page in the viewer
	 * @param page activate page
	 * @param date active date
	 * @param edition active edition
	 */
	public void trackPageView(String page, String date, String edition){
		/*
		 * ioeilmiobambino:edicola:[date]:[edition]:sfogliatore:pagina:[pagina]
		 * 
		 * sezione, sottosezione, edizione, tipoContenuto, pagina
		 */
		HashMap<String, Object> sctx = buildContextData();
		sctx.put("sezione", "edicola");
		sctx.put("sottosezione", "sfogliatore");
		sctx.put("edizione", date + ":" + edition);
		sctx.put("tipoContenuto", "pagina");
		sctx.put("pagina", page);
		
		String path = PERIODICAL_NAME + ":edicola:" + date + ":" + edition + ":sfogliatore:pagina:" + page;
		Analytics.trackState(path, sctx);
	}
	
	/**
	 * Tracks the view of an interstitial
	 * @param adv interstitial active 
	 * @param date item date
	 * @param edition item edition
	 */
	public void trackInterstitialAd(String adv, String date, String edition){
		/*
		 * ioeilmiobambino:edicola:[date]:[edition]:sfogliatore:adInterstitial:[nomeadv]
		 * 
		 * sezione, sottosezione, edizione, tipoContenuto, nomeadv
		 */
		HashMap<String, Object> sctx = buildContextData();
		sctx.put("sezione", "edicola");
		sctx.put("sottosezione", "sfogliatore");
		sctx.put("edizione", date + ":" + edition);
		sctx.put("tipoContenuto", "adInterstitial");
		sctx.put("nomeadv", adv);
		
		String path = PERIODICAL_NAME + ":edicola:" + date + ":" + edition + ":sfogliatore:adInterstitial:" + adv;
		Analytics.trackState(path, sctx);
	}
		
	/**
	 * Tracking triggering from event listeners
	 * @param params Params from the event listener containing tracking infromations
	 */
	public void trackCoverEvent(HashMap<String, Object> params){
		// Check track event
		if(params.containsKey("track") && params.get("track").toString().equalsIgnoreCase("cover")){
			// Only a "track" value equal to "cover" in any case reaches here; the values under the
			// keys below must be non-null because toString is called on them, and missing either
			// key sends nothing.
			String date = null;
			String edition = null;
			// Check date
			if(params.containsKey("editionDate")){
				date = params.get("editionDate").toString();
			}
			// Check edition
			if(params.containsKey("productName")){
				edition = params.get("productName").toString();
			}
			// Make sure data and edition are not null
			if(date != null && edition != null){
				trackCoverView(date, edition);
			}
		}
	}
		
	/**
	 * Build base-data for Adobe SiteCatalist
	 * @return a map of data
	 */
	private HashMap<String, Object> buildContextData(){
		// A new map is built per event, so the keys each caller adds never leak into another
		// event.
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Periodical name
		params.put("nomePeriodico", PERIODICAL_NAME);
		// Device
		params.put("tipoDispositivo", Build.MODEL);
		// Orientation
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            params.put("orientamento", "portrait");
        } else {
            // Any orientation other than portrait, undefined included, is reported as landscape.
            params.put("orientamento", "landscape");
        }
        
        // Version name
        params.put("nomeVersione", PERIODICAL_NAME + " 2.3");
        
        // Platform
        if(context.getResources().getBoolean(R.bool.isTablet)) {
        	params.put("piattaforma", "android tablet");
        } else {
        	params.put("piattaforma", "android phone");
        }
        
        // User info
        StoreCredentialsManager cm = (StoreCredentialsManager) ((PlatformApplication) context).getManagerRegistry().getManager("rcsDePlatformStoreCredentialsManager");
		// User fields are sent only when logged in; otherwise loginStatus is the only user key in
		// the map.
		if(cm.isLoggedIn()){			
			params.put("loginStatus", "logged in");
			
			// Boolean.valueOf yields true only for "true" in any case; null or any other stored
			// value leaves idRuna out.
			Boolean traking = Boolean.valueOf(cm.getValue("privacyTraking"));
			if(traking){
				String runaid = cm.getValue("runaid");
				params.put("idRuna", runaid);
			} 
				
			// custom user info
			String utente_genere = cm.getValue("utente_genere");
			// Each getValue result is stored as returned, null included, since HashMap accepts
			// null values.
			params.put("genere", utente_genere);
			
			String utente_eta = cm.getValue("utente_eta");
			params.put("eta", utente_eta);
			
			String utente_provincia = cm.getValue("utente_provincia");
			params.put("provincia", utente_provincia);
			
			String utente_stato = cm.getValue("utente_stato");
			params.put("stato", utente_stato);
			
			String prodotto_tipo = cm.getValue("prodotto_tipo");
			params.put("activeProdType", prodotto_tipo);
			
			String prodotto_id = cm.getValue("prodotto_id");
			params.put("activeProdId", prodotto_id);
			
		} else {
			params.put("loginStatus", "not logged");
		}
        
        // Connection status
        if(NetworkHelper.isOnline(context)) {
        	params.put("onlineStatus", "online");
        } else {
        	params.put("onlineStatus", "offline");
        }
        
		return params;
	}
}
