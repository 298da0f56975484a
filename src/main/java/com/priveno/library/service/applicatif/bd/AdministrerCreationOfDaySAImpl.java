/*
 * Acts as a thin layer over the creation-of-the-day business service. Each of its four methods
 * hands its arguments straight to administrerCreationOfDaySM and returns the result unchanged. It
 * adds no checks, conversion or transaction of its own, so that service's behaviour on null or
 * missing data is what callers see.
 */
package com.priveno.library.service.applicatif.bd;

import android.content.Context;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.donnee.dto.wsresponse.CreationOfDayDto;
import com.priveno.library.donnee.dto.wsresponse.CreationOfDayVoteDto;
import com.priveno.library.service.metier.bd.AdministrerCreationOfDaySM;
import com.priveno.library.service.metier.bd.AdministrerCreationOfDaySMImpl;

import java.sql.SQLException;

/**
 * Le Service Applicatif pour la sauvegarde de Creation du jour
 * 
 */

@EBean(scope = Scope.Singleton)
public class AdministrerCreationOfDaySAImpl implements AdministrerCreationOfDaySA{


	@Bean(AdministrerCreationOfDaySMImpl.class)
	AdministrerCreationOfDaySM administrerCreationOfDaySM;
	
	
	@Override
	public void insert(CreationOfDayDto creationOfDayDto) throws SQLException {
		
		// An SQLException from the business layer reaches the caller unchanged.
		administrerCreationOfDaySM.insert(creationOfDayDto);
		
	}
	
	@Override
	public CreationOfDayDto findCreationOfDay() {
		
		// A null or empty result is passed through exactly as the business service returns it.
		CreationOfDayDto creationDto = administrerCreationOfDaySM.findCreationOfDay();
				
		return creationDto;	
		
	}
	
	@Override
	public void sendVote(Context context, int noteBanquiers) {
		
		// The vote uses the Context supplied by the caller, not one held by this singleton.
		administrerCreationOfDaySM.sendVote(context, noteBanquiers);
	}
	
	@Override
	public CreationOfDayVoteDto findCreationOfDayVoteDetail(){
		
		return administrerCreationOfDaySM.findCreationOfDayVoteDetail();
	}
}
