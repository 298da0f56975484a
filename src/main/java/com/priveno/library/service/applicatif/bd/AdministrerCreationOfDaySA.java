/*
 * Declares the creation-of-the-day operations: storing it, reading it back, sending a vote with a
 * caller-supplied Context, and reading the vote details.
 */
package com.priveno.library.service.applicatif.bd;

import android.content.Context;

import com.priveno.library.donnee.dto.wsresponse.CreationOfDayDto;
import com.priveno.library.donnee.dto.wsresponse.CreationOfDayVoteDto;

import java.sql.SQLException;

/**
 * Le Service Applicatif pour la sauvegarde de Creation du jour
 * 
 * 
 */

public interface AdministrerCreationOfDaySA {
	
	void insert(CreationOfDayDto creationOfDayDto) throws SQLException;
	CreationOfDayDto findCreationOfDay();
	void sendVote(Context context, int noteBanquiers);
	CreationOfDayVoteDto findCreationOfDayVoteDetail();
	
}
