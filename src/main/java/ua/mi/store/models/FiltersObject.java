/*
 * Plain holder for the state of a product filter: a nameLike search string, structList and
 * sortType strings, four price strings (priceFrom, priceTo, priceFromMin, priceToMax) and a list
 * of FiltersGroup entries. Unlike the other models it carries no Gson annotations. All fields
 * start null and change only through the setters.
 */
package ua.mi.store.models;

import java.util.ArrayList;

public class FiltersObject {

	private String nameLike;
	private String structList = null;
	private String sortType;
	private ArrayList<FiltersGroup> filters = null;
	private String priceFromMin;
	private String priceToMax;
	private String priceFrom;
	private String priceTo;

	/**
	 * Does nothing, so the object starts empty and is filled field by field with the setters.
	 */
	public FiltersObject(){

	}
	public String getStructList() {
		return structList;
	}

	public void setStructList(String structList) {
		this.structList = structList;
	}

	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public String getNameLike() {
		return nameLike;
	}

	public void setNameLike(String nameLike) {
		this.nameLike = nameLike;
	}

	public String getPriceFromMin() {
		return priceFromMin;
	}

	public void setPriceFromMin(String priceFromMin) {
		this.priceFromMin = priceFromMin;
	}

	public String getPriceToMax() {
		return priceToMax;
	}

	public void setPriceToMax(String priceToMax) {
		this.priceToMax = priceToMax;
	}

	public String getPriceFrom() {
		return priceFrom;
	}

	public void setPriceFrom(String priceFrom) {
		this.priceFrom = priceFrom;
	}

	public String getPriceTo() {
		return priceTo;
	}

	public void setPriceTo(String priceTo) {
		this.priceTo = priceTo;
	}

	public ArrayList<FiltersGroup> getFilters() {
		return filters;
	}

	public void setFilters(ArrayList<FiltersGroup> filters) {
		this.filters = filters;
	}
}
