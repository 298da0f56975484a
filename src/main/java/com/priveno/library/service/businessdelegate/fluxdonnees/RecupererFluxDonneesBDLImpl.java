/*
 * Fetches remote XML feeds over HTTP GET and turns each one into a DTO. Each public method builds
 * headers with getHeader, which can add If-Modified-Since from a stored synchronisation timestamp.
 * It builds an XML converter list with getConverter and sends the request through the inherited
 * sendMessageForEntity. statusIsNotModified treats every status other than 200 OK as "nothing
 * new", and most readers answer that case with an empty DTO whose dataModified flag is false.
 * Exceptions raised while sending or parsing are logged and turned into a null return.
 */
package com.priveno.library.service.businessdelegate.fluxdonnees;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.constante.EnumPreferencesName;
import com.priveno.library.donnee.dto.wsresponse.ActivitiesSecteurDto;
import com.priveno.library.donnee.dto.wsresponse.AgendaListDto;
import com.priveno.library.donnee.dto.wsresponse.ArticleDto;
import com.priveno.library.donnee.dto.wsresponse.ArticleListDto;
import com.priveno.library.donnee.dto.wsresponse.ConfigurationDto;
import com.priveno.library.donnee.dto.wsresponse.CreationOfDayDto;
import com.priveno.library.donnee.dto.wsresponse.CreationOfDayVoteDto;
import com.priveno.library.donnee.dto.wsresponse.CreationsDto;
import com.priveno.library.donnee.dto.wsresponse.EmploisDto;
import com.priveno.library.donnee.dto.wsresponse.FormationsDto;
import com.priveno.library.donnee.dto.wsresponse.MenuDto;
import com.priveno.library.donnee.dto.wsresponse.NewsLettersDto;
import com.priveno.library.donnee.dto.wsresponse.TokenRootDto;
import com.priveno.library.preferences.PreferencesSingleton;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.http.impl.cookie.DateUtils;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.springframework.http.ContentCodingType;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.xml.SimpleXmlHttpMessageConverter;

/**
 * Services de recuperation des flux de donnees distants.
 * 
 */
 
@EBean(scope = Scope.Singleton)
public class RecupererFluxDonneesBDLImpl extends AbstractCommunBDLImpl implements RecupererFluxDonneesBDL {

