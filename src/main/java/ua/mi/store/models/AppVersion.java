/*
 * Gson model of a response holding one version string, read-only after parsing.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppVersion {

	@SerializedName("version")
	@Expose
	private String version;

	public String getVersion() {
		return version;
	}
}
