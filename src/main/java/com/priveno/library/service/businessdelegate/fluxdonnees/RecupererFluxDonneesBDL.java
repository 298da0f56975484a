/*
 * Declares operations that each take an Android Context and an address string and return one typed
 * response object from the wsresponse DTO package. Only the article-list method takes an extra
 * identifier. No shared state or required call order is defined here, so any such rules belong to
 * the implementing classes.
 */
package com.priveno.library.service.businessdelegate.fluxdonnees;

import android.content.Context;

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

/**
 * Callers depend only on these signatures, so changing a parameter list or return type forces
 * matching changes in every implementer and caller.
 */
public interface RecupererFluxDonneesBDL {

    /**
     * The third argument selects which article list is meant. Only this method and
     * retrieveLinkedArticleDistant return ArticleListDto, and the latter takes no list identifier.
     */
    ArticleListDto detecterNouvelleListArticle(Context contexte,
                            String adresse,
                            String idListArticle);


    EmploisDto detecterNouvelleListEmplois(Context contexte,
                                                                     String adresse);

    FormationsDto detecterNouvelleListFormations(Context contexte,
                                                                       String adresse);

    CreationsDto detecterNouvelleListCreations(Context contexte,
                                                                 String adresse);

    AgendaListDto detecterNouveauAgenda(Context contexte,
                                                                  String adresse);

    /**
     * This method and retrieveVideoAccueilCoiffureParis share the same inputs and return type, so
     * only the method chosen tells an implementation which result is wanted.
     */
    ArticleDto detecterNouvelleArticleAccueilVideo(Context contexte,
                                                                     String adresse);

    ArticleDto retrieveVideoAccueilCoiffureParis(Context contexte,
                                                                       String adresse);

    ActivitiesSecteurDto retrieveListActivity(Context contexte,
                                                                       String adresse);

    CreationOfDayDto detecterNouvelleListCreationOfDay(Context contexte,
                                                       String adresse);

    CreationOfDayVoteDto sendVoteCreationOfDay(Context contexte, String adresse);

    MenuDto RecupererMenu(Context contexte,
                                  String adresse);

    TokenRootDto detecterNouveauToken(Context contexte, String adresse);

    NewsLettersDto RecupererListNewsLetter(Context contexte, String adresse);

    ArticleListDto retrieveLinkedArticleDistant(Context contexte, String adresse);

    ConfigurationDto listerConfigurationAfterConnexion(Context contexte, String adresse);
}
