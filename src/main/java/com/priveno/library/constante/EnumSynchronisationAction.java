/*
 * Maps synchronisation action constants to strings, which the constructor stores through a private
 * setter, so no code outside the enum can change them.
 */
package com.priveno.library.constante;

public enum EnumSynchronisationAction {

	/**
	 * Only the first four strings share the "synchro.action." prefix, while ERROR, for example,
	 * gives just "error".
	 */
	ACTION_START_SYNCHRO("synchro.action.START"), ACTION_STOP_SYNCHRO(
			"synchro.action.STOP"), ACTION_SET_URL_SYNCHRO(
			"synchro.action.SET_URL_SYNCHRO"), ACTION_GET_SYNCHRO_STATE(
			"synchro.action.GET_SYNCHRO_STATE"), ACTION_GET_LINKED_ARTICLE_ID(
			"download_linked_article_id"), ACTION_GET_LINKED_ARTICLE_ID_RUBRIQUE(
			"download_linked_article_idRubrique"), ERROR("error");

	private String actionName;

	private EnumSynchronisationAction(String actionName) {
		this.setActionName(actionName);
	}

	public String getActionName() {
		return actionName;
	}

	private void setActionName(String actionName) {
		this.actionName = actionName;
	}

}
