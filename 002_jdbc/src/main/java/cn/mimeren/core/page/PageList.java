package cn.mimeren.core.page;

import java.util.ArrayList;

/** The rows of one page and the page they belong to. */
public class PageList<E> extends ArrayList<E> {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until set.
	 */
	private PageBean pageBean;

	public PageBean getPageBean() {
		return pageBean;
	}

	public void setPageBean(PageBean pageBean) {
		this.pageBean = pageBean;
	}
}
