/*
 * Maps four constants to strings that all start with "synchronisation_prioriry", and
 * getSynchronisationPriority returns the current value.
 */
package com.priveno.library.constante;

public enum EnumSynchronisationPriority {

	SYNCHRONISATION_PRIORITY("synchronisation_prioriry"), SYNCHRONISATION_PRIORITY_RUBRIQUE_ID(
			"synchronisation_prioriry_rubrique_id"), SYNCHRONISATION_PRIORITY_RUBRIQUE(
			"synchronisation_prioriry_rubrique"), SYNCHRONISATION_PRIORITY_ALAUNE(
			"synchronisation_prioriry_alaune");

	private String synchronisationPriority;

	private EnumSynchronisationPriority(String actionName) {
		this.setSynchronisationPriority(actionName);
	}

	public String getSynchronisationPriority() {
		return synchronisationPriority;
	}

	/**
	 * Public, so any caller can replace a constant's string at run time, and since each constant
	 * is one shared instance, every later getter call returns the new value.
	 */
	public void setSynchronisationPriority(String synchronisationPriority) {
		this.synchronisationPriority = synchronisationPriority;
	}

}