	/**
	 * Prefix of the log tag in every catch block; the exception message is appended to it, so the
	 * tag text differs from one error to the next.
	 */
	static String TAG = "RecupererFluxDonneesBDLImpl";

	
	/**
	 * A partir de l'url on doit charger la configuration
	 * 
	 * @param applicationContext
	 * @param urlConfiguration
	 * @return
	 */
	@Override
	public ConfigurationDto listerConfigurationAfterConnexion(Context applicationContext, String urlConfiguration) {
		
		// The response type is ConfigurationDto.class and the converter list carries the Simple
		// XML converter, so this method has no Persister step. Unchanged data gives an empty DTO
		// with dataModified=false, while an exception gives null, so callers can tell "unchanged"
		// from "failed".
		Log.i("debug_pull","BDL  listerConfigurationAfterConnexion");

		ConfigurationDto configurationDto;
		// The timestamp stored under the configuration preference key becomes If-Modified-Since,
		// so a server answering 304 leads to the dataModified=false branch below.
		HttpHeaders requestHeaders = getHeader(applicationContext, true,EnumPreferencesName.PREFERENCE_SERVICE_LAST_MODIFIED_CONFIGURATION.getPreferenceName());
		
		try {
			List<HttpMessageConverter<?>> messageConverters = getConverter();
			ResponseEntity<ConfigurationDto> responseConfigurationDto = sendMessageForEntity(urlConfiguration,
					HttpMethod.GET, ConfigurationDto.class, requestHeaders, null, messageConverters);

			// Only the entity is null-checked, not its body; with status OK, getBody() is returned
			// as is, even when it is null.
			if (responseConfigurationDto == null) {
				configurationDto = new ConfigurationDto();
				configurationDto.setDataModified(false);
			} else {
				HttpStatus httpStatus = responseConfigurationDto.getStatusCode();
				if (statusIsNotModified(httpStatus)) {
					configurationDto = new ConfigurationDto();
					configurationDto.setDataModified(false);
				} else {
					configurationDto = responseConfigurationDto.getBody();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG + " message=" + e.getMessage(),
					"PROBLEM CONNEXION OU MAUVAISE URL? ERROR PAS DE REPONSE A PARTIR DE L URL= " + urlConfiguration);
			return null;
		}

		return configurationDto;

	}
	
	
	
	
	

	/**
	 * A partir de l'url on doit charger la liste des articles et contenus de diverse catégories
	 * 
	 * @param applicationContext
	 * @param urlListArticle
	 * @param preferenceNameLastModified
	 * @return
	 */
	@Override
	@SuppressLint("NewApi")
	public ArticleListDto detecterNouvelleListArticle(Context applicationContext, String urlListArticle, String preferenceNameLastModified) {

		Log.i("debug_pull","BDL  detecterNouvelleListArticle url = "+urlListArticle);

		// Every newline and space is removed before the request, so a URL wrapped over two lines
		// with a trailing blank becomes one unbroken string.
		String url = urlListArticle.replaceAll("\n", "").replaceAll(" ", "");
		ArticleListDto articlesDto;
		// The preference key comes from the caller, so each article category keeps its own
		// last-modified timestamp and its own If-Modified-Since value.
		HttpHeaders requestHeaders = getHeader(applicationContext, true, preferenceNameLastModified);
		
		try {
			List<HttpMessageConverter<?>> messageConverters = getConverter();
			ResponseEntity<String> articleString = sendMessageForEntity(url, HttpMethod.GET,
					String.class, requestHeaders, null, messageConverters);

			// The entity itself is not null-checked; a null entity throws NullPointerException
			// here, and the catch block turns it into a null return.
			if (articleString.getBody()==null) {
				Log.i("debug_pull","BDL   responseString.getBody()==null");
				articlesDto = new ArticleListDto();
				articlesDto.setDataModified(false);
			} else {
				
				HttpStatus httpStatus = articleString.getStatusCode();
				Serializer serializer = new Persister();

				//code qui permet de virer les entetes xml de la requete
				String entryPoint="<article";
				// Keeps the body from the first "<article" onward, e.g. a body "<?xml
				// version=\"1.0\"?>\n<articles>…" is parsed from "<articles>". Without the marker,
				// indexOf gives -1, substring(-1) throws StringIndexOutOfBoundsException, and the
				// method returns null.
				String chaineStringXmlSansHeaderXmlToParse=articleString.getBody().substring(articleString.getBody().indexOf(entryPoint));
				articlesDto = serializer.read(ArticleListDto.class,chaineStringXmlSansHeaderXmlToParse);

				// Parsing has already run before this status test, so the body must parse even
				// when the status is not OK. In that case the parsed object is replaced by an
				// empty one flagged dataModified=false.
				if (statusIsNotModified(httpStatus)) {
					Log.i("debug_pull","BDL tatusIsNotModified(httpStatus)");
					articlesDto = new ArticleListDto();
					articlesDto.setDataModified(false);
				}else{
					Log.i("debug_pull","BDL  article SUCCESS ");
				}
				
			}
		} catch (Exception e) {

			Log.i("debug_pull","BDL error article "+e.getMessage());
			e.printStackTrace();
			Log.i(TAG + " message=" + e.getMessage(),
					"PROBLEM CONNEXION OU MAUVAISE URL? ERROR PAS DE REPONSE A PARTIR DE L URL= " + url);
			return null;
		}

		return articlesDto;

	}
	
	

	@Override
	public ArticleDto detecterNouvelleArticleAccueilVideo(Context applicationContext, String urlArticle) {

		String url = urlArticle.replaceAll("\n", "").replaceAll(" ", "");
		ArticleDto articleDto;
		// Uses the same video-home preference key as retrieveVideoAccueilCoiffureParis, so both
		// requests send the same If-Modified-Since value.
		HttpHeaders requestHeaders = getHeader(applicationContext, true,EnumPreferencesName.PREFERENCE_SERVICE_LAST_MODIFIED_VIDEO_ACCUEIL.getPreferenceName());

		try {
			List<HttpMessageConverter<?>> messageConverters = getConverter();
			ResponseEntity<String> articleString = sendMessageForEntity(url, HttpMethod.GET,String.class, requestHeaders, null, messageConverters);

			if (articleString.getBody()==null) {
				articleDto = new ArticleDto();
				articleDto.setDataModified(false);
			} else {
				
				HttpStatus httpStatus = articleString.getStatusCode();
				if (statusIsNotModified(httpStatus)) {
					articleDto = new ArticleDto();
					articleDto.setDataModified(false);
				}else{
					Serializer serializer = new Persister();
					String entryPoint="<article";
					// The substring runs only after an OK status, so a not-modified answer never
					// needs the "<article" marker. An OK body without it throws and yields null.
					String chaineStringXmlSansHeaderXmlToParse=articleString.getBody().substring(articleString.getBody().indexOf(entryPoint));
					articleDto = serializer.read(ArticleDto.class,chaineStringXmlSansHeaderXmlToParse);
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
			Log.i(TAG + " message=" + e.getMessage(),
					"PROBLEM CONNEXION OU MAUVAISE URL? ERROR PAS DE REPONSE A PARTIR DE L URL= " + url);
			return null;
		}

		return articleDto;

	}
	
	
	
	@Override
	public ArticleListDto retrieveLinkedArticleDistant(
			Context applicationContext, String urlArticle) {
		ArticleListDto  artilceListDto;
		
		String url = urlArticle.replaceAll("\n", "").replaceAll(" ", "");
		ResponseEntity<String> articleString;
		// A null preference name makes getHeader skip If-Modified-Since, so this request always
		// asks for the full document. getHeader and getConverter sit outside the try, so their
		// exceptions reach the caller instead of becoming null.
		HttpHeaders requestHeaders = getHeader(applicationContext, true,null);
		List<HttpMessageConverter<?>> messageConverters = getConverter();

		try {
			articleString = sendMessageForEntity(url, HttpMethod.GET,
					String.class, requestHeaders, null, messageConverters);
			HttpStatus httpStatus = articleString.getStatusCode();
			
			Serializer serializer = new Persister();	
			
			// There is no null-body or status test here. Whatever body arrives, prolog included,
			// goes whole to Persister, and any failure gives null.
			artilceListDto = serializer.read(ArticleListDto.class,
					articleString.getBody());					

		} catch (Exception e) {

			e.printStackTrace();
			Log.i(TAG + " message=" + e.getMessage(),
					"PROBLEM CONNEXION OU MAUVAISE URL? ERROR PAS DE REPONSE A PARTIR DE L URL= " + url);
			return null;
		}

		return artilceListDto;
	}

	
	
	
	
	
	 
	
	/**
	 * A partir de l'url on doit charger le menu
	 * 
	 * @param applicationContext
	 * @param urlMenu
	 * @return
	 */
	@Override
	public MenuDto RecupererMenu(Context applicationContext, String urlMenu) {
		
		 MenuDto menuDto;
		// Keyed on the menu preference, so a menu fetched once is only re-read after the server
		// reports a change.
		HttpHeaders requestHeaders = getHeader(applicationContext, true,EnumPreferencesName.PREFERENCE_SERVICE_LAST_MODIFIED_MENU.getPreferenceName());
		
		try {
			List<HttpMessageConverter<?>> messageConverters = getConverter();
			ResponseEntity<String> MenuString = sendMessageForEntity(urlMenu, HttpMethod.GET,String.class, requestHeaders, null, messageConverters);

			if (MenuString.getBody()==null) {
				menuDto = new MenuDto();
				menuDto.setDataModified(false);
			} else {
				
				HttpStatus httpStatus = MenuString.getStatusCode();				
				if (statusIsNotModified(httpStatus)) {
					menuDto = new MenuDto();
					menuDto.setDataModified(false);
				}else{
					Serializer serializer = new Persister();
					String entryPoint="<?xml";
					// The entry point here is the XML declaration, so only text before the prolog
					// is dropped, e.g. "\n\n<?xml …?><menu>" becomes "<?xml …?><menu>". A body
					// with no declaration throws, and the method returns null.
					String chaineStringXmlSansHeaderXmlToParse=MenuString.getBody().substring(MenuString.getBody().indexOf(entryPoint));
					menuDto = serializer.read(MenuDto.class,chaineStringXmlSansHeaderXmlToParse);
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
			Log.i(TAG + " message=" + e.getMessage(),
					"PROBLEM CONNEXION OU MAUVAISE URL? ERROR PAS DE REPONSE A PARTIR DE L URL= " + urlMenu);
			return null;
		}

		return menuDto;

	}	
	
	
	
	/**
	 * Renvoi la liste des newsletters
	 * 
	 * @param applicationContext
	 * @param urlNewsLetter
	 * @return
	 */
	@Override
	public NewsLettersDto RecupererListNewsLetter(Context applicationContext, String urlNewsLetter) {
		
		 NewsLettersDto newsletterDto;
		// Uses the newsletter timestamp for If-Modified-Since; the same null-body and status rules
		// as the menu reader apply.
		HttpHeaders requestHeaders = getHeader(applicationContext, true,EnumPreferencesName.PREFERENCE_SERVICE_LAST_MODIFIED_NEWSLETTER.getPreferenceName());
		
		try {
			List<HttpMessageConverter<?>> messageConverters = getConverter();
			ResponseEntity<String> MenuString = sendMessageForEntity(urlNewsLetter, HttpMethod.GET,String.class, requestHeaders, null, messageConverters);

			if (MenuString.getBody()==null) {
				newsletterDto = new NewsLettersDto();
				newsletterDto.setDataModified(false);
			} else {
				
				HttpStatus httpStatus = MenuString.getStatusCode();				
				if (statusIsNotModified(httpStatus)) {
					newsletterDto = new NewsLettersDto();
					newsletterDto.setDataModified(false);
				}else{
					Serializer serializer = new Persister();
					// The body is handed to Persister unchanged, so the feed must start directly
					// with well-formed XML.
					String chaineStringXmlSansHeaderXmlToParse=MenuString.getBody();
					newsletterDto = serializer.read(NewsLettersDto.class,chaineStringXmlSansHeaderXmlToParse);
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
			Log.i(TAG + " message=" + e.getMessage(),
					"PROBLEM CONNEXION OU MAUVAISE URL? ERROR PAS DE REPONSE A PARTIR DE L URL= " + urlNewsLetter);
			return null;
		}

		return newsletterDto;

	}	
	
	
	/**
	 * A partir de l'url on doit charger la liste des creations
	 * 
	 * @param applicationContext
	 * @param urlListDesCreations
	 * @return
	 */
	@Override
	public CreationsDto detecterNouvelleListCreations(Context applicationContext, String urlListDesCreations) {
		
		CreationsDto CreationsDto;
		// Uses the creations timestamp key; a null body or non-OK status gives an empty
		// CreationsDto with dataModified=false.
		HttpHeaders requestHeaders = getHeader(applicationContext, true,EnumPreferencesName.PREFERENCE_SERVICE_LAST_MODIFIED_CREATIONS.getPreferenceName());
		
		try {
			List<HttpMessageConverter<?>> messageConverters = getConverter();
			ResponseEntity<String> ListeCreationString = sendMessageForEntity(urlListDesCreations, HttpMethod.GET,String.class, requestHeaders, null, messageConverters);

			if (ListeCreationString.getBody()==null) {
				CreationsDto = new CreationsDto();
				CreationsDto.setDataModified(false);
			} else {
				
				HttpStatus httpStatus = ListeCreationString.getStatusCode();				
				if (statusIsNotModified(httpStatus)) {
					CreationsDto = new CreationsDto();
					CreationsDto.setDataModified(false);
				}else{
					Serializer serializer = new Persister();
					// Parsed without trimming, unlike the article and menu readers.
					String chaineStringXmlSansHeaderXmlToParse=ListeCreationString.getBody();
					CreationsDto = serializer.read(CreationsDto.class,chaineStringXmlSansHeaderXmlToParse);
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
			Log.i(TAG + " message=" + e.getMessage(),
					"PROBLEM CONNEXION OU MAUVAISE URL? ERROR PAS DE REPONSE A PARTIR DE L URL= " + urlListDesCreations);
			return null;
		}

		return CreationsDto;

	}//end creation
	
	
	
	@Override
	public CreationOfDayDto detecterNouvelleListCreationOfDay(
			Context applicationContext, String urlCreationOfDay) {
		
		CreationOfDayDto CreationOfDayDto;
		// Uses the creation-of-the-day key, separate from the creations list key, so the two feeds
		// are refreshed independently.
		HttpHeaders requestHeaders = getHeader(applicationContext, true,EnumPreferencesName.PREFERENCE_SERVICE_LAST_MODIFIED_CREATION_DU_JOUR.getPreferenceName());
		
		try {
			List<HttpMessageConverter<?>> messageConverters = getConverter();
			ResponseEntity<String> ListeCreationOfDayString = sendMessageForEntity(urlCreationOfDay, HttpMethod.GET,String.class, requestHeaders, null, messageConverters);

			if (ListeCreationOfDayString.getBody()==null) {
				CreationOfDayDto = new CreationOfDayDto();
				CreationOfDayDto.setDataModified(false);
			} else {
				
				HttpStatus httpStatus = ListeCreationOfDayString.getStatusCode();				
				if (statusIsNotModified(httpStatus)) {
					CreationOfDayDto = new CreationOfDayDto();
					CreationOfDayDto.setDataModified(false);
				}else{
					Serializer serializer = new Persister();
					String chaineStringXmlSansHeaderXmlToParse=ListeCreationOfDayString.getBody();
					CreationOfDayDto = serializer.read(CreationOfDayDto.class,chaineStringXmlSansHeaderXmlToParse);
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
			Log.i(TAG + " message=" + e.getMessage(),
					"PROBLEM CONNEXION OU MAUVAISE URL? ERROR PAS DE REPONSE A PARTIR DE L URL= " + urlCreationOfDay);
			return null;
		}

		return CreationOfDayDto;
	}//end creationOfDay
	
	
	
	
	
	
	
	
	
	/**
	 * A partir de l'url on doit charger la liste des emplois
	 * 
	 * @param applicationContext
	 * @param urlListDesEmplois
	 * @return
	 */
	@Override
	public EmploisDto detecterNouvelleListEmplois(Context applicationContext, String urlListDesEmplois) {
		
		EmploisDto EmploisDto;
		// Uses the jobs timestamp key; a null entity throws on getBody() and ends as null through
		// the catch block.
		HttpHeaders requestHeaders = getHeader(applicationContext, true,EnumPreferencesName.PREFERENCE_SERVICE_LAST_MODIFIED_EMPLOIS.getPreferenceName());
		
		try {
			List<HttpMessageConverter<?>> messageConverters = getConverter();
			ResponseEntity<String> ListeEmploiString = sendMessageForEntity(urlListDesEmplois, HttpMethod.GET,String.class, requestHeaders, null, messageConverters);

			if (ListeEmploiString.getBody()==null) {
				EmploisDto = new EmploisDto();
				EmploisDto.setDataModified(false);
			} else {
				
				HttpStatus httpStatus = ListeEmploiString.getStatusCode();				
				if (statusIsNotModified(httpStatus)) {
					EmploisDto = new EmploisDto();
					EmploisDto.setDataModified(false);
				}else{
					Serializer serializer = new Persister();
					String chaineStringXmlSansHeaderXmlToParse=ListeEmploiString.getBody();
					EmploisDto = serializer.read(EmploisDto.class,chaineStringXmlSansHeaderXmlToParse);
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
			Log.i(TAG + " message=" + e.getMessage(),
					"PROBLEM CONNEXION OU MAUVAISE URL? ERROR PAS DE REPONSE A PARTIR DE L URL= " + urlListDesEmplois);
			return null;
		}

		return EmploisDto;

	}//end Emplois
	
	
	
	
	/**
	 * A partir de l'url on doit charger la liste des formations
	 * 
	 * @param applicationContext
	 * @param urlListDesFormations
	 * @return
	 */
	@Override
	public FormationsDto detecterNouvelleListFormations(Context applicationContext, String urlListDesFormations) {
		
		FormationsDto FormationsDto;
		// Uses the trainings timestamp key, with the same empty-DTO result for unchanged data.
		HttpHeaders requestHeaders = getHeader(applicationContext, true,EnumPreferencesName.PREFERENCE_SERVICE_LAST_MODIFIED_FORMATIONS.getPreferenceName());
		
		try {
			List<HttpMessageConverter<?>> messageConverters = getConverter();
			ResponseEntity<String> ListeFormationString = sendMessageForEntity(urlListDesFormations, HttpMethod.GET,String.class, requestHeaders, null, messageConverters);

			if (ListeFormationString.getBody()==null) {
				FormationsDto = new FormationsDto();
				FormationsDto.setDataModified(false);
			} else {
				
				HttpStatus httpStatus = ListeFormationString.getStatusCode();				
				if (statusIsNotModified(httpStatus)) {
					FormationsDto = new FormationsDto();
					FormationsDto.setDataModified(false);
				}else{
					Serializer serializer = new Persister();
					String chaineStringXmlSansHeaderXmlToParse=ListeFormationString.getBody();
					FormationsDto = serializer.read(FormationsDto.class,chaineStringXmlSansHeaderXmlToParse);
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
			Log.i(TAG + " message=" + e.getMessage(),
					"PROBLEM CONNEXION OU MAUVAISE URL? ERROR PAS DE REPONSE A PARTIR DE L URL= " + urlListDesFormations);
			return null;
		}

		return FormationsDto;

	}//end formations
	
	
	
	@Override
	public AgendaListDto detecterNouveauAgenda(Context applicationContext,String urlAgenda) {

		AgendaListDto listAgendaDto;

		// Uses the agenda timestamp key; only a status of OK reaches the Persister parse below.
		HttpHeaders requestHeaders = getHeader(applicationContext, true,EnumPreferencesName.PREFERENCE_SERVICE_LAST_MODIFIED_AGENDA.getPreferenceName());

		try {
			
			List<HttpMessageConverter<?>> messageConverters = getConverter();
			ResponseEntity<String> agendaStringXml = sendMessageForEntity(urlAgenda, HttpMethod.GET, String.class,requestHeaders, null, messageConverters);

			if (agendaStringXml.getBody() == null) {
				listAgendaDto = new AgendaListDto();
				listAgendaDto.setDataModified(false);
			} else {

				HttpStatus httpStatus = agendaStringXml.getStatusCode();
				if (statusIsNotModified(httpStatus)) {//statut non modifié
					listAgendaDto = new AgendaListDto();
					listAgendaDto.setDataModified(false);
				} else {
					
					Serializer serializer = new Persister();
					String chaineStringXmlSansHeaderXmlToParse=agendaStringXml.getBody();
					listAgendaDto  = serializer.read(AgendaListDto.class,chaineStringXmlSansHeaderXmlToParse);
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG + " message=" + e.getMessage(),
					"PROBLEM CONNEXION OU MAUVAISE URL? ERROR PAS DE REPONSE A PARTIR DE L URL= " + urlAgenda);
			return null;
		}
		
		return listAgendaDto;

	}
	
	
	
	
	
	@Override
	public TokenRootDto detecterNouveauToken(Context applicationContext,String urlVideoToken) {

		TokenRootDto tokenRootDto;
		// The token uses its own timestamp key, so a token already received is not fetched again
		// until the server reports a change.
		HttpHeaders requestHeaders = getHeader(applicationContext, true,EnumPreferencesName.PREFERENCE_SERVICE_LAST_MODIFIED_TOKEN_VIDEO_KEWEGO.getPreferenceName());

		try {
			List<HttpMessageConverter<?>> messageConverters = getConverter();
			ResponseEntity<TokenRootDto> token = sendMessageForEntity(urlVideoToken, HttpMethod.GET, TokenRootDto.class,requestHeaders, null, messageConverters);

			// Unlike the DTO readers, a null entity and a non-OK status both give null. A caller
			// therefore cannot tell "unchanged since the last sync" from a failure.
			if (token == null) {
				tokenRootDto = null;
			} else {

				HttpStatus httpStatus = token.getStatusCode();
				if (statusIsNotModified(httpStatus)) {
					tokenRootDto = null;
				} else {
					tokenRootDto = token.getBody();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG + " message=" + e.getMessage(),
					"PROBLEM CONNEXION OU MAUVAISE URL? ERROR PAS DE REPONSE A PARTIR DE L URL= " + urlVideoToken);
			return null;
		}
		return tokenRootDto;

	}
	
	
	
	
	@Override
	public ArticleDto retrieveVideoAccueilCoiffureParis(Context applicationContext, String urlArticle) {

		ArticleDto  artilceDto = null;

		// Shares the video-home key with detecterNouvelleArticleAccueilVideo, so a successful sync
		// recorded by either request governs both.
		HttpHeaders requestHeaders = getHeader(applicationContext, true,EnumPreferencesName.PREFERENCE_SERVICE_LAST_MODIFIED_VIDEO_ACCUEIL.getPreferenceName());

		try {
			List<HttpMessageConverter<?>> messageConverters = getConverter();
			ResponseEntity<String> articleCoiffuParisString = sendMessageForEntity(urlArticle, HttpMethod.GET,String.class, requestHeaders, null, messageConverters);

			if (articleCoiffuParisString.getBody()==null) {
				artilceDto = new ArticleDto();
				artilceDto.setDataModified(false);
			} else {
				
				HttpStatus httpStatus = articleCoiffuParisString.getStatusCode();								
				
				if (statusIsNotModified(httpStatus)) {
					artilceDto = new ArticleDto();					
					artilceDto.setDataModified(false);
				}else{
					Serializer serializer = new Persister();	
					
					// Cuts everything before "<?xml"; a body without a declaration makes indexOf
					// return -1, and substring throws, giving null.
					String chaineStringXmlSansHeaderXmlToParse=articleCoiffuParisString.getBody().substring(articleCoiffuParisString.getBody().indexOf("<?xml"));
					artilceDto = serializer.read(ArticleDto.class,chaineStringXmlSansHeaderXmlToParse);
				}				

			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG + " message=" + e.getMessage(),
					"PROBLEM CONNEXION OU MAUVAISE URL? ERROR PAS DE REPONSE A PARTIR DE L URL= " + urlArticle);
			return null;
		}

		return artilceDto;

	}
	
	
	
	@Override
	public CreationOfDayVoteDto sendVoteCreationOfDay(Context applicationContext, String urlVoteDuJour) {
		
		
		CreationOfDayVoteDto CreationOfDayVoteDto = null;
		
		// No If-Modified-Since is sent because the name is null, so each vote call reaches the
		// server in full. The vote is sent as a GET with no request body.
		HttpHeaders requestHeaders = getHeader(applicationContext, true,null);		

		try {
			List<HttpMessageConverter<?>> messageConverters = getConverter();
			ResponseEntity<String> VoteCreationOfDayString = sendMessageForEntity(urlVoteDuJour, HttpMethod.GET,String.class, requestHeaders, null, messageConverters);
			
			// Here a null body or non-OK status gives null rather than an empty DTO, the same as a
			// failure.
			if (VoteCreationOfDayString.getBody()==null) {
				CreationOfDayVoteDto = null;
			} else {
		
				HttpStatus httpStatus = VoteCreationOfDayString.getStatusCode();				
				if (statusIsNotModified(httpStatus)) {
					CreationOfDayVoteDto = null;
				}else{
					Serializer serializer = new Persister();
					String chaineStringXmlSansHeaderXmlToParse=VoteCreationOfDayString.getBody();
					CreationOfDayVoteDto = serializer.read(CreationOfDayVoteDto.class,chaineStringXmlSansHeaderXmlToParse);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG + " message=" + e.getMessage(),
					"PROBLEM CONNEXION OU MAUVAISE URL? ERROR PAS DE REPONSE A PARTIR DE L URL= " + urlVoteDuJour);
			return null;
		}		

		
		return CreationOfDayVoteDto;
	}
	
	
	
	
	
	
	
	
	/**
	 * Verifie la présence de l'etat non modifié
	 * 
	 * @param httpStatus
	 *            le status de la reponse
	 * @return false si le statut est OK, true sinon
	 */
	private boolean statusIsNotModified(HttpStatus httpStatus) {
		
		boolean statusIsNotModified;		
		// On test l'etat de la reponse
		switch (httpStatus) {
		case OK:
			// on doit retourner le type de document voulut si statu OK
			statusIsNotModified = false;
			break;

		default:
			// tout autre statut est traite comme non modifie
			statusIsNotModified = true;
			break;
		}
		return statusIsNotModified;
	}

	@Override
	public ActivitiesSecteurDto retrieveListActivity(
			Context applicationContext, String urlActivitySecteur) {
		ActivitiesSecteurDto activitiesSecteurDto = null;
		Serializer serializer;

		HttpHeaders requestHeaders = getHeader(applicationContext, true,EnumPreferencesName.PREFERENCE_SERVICE_LAST_MODIFIED_LIST_ACTIVITIES.getPreferenceName());
		// The headers and converters are built before the try, so exceptions from them propagate
		// to the caller.
		List<HttpMessageConverter<?>> messageConverters = getConverter();

		try {
			ResponseEntity<String> activitiesListXml = this.sendMessageForEntity(
					urlActivitySecteur, HttpMethod.GET, String.class,
					requestHeaders, null, messageConverters);

			// A non-OK status leaves the initial null, so "unchanged" and a failure both return
			// null. There is no null-body test, so an OK response without a body goes straight to
			// Persister.
			if (statusIsNotModified(activitiesListXml.getStatusCode()) == false) {
				serializer = new Persister();
				activitiesSecteurDto = serializer.read(ActivitiesSecteurDto.class,activitiesListXml.getBody());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(
					TAG + " message=" + e.getMessage(),
					"PROBLEM CONNEXION OU MAUVAISE URL? ERROR PAS DE REPONSE A PARTIR DE L URL= "
							+ urlActivitySecteur);
			return null;
		}

		return activitiesSecteurDto;
	}
	
	
	
	/**
	 * Creation des headers utilises par le framework spring.
	 * 
	 * @param applicationContext
	 * @param useSinceModified
	 *            boolean true si le header doit contenir l'attribut If-Modified-Since
	 * @param preferenceNamLastModified
	 *            String le nom de la preference consernant la derniere
	 *            synchronisation ayant eut lieux voir:
	 *            {@link com.priveno.library.constante.EnumPreferencesName#getPreferenceName()}
	 * @return HttpHeaders l'objet headers charge comme il faut
	 */
	private HttpHeaders getHeader(Context applicationContext, boolean useSinceModified,String preferenceNamLastModified) {
		
		
		// A new HttpHeaders object is built on every call, so no header state is shared between
		// requests of this singleton.
		HttpHeaders requestHeaders = new HttpHeaders();

		// set accept et encoding.
		requestHeaders.setAccept(Collections.singletonList(MediaType.ALL));
		// Every media type and content coding is accepted, so the server picks the format; the XML
		// converters decide afterwards what can be read.
		requestHeaders.setAcceptEncoding(ContentCodingType.ALL);

		// -1 : aucune date de derniere synchronisation enregistree
		if (useSinceModified && preferenceNamLastModified != null
				&& PreferencesSingleton.getSharedPreferencesSynchroLastModified(applicationContext, preferenceNamLastModified) != -1L) {
			
			// The stored value is read a second time and used as epoch milliseconds. HttpClient's
			// DateUtils formats in GMT, so the literal 'GMT' in the pattern matches the formatted
			// time.
			String dateValue = DateUtils.formatDate(
					new Date(PreferencesSingleton.getSharedPreferencesSynchroLastModified(applicationContext,preferenceNamLastModified)),
					"EEE, d MMM yyyy HH:mm:ss 'GMT'");
			
			// Added only when the flag is true, the key is non-null and the stored value is not
			// -1. Every caller in this class passes true, so only a null key or a missing
			// timestamp leaves the header out.
			requestHeaders.add("If-Modified-Since", dateValue);
		}

		return requestHeaders;
	}
	
	
	
	/**
	 * Renvoi la liste des convertisseur à appliquer.
	 * 
	 * @return List la liste des converter
	 */
	private List<HttpMessageConverter<?>> getConverter() {
		
		// A new list and converter are built per request, so callers never share a converter
		// instance.
		List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
		SimpleXmlHttpMessageConverter simpleXmlHttpMessageConverter = new SimpleXmlHttpMessageConverter();
		List<MediaType> supportedMediaType;

		// code pour le XML
		supportedMediaType = new ArrayList<MediaType>();
		// code qui permet d'avoir un retour xml
		supportedMediaType.add(new MediaType("application", "xml", Charset.forName("UTF-8") ));
		// The converter declares only application/xml with UTF-8, so responses declared with
		// another content type are not read by this converter.
		simpleXmlHttpMessageConverter.setSupportedMediaTypes(supportedMediaType);
		messageConverters.add(simpleXmlHttpMessageConverter);

		return messageConverters;
	}

}
