package com.priveno.library.service.metier.bd;

import android.content.Context;

import com.priveno.library.donnee.dto.wsresponse.CreationOfDayDto;
import com.priveno.library.donnee.dto.wsresponse.CreationOfDayVoteDto;

import java.sql.SQLException;

/**
 * Local storage and vote sending for the creation of the day.
 */
public interface AdministrerCreationOfDaySM {

	/**
	 * Recherche la création du jour à partir de la base de données locale
	 */
	public CreationOfDayDto findCreationOfDay();

	public CreationOfDayVoteDto findCreationOfDayVoteDetail();

	/**
	 * Insertion en base de donnée locale
	 */
	public void insert(CreationOfDayDto dto) throws SQLException;

	/**
	 * The caller supplies the Context used to send vote numVote.
	 */
	public void sendVote(Context context, int numVote);

}
