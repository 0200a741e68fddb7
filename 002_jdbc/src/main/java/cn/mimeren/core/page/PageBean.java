package cn.mimeren.core.page;

/** A page, numbered from 1, and the total of rows over all pages. */
public class PageBean {
	private final int currentPage;
	private final int pageSize;
	/**
	 * 0 until a count query sets it.
	 */
	private int totalCount;

	public PageBean(int currentPage, int pageSize) {
		this.currentPage = currentPage;
		this.pageSize = pageSize;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	/** The offset of the page's first row. */
	public int getFirst() {
		// Page 3 of size 2 gives 4, skipping rows 1 to 4. Pages below 1 give negative offsets.
		return (currentPage - 1) * pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
