package com.elletor;

/**
 * Per-request cache setting for AbsHTTP_Send.
 * <ul>
 * <li>must: must_refresh alone decides; true goes to the network, false answers from the file
 * cache only (nothing is requested)</li>
 * <li>memCache / fileCache: AQuery's caches for the reply</li>
 * <li>saveSD with content: content is stored as the reply for the url and handed back as the
 * reply (used with the pseudo urls http://location/...)</li>
 * </ul>
 */
public class HTTP_Config {

	private boolean must = false;
	private boolean must_refresh = false;
	private boolean memCache = false;
	private boolean fileCache = false;
	private boolean saveSD = false;
	private StringBuffer content;

	public boolean isMust() {
		return must;
	}

	public void setMust(boolean must) {
		this.must = must;
	}

	public boolean isMust_refresh() {
		return must_refresh;
	}

	public void setMust_refresh(boolean must_refresh) {
		this.must_refresh = must_refresh;
	}

	public boolean isMemCache() {
		return memCache;
	}

	public void setMemCache(boolean memCache) {
		this.memCache = memCache;
	}

	public boolean isFileCache() {
		return fileCache;
	}

	public void setFileCache(boolean fileCache) {
		this.fileCache = fileCache;
	}

	public boolean isSaveSD() {
		return saveSD;
	}

	public void setSaveSD(boolean saveSD) {
		this.saveSD = saveSD;
	}

	public StringBuffer getContent() {
		return content;
	}

	public void setContent(StringBuffer content) {
		this.content = content;
	}

}
