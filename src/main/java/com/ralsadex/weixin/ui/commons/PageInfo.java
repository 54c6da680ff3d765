package com.ralsadex.weixin.ui.commons;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页数据
 */
public class PageInfo<T> {
	private int currentPage = 0;
	private int totalRows = 0;
	private List<T> items = new ArrayList<T>();

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public List<T> getItems() {
		return items;
	}

	public void setItems(List<T> items) {
		this.items = items;
	}

	public int getTotalRows() {
		return totalRows;
	}

	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}
}
