package com.melmelin.android.mobilebanking.commons.utils;

/**
 * Singleton data read-write
 */
public class SingletonWS {
  /**
   * In-memory copy of values that PreferencesManager also stores and updates after each write.
   * PreferencesManager fills it again from the stored values when it is created in a new process.
   */
  private static SingletonWS instance;
	private String wsBad = null;
	private String wsExterne = null;
	// nom de l'environnement
	private String envir = null;
	private String extra = null;

	private SingletonWS() {
	}

	/**
	 * Écriture
	 * @param envir
	 */
	public void setEnvir(String envir) {
		this.envir = envir;
	}

	public void setWsBad(String wsBad) {
		this.wsBad = wsBad;
	}

  public String getWsBad() {
    return wsBad;
  }

	public String getWsExterne() {
		return wsExterne;
	}

	public static synchronized SingletonWS getInstance() {
		if (instance == null) {
			instance = new SingletonWS();
		}
		return instance;
	}

	// Lecture
	public String getEnvir() {
		return envir;
	}

	/**
	 * The environment name under the other names its readers use.
	 */
	public String getName() {
		return envir;
	}

	public String getEnvironment() {
		return envir;
	}

	/**
	 * Écrit dans la variable d'instance "wsExterne"
	 * @param wsExterne
	 */
	public void setWsExterne(String wsExterne) {
		this.wsExterne = wsExterne;
	}
}
