/*
 * Plain mutable holder for one stored notification, with seven String fields that each have a
 * getter and a setter. It has no Gson annotations and does no checking, so every value, opened and
 * nDate included, stays exactly the text the caller set and is null until set.
 */
package ua.mi.store.models;

/**
 * A row of the notifications tables, filled by DBHelper. Not read from JSON.
 */
public class Notification {

	private String id;
	private String title;
	private String body;
	private String opened;
	private String type;
	private String goTo;
	private String nDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getOpened() {
		return opened;
	}

	public void setOpened(String opened) {
		this.opened = opened;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGoTo() {
		return goTo;
	}

	public void setGoTo(String goTo) {
		this.goTo = goTo;
	}

	public String getNDate() {
		return nDate;
	}

	public void setNDate(String nDate) {
		this.nDate = nDate;
	}
}
